/*
 * Runs the game's front-end screens: the animated title, the main menu, the start submenu,
 * options, help, records, credits and the recommendation service. paint and keyPressed both branch
 * on state[0], the screen id. Each screen's draw method steps through phases kept in state[1], and
 * uses state[2] and state[3] as frame counters, scroll positions or the current selection. Key
 * handlers mostly just change these slots; the matching draw method makes the actual switch on the
 * next paint, often through a phase such as 1000 or 10000. int_menu is built when the main menu is
 * first drawn, and later screens read their header words from it.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class M_Menu extends G_Abstract {
	/**
	 * Screen ids stored in state[0], spaced 1000 apart. paint and keyPressed also use two bare
	 * values outside this set: 444 for the new-game/load choice and 555 for the confirmation
	 * before records are wiped.
	 */
	public final int F_LOGO = 0;
	public final int F_TITLE = 1000;
	public final int F_MENU = 2000;
	public final int F_MSTART = 3000;
	public final int F_MOPTION = 4000; //设置
	public final int F_MHELP = 5000;
	public final int F_MRANK = 6000;
	public final int F_METC = 7000;
	public final int F_MDO = 8000;
	public final int F_RECOMMAND = 9000; //推荐服务

	/**
	 * Row 0 holds the first frame of each main-menu entry's word in its image strip, and row 1 its
	 * character count. It is filled in draw_Menu phase 0. The start, rank and option screens read
	 * columns 0, 3 and 1 of it for their headers, so the main menu must have been drawn before
	 * they are.
	 */
	private int[][] int_menu = null; //菜单显示
	/**
	 * Same layout as int_menu, for the start submenu. set_MenuArray fills it with two
	 * four-character entries.
	 */
	private int[][] int_menu_sub = null; //子菜单显示(开始游戏)
	/**
	 * Created by init at the centre of the screen.
	 */
	private G_Abstract.Player cursor;

	/**
	 * Loaded by init and drawn above the stage row on the records screen. If loading fails it
	 * stays null.
	 */
	Image jiluImage = null;

	/**
	 * The two option pictures for state 444. They are loaded when main-menu entry 0 is confirmed
	 * and set to null again whenever 444 or 555 hands off to another screen.
	 */
	Image[] choiceImages = new Image[2];
	/**
	 * Choice on the 444 overlay: 0 goes on to the start submenu, 1 goes to the wipe confirmation
	 * 555.
	 */
	public int sjmSelect = 0;

	/**
	 * Title letter table with rows of {image index, x, y}. draw_Title phase 0 turns the offsets
	 * into screen coordinates in place, and phase 10000 drops the table.
	 */
	int[][] data = null;

	/**
	 * Loads the record-screen image right away, so it is ready before any paint.
	 */
	public M_Menu() {
		init();
	}

	public void paint(Graphics g) {
		// Prints the current screen id to the console on every paint.
		System.out.println("state[0]==" + state[0]);
		switch (state[0]) {
		// This case draws nothing. It moves straight to the title, marks it as initialised in
		// state[2], resets the frame counter and starts music track 1 on a loop.
		case F_LOGO: //开始的情况:进入菜单
			state[0] = F_TITLE;
			state[2] = 1; //初始化了
			state[3] = 0; //图像还没完
			S.play(1, true); //开始曲
			break;
		case 444: //选择新游戏或读取
			// The background goes to CDomain.front_gr while the rest of this overlay goes to g.
			Root.root.menu.draw_BackGround(CDomain.front_gr, 0);
			set_Word(g, 53, int_menu[0][0], int_menu[1][0], S.WID - 45, 20, false, true);
			//绘制
			g.setColor(0, 0, 0);
			// A black rectangle, then a white one inset by 2 px on every side, form a bordered
			// dialog box.
			g.fillRect(45, 65, 150, 190);
			g.setColor(255, 255, 255);
			g.fillRect(47, 67, 146, 186);

			//绘制按钮提示
			S.draw_Info(g, S.WID - 15, S.HEI - S.Y2(20) + 12, 2); //确定
			S.draw_Info(g, 18, S.HEI - S.Y2(20) + 11, 3); //返回

			// Draws the highlight bar behind the selected picture. For choice 0 with picture
			// height h=20 and HEI=320: the picture's top is at 160-40=120 and the bar centre at
			// 120+17-10=127. For choice 1 the bar follows the second picture, which starts at
			// HEI/2+h.
			if (sjmSelect == 0) {
				XGraphics.drawImage(g, S.IMG_MENU, 7, S.WID / 2, S.HEI / 2 - 2 * choiceImages[0].getHeight() + 17 - choiceImages[0].getHeight() / 2, 3);
			} else {
				XGraphics.drawImage(g, S.IMG_MENU, 7, S.WID / 2, S.HEI / 2 + choiceImages[1].getHeight() + 17 - choiceImages[0].getHeight() / 2, 3);
			}
			// Anchor 0 places both pictures by their top-left corner, horizontally centred on
			// WID/2.
			g.drawImage(choiceImages[0], S.WID / 2 - choiceImages[0].getWidth() / 2, S.HEI / 2 - 2 * choiceImages[0].getHeight(), 0);
			g.drawImage(choiceImages[1], S.WID / 2 - choiceImages[1].getWidth() / 2, S.HEI / 2 + choiceImages[1].getHeight(), 0);
			Root.flush();
			break;
		case 555: //确定删除已有纪录
			// Same dialog as state 444, but wider (200 px), so the two warning lines fit.
			Root.root.menu.draw_BackGround(CDomain.front_gr, 0);
			set_Word(g, 53, int_menu[0][0], int_menu[1][0], S.WID - 45, 20, false, true);
			//绘制
			g.setColor(0, 0, 0);
			g.fillRect(20, 65, 200, 190);
			g.setColor(255, 255, 255);
			g.fillRect(22, 67, 196, 186);

			//绘制按钮提示
			S.draw_Info(g, S.WID - 15, S.HEI - S.Y2(20) + 12, 2); //确定
			S.draw_Info(g, 18, S.HEI - S.Y2(20) + 11, 3); //返回

			g.setColor(0, 0, 0);
			// Each line is centred using the font's measured width. The lines are stacked one font
			// height apart around the vertical middle.
			g.drawString("如果之前有存档", S.WID / 2 - g.getFont().stringWidth("如果之前有存档") / 2, S.HEI / 2 - g.getFont().getHeight(), 0);
			g.drawString("游戏将会被初始化", S.WID / 2 - g.getFont().stringWidth("游戏将会被初始化") / 2, S.HEI / 2, 0);
			Root.flush();
			break;
		case F_TITLE: //标题
			draw_Title(g);
			break;
		case F_MENU: //主菜单
			draw_Menu(g);
			break;
		case F_MSTART: //开始游戏
			draw_MenuStart(g);
			break;
		case F_MOPTION: //设置
			draw_MenuOption(g);
			break;
		case F_MHELP: //帮助说明
			draw_MenuHelp(g);
			break;
		case F_MRANK: //排行榜
			draw_MenuRank(g);
			break;
		case F_METC: //其他
			draw_MenuInfo(g);
			break;
		case F_MDO: //制作公司
			draw_MenuDo(g);
			break;
		case F_RECOMMAND: //推荐服务
			draw_MenuRecommand(g);
			break;
		}
	}

	/**
	 * Sends the key to the handler for the current screen id.
	 */
	public void keyPressed(int key) {
		switch (state[0]) {
		case F_LOGO: //开场画面
			key_Logo(key);
			break;
		case 444:
			switch (key) {
			// With only two choices, both direction keys just flip sjmSelect between 0 and 1.
			case 141:
			case 146:
				S.play(18, false);
				if (sjmSelect == 0) {
					sjmSelect = 1;
				} else {
					sjmSelect = 0;
				}
				break;
			// Choice 0 enters the start submenu and releases the pictures. Choice 1 keeps them
			// loaded, because the confirmation can come back to 444.
			case 131:
			case 8:
				S.play(0, false);
				if (sjmSelect == 0) {
					set_State(F_MSTART, 0, 0, 0);
					choiceImages[0] = null;
					choiceImages[1] = null;
				} else {
					state[0] = 555;
				}
				break;
			// Goes back to the main menu and releases both pictures.
			case 190:
				S.play(0, false);
				set_State(F_MENU, 0, 0, 0);
				choiceImages[0] = null;
				choiceImages[1] = null;
			}
			break;
		case 555:
			switch (key) {
			// Cancel returns to the choice overlay, whose pictures are still loaded.
			case 190:
				S.play(0, false);
				state[0] = 444;
				break;
			case 131:
			case 8:
				// The sound setting is read before S.USER.init() resets user data, and written
				// back after it. This keeps the player's sound choice through the wipe.
				int sel = S.USER.get(S.USER.SOUND);
				S.play(0, false);
				// Deletes each of the five record stores named below, resets the egg room's static
				// index and reinitialises user data, then restarts the opening music and enters
				// the start submenu.
				S.rmsDelete("mini_top");
				S.rmsDelete("mini_data");
				S.rmsDelete("mini_char");
				S.rmsDelete("mini_game");
				S.rmsDelete("mini_rank");
				M_EggRoom.syqindex = 0;
				S.USER.init();
				S.USER.set(S.USER.SOUND, sel);
				S.dyPlaySound(1, true); //开始曲
				set_State(F_MSTART, 0, 0, 0);
				choiceImages[0] = null;
				choiceImages[1] = null;
				break;
			}
			break;
		case F_TITLE: //标题
			key_Title(key);
			break;
		case F_MENU: //主菜单
			key_Menu(key);
			break;
		case F_MSTART: //开始游戏
			key_MenuStart(key);
			break;
		case F_MOPTION: //设置
			key_MenuOption(key);
			break;
		case F_MHELP: //帮助
			key_MenuHelp(key);
			break;
		case F_MRANK: //排行榜
			key_MenuRank(key);
			break;
		case F_METC: //其他
			key_MenuInfo(key);
			break;
		case F_MDO: //制作公司
			key_MenuDo(key);
			break;
		case F_RECOMMAND: //推荐服务
			key_menuRecommand(key);
			break;
		}
	}

	/**
	 * The switch has no cases, so no screen reacts to key release.
	 */
	public void keyReleased(int key) {
		switch (state[0]) {
		}
	}

	/*==========================
	  init
	  --------------------------init
	 ==========================*/
	public void init() {
		//初始化光标
		cursor = new G_Abstract.Player();
		// Puts the cursor object at the screen centre.
		cursor.setInfo(PX, S.WID / 2);
		cursor.setInfo(PY, S.HEI / 2);
		try {
			// A load failure only prints the stack trace and leaves jiluImage null.
			jiluImage = Image.createImage("/jilu.png");
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/*==========================
	  draw:开场画面
	  --------------------------主菜单
	 ==========================*/
	private void draw_Logo(Graphics g) {
		// Runs in two modes chosen by state[2]. In mode 0 it shows text page 24 on white and
		// counts frames in state[3] until key_Logo changes the mode. In mode 1 it shows the splash
		// for 20 paints, then opens the title.
		XGraphics.fillRect(g, 0, 0, S.WID, S.HEI, 0xffffff);
		if (state[2] == 0) {
			S.draw_ArrayString(g, S.getTextData(24, S.WID - 25), true, -1, 6, false);
			Root.flush();
			Root.sleep(200);
			state[3]++;
			return;
		}
		// The height of this bottom image sets both the green band behind it and the y of the
		// version string.
		Image img = XGraphics.getImageExt(S.IMG_MENU, 2, 0);
		int imgHeight = img.getHeight();
		//画底部
		XGraphics.fillRect(g, 0, S.HEI - img.getHeight() - 1, S.WID, img.getHeight() + 1, 0x6DB600);
		XGraphics.drawImage(g, img, S.WID / 2, S.HEI - 1, 33);
		XGraphics.drawImage(g, S.IMG_MENU, 8, S.WID / 2, S.HEI / 2, 3);
		XGraphics.drawImage(g, S.IMG_MENU, 5, S.WID - 5, 5, 24);
		//版本
		String vender = "v " + S.get_Versioni();
		XGraphics.drawString(g, vender, S.WID - 5, S.HEI - imgHeight - 15, 10, 0);
		Root.flush();
		state[3]++;
		// state[3] is counted once per paint in this mode, so the title starts on the 20th splash
		// frame.
		if (state[3] == 20) {
			set_State(F_TITLE, 0, 0, 0); //菜单
		}
	}

	/*==========================
	  key:开场画面
	  --------------------------主菜单
	 ==========================*/
	private void key_Logo(int key) {
		// Only reacts while the text page (mode 0) is shown, and only after state[3] is above 1,
		// so at least two text frames have been drawn. It then switches to the splash with a fresh
		// counter.
		if (state[2] != 0) {
			return;
		}
		if (state[3] > 1) {
			state[2] = 1;
			state[3] = 0;
		}
	}

	/*==========================
	  draw
	  --------------------------主菜单
	 ==========================*/
	private void set_MenuObject(int index, int xx, int yy) {
		// Builds one title letter as a Player. POINT holds its image index and PX/PY its resting
		// position. DIE_Y starts at -15 plus S.get_Random(10, false) and is later used as the
		// letter's vertical speed when it falls. Each letter is appended to vv in table order.
		G_Abstract.Player p = new G_Abstract.Player();
		p.setInfo(POINT, index);
		p.setInfo(PX, xx);
		p.setInfo(PY, yy);
		p.setInfo(DIE_Y, -15 + S.get_Random(10, false)); //移动时的y
		vv.addElement(p);
	}

	/**
	 * Draws every letter in vv and reports whether any of them is still visible. A letter whose
	 * RANGE is 0 jitters on a small circle around its resting point. Once key_Title sets RANGE to
	 * 1, the letter falls: each frame RANGE grows, DIE_Y grows by 5, PY moves by the value
	 * setInfoAdd returns for DIE_Y, and PX moves outward by a tenth of its distance from the
	 * centre.
	 */
	private boolean draw_Vector(Graphics g) {
		boolean exist = false;
		for (int tem = 0; tem < vv.size(); tem++) {
			G_Abstract.Player p = (G_Abstract.Player) vv.elementAt(tem);
			int index = p.getInfo(POINT);
			int ccnt = p.getInfo(RANGE);
			if (ccnt > 0) {
				ccnt = p.setInfoAdd(RANGE, 1);
			}
			// xx and yy are read before the fall step updates PX and PY, so a falling letter is
			// drawn one frame behind its stored position.
			int xx = p.getInfo(PX);
			int yy = p.getInfo(PY);
			int cnt = ccnt;
			if (cnt > 0) {
				int value = p.setInfoAdd(DIE_Y, 5);
				p.setInfoAdd(PY, value);
				// For example, a letter 80 px right of the centre moves 8 px further right, and
				// the step keeps growing as it moves away.
				p.setInfoAdd(PX, (p.getInfo(PX) - S.WID / 2) / 10);
			} else {
				// (tem + S.frame) * 90 turns each letter by a quarter turn per frame, and tem
				// gives neighbouring letters different phases. The trig result divided by 100 and
				// doubled gives an offset of a few pixels.
				xx += 2 * get_Cos(45 + (tem + S.frame) * 90) / 100;
				yy += 2 * get_Sin(45 + (tem + S.frame) * 90) / 100;
			}
			// Image indices below 24 use anchor 33 (BOTTOM|HCENTER in MIDP's Graphics constants);
			// the others, 24–26 and 43 in the table, are centred.
			int anc = (index < 24) ? 33 : 3;
			XGraphics.drawImage(g, S.IMG_MENU, index, xx, yy, anc);
			// Only the drawn point is checked, and it must lie strictly inside the screen. Once
			// every letter has left, the method returns false and draw_Title leaves.
			if (xx > 0 && xx < S.WID && yy > 0 && yy < S.HEI) {
				exist = true;
			}
		}
		return exist;
	}

	/**
	 * Drives the title in three phases. Phase 0 builds the letters. Phases 100/200 play the intro
	 * and the prompt, and make the letters fall after a key. Phase 10000 tears down and opens the
	 * main menu.
	 */
	private void draw_Title(Graphics g) {
		switch (state[1]) {
		case 0: //initial
			//偏移量(数据)
			data = new int[][] {
				{20, -77, 0},
				{21, -38, -16},
				{22, 0, 0},
				{23, 37, -17},
				{24, -41, 18},
				{25, 3, 20},
				{26, 50, 23},
				{43, 81, -20},
			};

			vv = new Vector(); //初始化vector
			user = new G_Abstract.Player();
			XGraphics.removeAll();
			for (int tem = 0; tem < data.length; tem++) {
				// Each offset is taken from the point (WID/2, HEI*2/5) and shrunk by 2/3 on
				// 176-wide screens. For example, -77 becomes 120-77=43 at width 240, and 88-51=37
				// at width 176, since -154/3 truncates to -51.
				data[tem][1] = S.WID / 2 + (S.WID == 176 ? get_SmallSize(data[tem][1]) : data[tem][1]);
				data[tem][2] = S.HEI / 5 * 2 + (S.WID == 176 ? get_SmallSize(data[tem][2]) : data[tem][2]);
				set_MenuObject(data[tem][0], data[tem][1], data[tem][2]);
			}
			// The next paint enters the intro with frame counter 0.
			set_State( -1, 100, 0, 0); //进入菜单选择
			break;
		case 100: //按键のtitle
		case 200:
			draw_BackGround(g, 0);
			// Below 100 the intro is still playing, and each letter starts after its own delay.
			// Letter 7 starts at frame 1, letters 0–3 at frames 3, 5, 7 and 9, and letters 4–6 at
			// frames 15–17. From 100 on, the letters sit idle or fall.
			if (state[3] >= 100) {
				if (draw_Vector(g) == false) {
					set_State( -1, 10000, 0, 0); //销毁,进入选项
				}
			} else {
				draw_Letter(g, data[0][0], data[0][1], data[0][2], state[3] - 3);
				draw_Letter(g, data[1][0], data[1][1], data[1][2], state[3] - 5);
				draw_Letter(g, data[2][0], data[2][1], data[2][2], state[3] - 7);
				draw_Letter(g, data[3][0], data[3][1], data[3][2], state[3] - 9);
				draw_Letter2(g, data[4][0], data[4][1], data[4][2], state[3] - 15);
				draw_Letter2(g, data[5][0], data[5][1], data[5][2], state[3] - 16);
				draw_Letter2(g, data[6][0], data[6][1], data[6][2], state[3] - 17);
				draw_Letter3(g, data[7][0], data[7][1], data[7][2], state[3] - 1);
				Root.sleep(50);
				// At frame 25 the counter jumps to 100. The increment below then makes it 101, so
				// the prompt starts rising on the next frame.
				if (state[3] == 25) {
					state[3] = 100;
				}
			}

			// Only phase 100 draws the prompt, which rises 5 px per frame and stops 30 px above
			// the bottom. With HEI=320, ry is 315 at counter 101 and settles at 290 from counter
			// 106 on.
			if (state[1] == 100 && state[3] > 100) {
				int ry = Math.max(S.HEI - 30, S.HEI - (state[3] - 100) * 5);
				XGraphics.drawImage(g, S.IMG_MENU, 44, S.WID / 2, ry, 3);
			}

			Root.flush();
			state[3]++;
			break;
		case 10000:
			// Releases the letter objects and the table and stops the title music before opening
			// the main menu.
			vv = null;
			data = null;
			S.playStop();
			set_State(F_MENU, 0, 0, 0);
			break;
		}
	}

	/**
	 * Reacts only to key 131 in phase 100. During the intro, setting state[3] to 100 skips
	 * straight to the finished layout. After that, the key sets RANGE on every letter, which
	 * starts the fall that draw_Vector plays out.
	 */
	private void key_Title(int key) {
		switch (state[1]) {
		case 100:
			if (key != 131) {
				break;
			}
			if (state[3] < 100) {
				set_State( -1, -1, -1, 100);
			} else {
				for (int tem = 0; tem < vv.size(); tem++) {
					G_Abstract.Player p = (G_Abstract.Player) vv.elementAt(tem);
					p.setInfo(RANGE, 1);
				}
			}
			break;
		}
	}

	/**
	 * Drop-in animation for one letter. counter is the frames since the letter's start, and a
	 * negative value means it has not appeared yet. Frame 0 draws it 65 px high, frame 1 draws it
	 * 4 px low with the first puff frames, and frames 2–4 settle it while the puffs play frames
	 * 1/4 and 2/5. After that it rests at (xx, yy).
	 */
	private void draw_Letter(Graphics g, int index, int xx, int yy, int counter) {
		if (counter < 0) {
			return;
		}
		switch (counter) {
		case 0:
			yy -= 65;
			break;
		case 1:
			yy += 4;
			break;
		case 2:
			yy += 1;
			break;
		case 4:
			yy -= 1;
			break;
		}
		XGraphics.drawImage(g, S.IMG_MENU, index, xx, yy, 33);
		if (counter == 1) {
			// Puffs are drawn 15 px left and right of the letter. The left side uses frames 0–2
			// and the right side frames 3–5.
			XGraphics.drawClip(g, S.IMG_AIR, 13, xx - 15, yy - 4, 0, 13);
			XGraphics.drawClip(g, S.IMG_AIR, 13, xx + 15, yy - 4, 3, 13);
		} else if (counter == 2) {
			XGraphics.drawClip(g, S.IMG_AIR, 13, xx - 15, yy - 4, 1, 13);
			XGraphics.drawClip(g, S.IMG_AIR, 13, xx + 15, yy - 4, 4, 13);
		} else if (counter == 3) {
			XGraphics.drawClip(g, S.IMG_AIR, 13, xx - 15, yy - 4, 2, 13);
			XGraphics.drawClip(g, S.IMG_AIR, 13, xx + 15, yy - 4, 5, 13);
		}
	}

	/**
	 * Pop-in animation. Frames 0–2 show only images 31–33. Frames 3–5 show the letter nudged by
	 * -11, -1 and +1 px over images 34–36. Frame 6 keeps image 36 under the letter, and later
	 * frames show the letter alone.
	 */
	private void draw_Letter2(Graphics g, int index, int xx, int yy, int counter) {
		if (counter < 0) {
			return;
		}
		switch (counter) {
		case 0:
			XGraphics.drawImage(g, S.IMG_MENU, 31, xx, yy, 3);
			break;
		case 1:
			XGraphics.drawImage(g, S.IMG_MENU, 32, xx, yy, 3);
			break;
		case 2:
			XGraphics.drawImage(g, S.IMG_MENU, 33, xx, yy, 3);
			break;
		case 3:
			XGraphics.drawImage(g, S.IMG_MENU, index, xx, yy - 11, 3);
			XGraphics.drawImage(g, S.IMG_MENU, 34, xx, yy, 3);
			break;
		case 4:
			XGraphics.drawImage(g, S.IMG_MENU, index, xx, yy - 1, 3);
			XGraphics.drawImage(g, S.IMG_MENU, 35, xx, yy, 3);
			break;
		case 5:
			XGraphics.drawImage(g, S.IMG_MENU, index, xx, yy + 1, 3);
			XGraphics.drawImage(g, S.IMG_MENU, 36, xx, yy, 3);
			break;
		case 6:
			XGraphics.drawImage(g, S.IMG_MENU, index, xx, yy, 3);
			XGraphics.drawImage(g, S.IMG_MENU, 36, xx, yy, 3);
			break;
		default:
			XGraphics.drawImage(g, S.IMG_MENU, index, xx, yy, 3);
			break;
		}
	}

	/**
	 * Two-stage animation. For the first 17 frames, images 27–29 cycle with counter%3 and move 9
	 * px left every third frame. For example, counter 7 draws image 28 at xx+20-18=xx+2. Frames
	 * 17–23 play images 30 and 37–42, with image 43 above or below on frames 20–21. After that
	 * only the letter is drawn.
	 */
	private void draw_Letter3(Graphics g, int index, int xx, int yy, int counter) {
		if (counter < 0) {
			return;
		}
		if (counter < 17) {
			XGraphics.drawImage(g, S.IMG_MENU, 27 + counter % 3, xx + 20 - 9 * (counter / 3), yy + 22, 36);
			return;
		}
		switch (counter) {
		case 17:
			XGraphics.drawImage(g, S.IMG_MENU, 30, xx, yy, 3);
			break;
		case 18:
			XGraphics.drawImage(g, S.IMG_MENU, 37, xx, yy, 3);
			break;
		case 19:
			XGraphics.drawImage(g, S.IMG_MENU, 38, xx, yy, 3);
			break;
		case 20:
			XGraphics.drawImage(g, S.IMG_MENU, 43, xx, yy - 19, 3);
			XGraphics.drawImage(g, S.IMG_MENU, 39, xx, yy, 3);
			break;
		case 21:
			XGraphics.drawImage(g, S.IMG_MENU, 43, xx, yy + 5, 3);
			XGraphics.drawImage(g, S.IMG_MENU, 40, xx, yy, 3);
			break;
		case 22:
			XGraphics.drawImage(g, S.IMG_MENU, index, xx, yy - 1, 3);
			XGraphics.drawImage(g, S.IMG_MENU, 41, xx, yy, 3);
			break;
		case 23:
			XGraphics.drawImage(g, S.IMG_MENU, index, xx, yy, 3);
			XGraphics.drawImage(g, S.IMG_MENU, 42, xx, yy, 3);
			break;
		default:
			XGraphics.drawImage(g, S.IMG_MENU, index, xx, yy, 3);
			break;
		}
	}

	/**=========================
	 *  get_SmallSize
	 *  @param xx 坐标单元
	 * ==========================*/
	private int get_SmallSize(int xx) {
		// Integer division truncates toward zero. For example, 37 gives 24 and -17 gives -11.
		return xx * 2 / 3;
	}

	/*==========================
	  set_Word
	  ==========================*/
	public void set_Word(Graphics g, int index, int start, int num, int x, int y, boolean action, boolean top) {
		// Draws a word of num characters, frames start to start+num-1 of strip index, centred on
		// x. Header words (top true) are skipped on 176-wide screens. Only num values 2 to 5 get a
		// slot layout.
		if (S.WID == 176 && top) {
			return;
		}
		// Strip 10 uses a 7 px step and all others 9 px. With x=120 and a 9 px step, the slots are
		// 93, 111, 120, 129 and 147.
		int w = (index == 10) ? 7 : 9;
		int[] xx = {x - w * 3, x - w, x, x + w, x + w * 3};
		int[] x_ary = null;
		switch (num) {
		case 2:
			x_ary = new int[] {xx[0], xx[4]};
			break;
		case 3:
			x_ary = new int[] {xx[0], xx[2], xx[4]};
			break;
		case 4:
			// Four characters skip the centre slot and land on 93, 111, 129 and 147. Five add x+5w
			// (165), so the five-character row is not centred on x.
			x_ary = new int[] {xx[0], xx[1], xx[3], xx[4]};
			break;
		case 5:
			x_ary = new int[] {xx[0], xx[1], xx[3], xx[4], x + w * 5};
			break;
		}
		if (action) {
			for (int tem = 0; tem < num; tem++) {
				int addy = 0;
				// When the word is selected it bobs. On frames where S.frame%4 is 0 or 1, even
				// characters rise 1 px and odd ones drop 1 px. The other two frames are flat.
				if (tem % 2 == 0 && S.frame % 4 / 2 == 0) {
					addy = -1;
				} else if (tem % 2 == 1 && S.frame % 4 / 2 == 0) {
					addy = 1;
				}
				XGraphics.drawClip(g, S.IMG_MENU, index, x_ary[tem], y + addy, start + tem, 25);
			}
		} else {
			for (int tem = 0; tem < num; tem++) {
				XGraphics.drawClip(g, S.IMG_MENU, index, x_ary[tem], y, start + tem, 25);
			}
		}
	}

	/**=========================
	 *  draw_BackGroundback
	 *  --------------------------方框型
	 *  @param g Graphics
	 *  @param type INT
	 * ==========================*/
	public void draw_BackGround(Graphics g, int type) {
		// Type 0 draws a 232×290 framed panel centred on the screen over white. Type 1 fills the
		// whole screen and pins the top art to the top edge. Any other type draws nothing.
		switch (type) {
		case 0: //大框
			XGraphics.fillRect(g, 0, 0, S.WID, S.HEI, 0xffffff);
			// The clip keeps the fill and the border art inside the panel, and reset_Clip
			// afterwards lets later drawing reach the whole screen again.
			g.setClip(S.WID / 2 - 116, S.HEI / 2 - 145, 232, 290);
			XGraphics.fillRect(g, 0, 0, S.WID, S.HEI, 0x9BEAED);
			draw_BackBtn(g, 145);
			draw_BackTop(g, -145);
			// The side, top and bottom frame pieces are drawn only on screens wider than 176.
			if (S.WID > 176) {
				XGraphics.drawImage(g, S.IMG_MENU, 56, S.WID / 2 - 116, S.HEI / 2, 6);
				XGraphics.drawImage(g, S.IMG_MENU, 57, S.WID / 2 + 116, S.HEI / 2, 10);
				XGraphics.drawImage(g, S.IMG_MENU, 58, S.WID / 2, S.HEI / 2 - 104, 33);
				XGraphics.drawImage(g, S.IMG_MENU, 59, S.WID / 2, S.HEI / 2 + 104, 17);
			}
			XGraphics.reset_Clip(g);
			break;
		case 1:
			XGraphics.fillRect(g, 0, 0, S.WID, S.HEI, 0x9BEAED);
			draw_BackBtn(g, 220);
			// -S.HEI/2 cancels the S.HEI/2 inside draw_BackTop, so the top art starts at y=0.
			draw_BackTop(g, -S.HEI / 2);
			break;
		}
	}

	/**=========================
	 *	draw_BackTop:顶部图像
	 *  ==========================*/
	private void draw_BackTop(Graphics g, int y) {
		// Image 66 hangs down from the given y. Image 65 sits 92 px lower and 63 px right of
		// centre.
		XGraphics.drawImage(g, S.IMG_MENU, 65, S.WID / 2 + 63, S.HEI / 2 + y + 92, 33);
		XGraphics.drawImage(g, S.IMG_MENU, 66, S.WID / 2, S.HEI / 2 + y, 17);
	}

	/**=========================
	 *  draw_BackBtn
	 *  --------------------------底部图像
	 *  @param g Graphics
	 *  @param y INT
	 * ==========================*/
	private void draw_BackBtn(Graphics g, int y) {
		// Images 62 and 63 meet at the centre line. The outer pieces 61 and 64, 120 px to either
		// side, are drawn only on screens wider than 240.
		if (S.WID > 240) {
			XGraphics.drawImage(g, S.IMG_MENU, 61, S.WID / 2 - 120, S.HEI / 2 + y, 40);
		}
		XGraphics.drawImage(g, S.IMG_MENU, 62, S.WID / 2, S.HEI / 2 + y, 40);
		XGraphics.drawImage(g, S.IMG_MENU, 63, S.WID / 2, S.HEI / 2 + y, 36);
		if (S.WID > 240) {
			XGraphics.drawImage(g, S.IMG_MENU, 64, S.WID / 2 + 120, S.HEI / 2 + y, 36);
		}
	}

	/**=========================
	 *  draw_MenuMenu:主菜单
	 *  ==========================*/
	private void draw_Menu(Graphics g) {
		// Phase 0 builds the six-entry menu table and draws nothing. Phase 100 draws the menu each
		// paint. Phase 1000 acts on the entry in state[3] and plays the confirm sound.
		int select = state[3];
		switch (state[1]) {
		case 0:
			XGraphics.removeAll();
			int_menu = new int[][] {
				{
				0, 4, 8, 12, 15, 17
			},
			{
				4, 4, 4, 3, 4, 4
			}};
			state[1] = 100;
			break;
		case 100: //按键のmenu
			draw_BackGround(g, 0);
			// Centres the list vertically: half the total height of the entries, each S.Y2(25)
			// tall, is taken off the middle.
			int sy = S.HEI / 2 - int_menu[0].length * S.Y2(25) / 2;
			draw_MenuWord(g, sy, select);

			//绘制按钮提示
			S.draw_Info(g, 18, S.HEI - S.Y2(20) + 11, 3); //返回
			Root.flush();
			break;
		case 1000:
			switch (state[3]) {
			case 0: //开始游戏
				// Entry 0 does not open a screen. It switches to the 444 overlay and loads its two
				// pictures. A failed load is only printed.
				state[0] = 444;
				try {
					choiceImages[0] = Image.createImage("/0.png");
					choiceImages[1] = Image.createImage("/1.png");
				} catch (IOException ex1) {
					ex1.printStackTrace();
				}
				break;
			case 1: //设置
				set_State(F_MOPTION, 0, 0, 0);
				break;
			case 2: //帮助
				set_State(F_MHELP, 0, 0, 0);
				break;
			case 3: //记录
				set_State(F_MRANK, 0, 0, 0);
				break;
			case 4: //制作
				set_State(F_MDO, 0, 0, 0);
				break;
			case 5: //关闭
				XGraphics.removeAll();
				Root.root.game.notifyDestroyed();
				break;
			case 6: //其他
				set_State(F_METC, 0, 0, 0);
				break;
			}
			S.play(0, false);
			break;
		}
	}

	/**=========================
	 *  draw_Menu:绘制菜单
	 *  ==========================*/
	private void draw_MenuWord(Graphics g, int sy, int select) {
		// Each entry sits S.Y2(25) below the previous one. The selected entry gets a bounce offset
		// from S.get_Lotate(state[2]++), a highlight bar and a flickering cursor. key_Menu resets
		// state[2] when the selection moves, so the bounce starts over.
		for (int tem = 0; tem < int_menu[0].length; tem++) {
			int y = sy + S.Y2(25) * tem;
			if (tem == select) {
				y += S.get_Lotate(state[2]++);
				XGraphics.drawImage(g, S.IMG_MENU, 7, S.WID / 2, y, 3);
				draw_Cursor(g, S.WID / 2 - 60 + S.frame % 3, y, 0);
			}
			// Entry 4 takes its word from strip 55 and is drawn 3 px lower. All other entries use
			// strip 53.
			int ind = (tem == 4) ? 55 : 53;
			if (ind == 55) {
				set_Word(g, ind, int_menu[0][tem], int_menu[1][tem], S.WID / 2, y + 3, (tem == select), false);
			} else {
				set_Word(g, ind, int_menu[0][tem], int_menu[1][tem], S.WID / 2, y, (tem == select), false);
			}
		}
	}

	/**=========================
	 *  key_menu:菜单选择主菜单
	 *  ==========================*/
	private void key_Menu(int key) {
		// Keys count only once the menu is showing (phase 100).
		if (state[1] != 100) {
			return;
		}
		switch (key) {
		case 8:
		case 131:
			// Entry 5 exits at once through the game object. Entry 1 stops the sound before moving
			// on. Every other entry goes to phase 1000, where draw_Menu acts on the selection.
			if (state[3] == 5) {
				XGraphics.removeAll();
				Root.root.game.exit(); //结束通常端的程序
			}else if(state[3] == 1){
				//声音
				Root.root.snd.stopSound();
				set_State( -1, 1000, 0, -1);
			} else{
				set_State( -1, 1000, 0, -1);
			} 
			break;
		case 141:
		case 146:
			// Moves the selection one step back (141) or forward (146) among the int_menu entries.
			state[3] = S.set_Lotate(state[3], (key == 141) ? -1 : 1, int_menu[0].length);
			state[2] = 0;
			S.play(18, false);
			break;
		}
	}

	public void draw_Cursor(Graphics g, int x, int y, int type) {
		XGraphics.drawClip(g, S.IMG_MENU, 6, x, y, type, 18);
	}

	//连接
	public void draw_SetJoin(Graphics g) {
		// Shows alert text 47 only while no "join" record store exists, then writes a one-byte
		// store, so later calls show nothing.
		if(!S.exists("join")){
		Root.sleep(100);
		S.draw_Alert(g, S.getTextData(47, 200), 0, 2000);
		S.rmsWrite("join", new byte[1]);
		Root.sleep(100);
		}
	}
	/*==========================
	  draw
	  --------------------------开始游戏
	 ==========================*/
	private void set_MenuArray() {
		int_menu_sub = new int[][] {
			{
			0, 4
		},
		{
			4, 4
		}
		};
	}

	/**
	 * Phase 0 falls through to 100 and then to 150 without a break, so the first paint builds the
	 * table and draws the menu in the same pass. Confirming an entry sets a 10000-range phase.
	 * Those phases hand control to another Root state or to a sub-phase of this screen.
	 */
	private void draw_MenuStart(Graphics g) {
		int select = state[3];
		switch (state[1]) {
		case 0:
			set_MenuArray();
			set_State( -1, 100, 0, 0);
		case 100: //menu
			set_State( -1, 150, -1, -1);
		case 150:
			draw_BackGround(g, 0);
			// The header reuses main-menu entry 0's word from int_menu, so draw_Menu must have
			// built that table before this screen is shown.
			set_Word(g, 53, int_menu[0][0], int_menu[1][0], S.WID - 45, 20, false, true);
			int y = S.HEI / 2 - int_menu[0].length * S.Y2(25) / 2;
			for (int tem = 0; tem < int_menu_sub[0].length; tem++) {
				int drawy = y + tem * S.Y2(25);
				if (select == tem) {
					drawy += S.get_Lotate(state[2]++);
					XGraphics.drawImage(g, S.IMG_MENU, 7, S.WID / 2, drawy, 3);
					draw_Cursor(g, S.WID / 2 - 60 + S.frame % 3, drawy, 0);
				}
				set_Word(g, 54, int_menu_sub[0][tem], int_menu_sub[1][tem], S.WID / 2, drawy, (tem == select), false);
			}
			//提示
			S.draw_Info(g, S.WID - 15, S.HEI - S.Y2(20) + 12, 2); //确定
			S.draw_Info(g, 18, S.HEI - S.Y2(20) + 11, 3); //返回
			Root.flush();
			break;
		case 10: //开场白
			String[] fstr = S.getTextData(98, S.WID - 25);
			S.draw_ArrayString(g, fstr, true, -1, 3, false);
			Root.flush();
			break;
		case 200:
			Root.root.menu.draw_BackGround(g, 1);
			String str = S.get_Str(68);
			// Draws text 68 with state[3] as the highlighted choice. key_MenuStart changes that
			// choice through S.set_Select.
			S.draw_ArrayString(g, str, false, state[3], 6, false);
			S.draw_Info(g, S.WID / 2, S.HEI - S.Y2(20), 2);
			set_Word(g, 54, 7, 3, S.WID - 60, 20, false, true);
			Root.flush();
			break;
		case 210:
			Root.root.office.init();
			// Initialises the post office and gives it control by changing Root.STATE.
			Root.STATE = Root.STATE_POST_OFFICE;
			break;
		case 310: //购买
			Root.root.menu.draw_BackGround(g, 1);
			// Runs the egg room's coin-purchase flow inside this screen. When it returns false,
			// the menu comes back with selection 3.
			if (!Root.root.eggroom.draw_CoinBuyProcess(g, S.get_Str(69))) {
				set_State( -1, 100, 0, 3);
			}
			Root.flush();
			break;
		case 400:
			draw_Event(g, select);
			break;
		case 10000: //开始游戏
			// Resets the start screen's state to all zeros and initialises it before Root.STATE
			// switches to it.
			Root.STATE = Root.STATE_START_GAME;
			Root.root.start.set_State(0, 0, 0, 0);
			Root.root.start.init();
			break;
		case 20000: //继续游戏
			Root.root.eggroom.init();
			Root.STATE = Root.STATE_EGG_ROOM;
			break;
		case 30000:
			set_State( -1, 200, 0, 0);
			break;
		case 40000: //购买
			set_State( -1, 310, 0, 0);
			break;
		case 50000:
			set_State( -1, 400, 0, 0);
			break;
		case 60000:
			set_State( -1, 500, 0, 0);
			break;
		}
	}

	/**=========================
	 *  key:开始游戏_menu
	 *  ==========================*/
	private void key_MenuStart(int key) {
		// Keys in phase 150 move or confirm the selection. Phase 200 runs a yes/no prompt. Phases
		// 310 and 400 send the key on to the coin flow or the event screen.
		switch (state[1]) {
		case 10:
			if (key == 131 || key == 8) {
				set_State( -1, 0, 0, 0);
			}
			break;
		case 150: //menu
			switch (key) {
			case 8:
			case 131:
				S.play(0, false);
				// Selections 0–5 map to phases 10000–60000, and draw_MenuStart acts on them on the
				// next paint.
				if (state[3] == 0) {
					set_State( -1, 10000, 0, 0);
				} else if (state[3] == 1) {
					set_State( -1, 20000, 0, 0);
				} else if (state[3] == 2) {
					set_State( -1, 30000, 0, 0);
				} else if (state[3] == 3) {
					set_State( -1, 40000, 0, 0);
				} else if (state[3] == 4) {
					set_State( -1, 50000, 0, 0);
				} else if (state[3] == 5) {
					set_State( -1, 60000, 0, 0);
				}
				break;
			case 141:
			case 146:
				state[3] = S.set_Lotate(state[3], (key == 141) ? -1 : 1, int_menu_sub[0].length);
				state[2] = 0;
				S.play(18, false);
				break;
			case 190:
				S.play(0, false);
				set_State(F_MENU, 0, 0, 0);
				break;
			}
			break;
		case 200: //提示
			// S.set_Select returns the new choice in [0] and a confirm flag in [1]. Confirming
			// choice 0 opens the post office (210). Any other choice returns to the submenu with
			// selection 2.
			int[] value = S.set_Select(key, state[3], true);
			state[3] = value[0];
			if (state[1] == 200) {
				if (value[1] == 1) { //确定
					if (state[3] == 0) {
						set_State( -1, 210, 0, 0);
					} else {
						set_State( -1, 100, 0, 2);
					}
				}
			} else if (state[1] == 300) {
				if (value[1] == 1) { //确定
					if (state[3] == 0) {
						set_State( -1, 310, 0, 0);
					} else {
						set_State( -1, 100, 0, 3);
					}
				}
			}
			break;
		case 310: //金币
			Root.root.eggroom.key_CoinBuyProcess(key);
			break;
		case 400:
			key_Event(key);
			break;
		}
	}

	/**=========================
	 *  draw_MenuHelp:帮助说明
	 *  ==========================*/
	private void draw_MenuHelp(Graphics g) {
		// SHARE.draw_Help returns true when help is finished. The main menu then comes back with
		// entry 2 selected, which is where help was chosen. Each sub-screen returns this way with
		// its own entry index.
		if (SHARE.draw_Help(g)) {
			set_State(F_MENU, 0, 0, 2);
		}
	}

	/**=========================
	 *  key_MenuHelp
	 *  ==========================*/
	private void key_MenuHelp(int key) {
		SHARE.key_Help(key);
	}

	/**=========================
	 *  draw_MenuOption:设置
	 *  ==========================*/
	private void draw_MenuOption(Graphics g) {
		// Once the options screen has saved and reset itself, the main menu comes back with entry
		// 1 selected.
		if (draw_Option(g)) {
			set_State(F_MENU, 0, 0, 1);
			}
	}

	/**=========================
	 *  key_MenuOption:键盘
	 *  ==========================*/
	private void key_MenuOption(int key) {
		 key_Option(key);
	}

	////////////////////////////////////////////////////////////////////////////
	//设置
	////////////////////////////////////////////////////////////////////////////

	private static int[] option_sel = {
		0, 0
	};

	/**
	 * Static, so it can be called from outside the menu. It reaches the menu instance through
	 * Root.root.menu. option_sel[0] is the phase: 0 draws the options, and 1000 saves and returns
	 * true. option_sel[1] is the cursor row.
	 */
	public static boolean draw_Option(Graphics g) {
		switch (option_sel[0]) {
		case 0: //设置参数
			int sound = S.USER.get(S.USER.SOUND);
			int spd = S.USER.get(S.USER.SPEED);
			Root.root.menu.draw_BackGround(g, 1);
			XGraphics.fillRound(g, S.WID / 2, S.HEI / 2, S.X2(160), S.Y2(120), 0xffffff);
			Root.root.menu.set_Word(g, 53, Root.root.menu.int_menu[0][1], Root.root.menu.int_menu[1][1], S.WID - 45, 20, false, true);

			int xx;
			int yy = S.HEI / 2 - S.Y2(30);

			XGraphics.drawClip(g, S.IMG_MENU, 15, S.WID / 2 - S.X2(30), yy, 0, 25);
			// A sound value of 0 shows frame 6 next to the label, and any other value shows frame
			// 5.
			if (sound == 0) {
				XGraphics.drawClip(g, S.IMG_MENU, 15, S.WID / 2 + 10, yy, 6, 25);
			} else {
				XGraphics.drawClip(g, S.IMG_MENU, 15, S.WID / 2 + 10, yy, 5, 25);
			}

			yy = S.HEI / 2;
			XGraphics.drawClip(g, S.IMG_MENU, 15, S.WID / 2 - S.X2(30), yy, 1, 25);
			yy = S.HEI / 2 + S.Y2(30);
			XGraphics.drawClip(g, S.IMG_MENU, 15, S.WID / 2 - S.X2(30), yy, 2, 25);
			// Five speed slots are drawn, and every slot up to and including spd is filled. So
			// speed 0 fills one slot and speed 4 fills all five.
			for (int tem = 0; tem < 5; tem++) {
				xx = S.WID / 2 + S.X2(12) * tem;
				XGraphics.drawClip(g, S.IMG_MENU, 15, xx, yy, 9, 25);
				if (tem <= spd) {
					XGraphics.drawClip(g, S.IMG_MENU, 15, xx, yy, 8, 25);
				}
			}
			// The cursor moves S.Y2(60) per row, so row 0 sits on the sound line and row 1 on the
			// speed line at HEI/2+Y2(30). The label drawn at HEI/2 has no cursor row.
			XGraphics.drawClip(g, S.IMG_MENU, 6, S.WID / 2 - S.X2(60) + S.frame % 3, S.HEI / 2 - S.Y2(30) + S.Y2(60) * option_sel[1], 0, 18);
			yy = S.HEI - S.Y2(20);
			S.draw_Info(g, S.WID - 15, yy + 12, 2); //确定
			Root.flush();
			break;
		case 1000: //返回
			S.USER.saveGameData();
			// A new zeroed array puts the next visit back on phase 0 with the cursor on row 0.
			option_sel = new int[2];
			return true;
		}
		return false;
	}

	/**
	 * In phase 0, keys 141/146 move the cursor over two rows. Key 142 lowers the value on the
	 * current row, and keys 131/145 raise it. Sound cycles through 2 values and speed through 5.
	 * Key 190 sets phase 1000, so the next draw_Option saves and returns.
	 */
	public static void key_Option(int key) {
		switch (option_sel[0]) {
		case 0:
			switch (key) {
			case 141:
			case 146:
				option_sel[1] = S.set_Lotate(option_sel[1], (key == 141) ? -1 : 1, 2);
				S.play(18, false);
				break;
			case 131:
			case 142:
			case 145:
				if (option_sel[1] == 0) {
					int set = S.set_Lotate(S.USER.get(S.USER.SOUND), (key == 142) ? -1 : 1, 2);
					S.USER.set(S.USER.SOUND, set);
					S.play(18, false);
				} else if (option_sel[1] == 1) {
					int set = S.set_Lotate(S.USER.get(S.USER.SPEED), (key == 142) ? -1 : 1, 5);
					S.USER.set(S.USER.SPEED, set);
					S.play(18, false);
				} else if (option_sel[1] == 2) {}
				break;
			case 190:
				S.play(0, false);
				// Music track 0 restarts on leaving, except when SHARE.hstate[0] is 3000.
				if(SHARE.hstate[0]!=3000){
					S.dyPlaySound(0, true);
				}
				option_sel[0] = 1000;
				break;
			}
			break;
		}

	}

	/*==========================
	  draw:排行
	  --------------------------主菜单
	 ==========================*/
	private String[] rank_receive;

	/**
	 * Phase 100 shows the stored best score for the stage in state[3]. Phase 200 shows a
	 * server-wait message, and phase 400 pages through ranking rows in rank_receive. Phase 10000
	 * returns to the main menu on entry 3.
	 */
	private void draw_MenuRank(Graphics g) {
		switch (state[1]) {
		case 0:
			set_State(-1, 100, 0, 0);
			break;
		case 100:
			int select = state[3]; //确定选择的关卡
			int[] data = S.USER.rank;
			int dy = 0;
			draw_BackGround(g, 1);
			dy = 20;
			set_Word(g, 53, int_menu[0][3], int_menu[1][3], S.WID - 45, dy, false, true);
			dy = S.HEI / 2 - S.Y2(60);
			g.drawImage(jiluImage, S.WID / 2 - jiluImage.getWidth() / 2, dy, 0);
			dy = S.HEI / 2 - S.Y2(10);
			S.draw_WindowBar(g, 200, 45, dy, 0x7CCEE5);

			// On screens 176 wide or less, only 7 of the 9 stage icons fit, so the window start in
			// state[2] is either 0 or 2. Selecting stage 7 or 8 sets it to 2 (icons 2–8). Going
			// back below the start resets it to 0. Stages 2–6 keep whichever start was already in
			// use.
			if (S.WID <= 176) {
				int start = state[2];
				if (start > select) {
					start = state[2] = 0;
				}
				if (select > 6) {
					start = state[2] = 2;
				}
				for (int t = 0; t < 7; t++) {
					XGraphics.drawClip(g, S.IMG_START, 13, S.WID / 2 - 63 + t * 21, dy, start + t, 20);
					if (select == start + t) {
						XGraphics.drawClip(g, S.IMG_START, 15, S.WID / 2 - 63 + t * 21, dy, 0, 26);
						XGraphics.drawClip(g, S.IMG_START, 14, S.WID / 2 - 63 + t * 21, dy + S.get_Lotate(S.frame % 4), select, 20);
					}
				}

				// The scroll arrows appear only on a side that has hidden icons: the left arrow
				// when the window starts at 2, the right arrow when it starts at 0.
				if (start != 0) {
					XGraphics.drawClip(g, S.IMG_START, 18, S.WID / 2 - 80 - S.frame % 3, dy, 4, 15);
				}
				if (start != 2) {
					XGraphics.drawClip(g, S.IMG_START, 18, S.WID / 2 + 80 + S.frame % 3, dy, 5, 15);
				}
			} else {
				for (int t = 0; t < 9; t++) {
					XGraphics.drawClip(g, S.IMG_START, 13, S.WID / 2 - 84 + t * 21, dy, t, 20);
					if (select == t) {
						XGraphics.drawClip(g, S.IMG_START, 15, S.WID / 2 - 84 + select * 21, dy, 0, 26);
						XGraphics.drawClip(g, S.IMG_START, 14, S.WID / 2 - 84 + select * 21, dy + S.get_Lotate(S.frame % 4), select, 20);
					}
				}
			}

			//绘制分数
			boolean bigsize = S.HEI > 250;
			if (bigsize) {
				dy = S.HEI / 2 + S.Y2(70);
			} else {
				dy = S.HEI / 2 + S.Y2(46);
			}
			XGraphics.fillRect(g, S.WID / 2 - 90, dy - 25, 180, 50, 0xffffff);
			S.draw_Number(g, S.USER.top[select], S.WID / 2 + 15, dy, 10, 2, false);
			XGraphics.drawClip(g, S.IMG_MENU, 18, S.WID / 2 + 70, dy, 1, 12);

			int suby = dy - 34;
			// On screens 250 px tall or less, the stage label blinks: it is drawn only on frames
			// where S.frame%20 is above 10, so 9 frames in every 20.
			if (bigsize || S.frame % 20 > 10) {
				XGraphics.drawImage(g, S.IMG_START, 16, S.WID / 2, suby, 3);
				XGraphics.drawClip(g, S.IMG_MENU, 17, S.WID / 2, suby - 2, select, 20);
			}

			//绘制按钮提示
			dy = S.HEI - S.Y2(20);
			S.draw_Info(g, S.WID - 15, dy + 12, 2);
			Root.flush();
			break;
		case 200: //等待服务器
			S.draw_ConnectInfo(g, S.get_Str(49), state[2]);
			Root.flush();
			break;
		case 400: //显示条目
			int rank_select = state[2];
			// Each page uses 17 strings. Five rows of three fields are drawn, then a last row with
			// the first and third fields only, so the page takes 5*3+2=17 strings. For example,
			// page 2 starts at index 34.
			int index = rank_select * 17;

			draw_BackGround(g, 1);
			int yy = 20;
			set_Word(g, 53, int_menu[0][3], int_menu[1][3], S.WID - 45, yy, false, true);
			yy = S.HEI / 2 - S.Y2(70);
			XGraphics.drawClip(g, S.IMG_MENU, 6, S.WID / 2 - S.X2(70), yy, 1, 18);
			XGraphics.drawClip(g, S.IMG_MENU, 6, S.WID / 2 + S.X2(70), yy, 0, 18);
			XGraphics.drawImage(g, S.IMG_START, 16, S.WID / 2 - 20, yy, 3);
			// Page 0 shows frame 9 of the digit strip, and page n shows frame n-1.
			if (rank_select == 0) {
				XGraphics.drawClip(g, S.IMG_MENU, 17, S.WID / 2 - 20, yy - 3, 9, 20);
			} else {
				XGraphics.drawClip(g, S.IMG_MENU, 17, S.WID / 2 - 20, yy - 3, rank_select - 1, 20);
			}
			XGraphics.drawString(g, "[" + (rank_select + 1) + "/10 ]", S.WID / 2 + S.X2(37), yy, 3, 0); //页数
			yy += S.Y2(10);
			g.setColor(200);

			S.draw_WindowBar(g, S.X2(180), S.Y2(120), yy + S.Y2(60) + 15, 0xffffff);
			XGraphics.reset_Alpha(g);
			for (int tem = 0; tem < 5; tem++) {
				yy += S.Y2(20);
				draw_Rank(g, rank_receive[index], rank_receive[index + 1], rank_receive[index + 2], yy);
				index += 3;
			}
			yy += S.Y2(20);
			draw_Rank(g, rank_receive[index], null, rank_receive[index + 1], yy);

			S.draw_Info(g, S.WID / 2, S.HEI - S.Y2(20), 2);
			Root.flush();
			break;
		case 10000:
			set_State(F_MENU, 0, 0, 3);
			break;
		}
	}

	/**
	 * Draws one ranking row in three columns at quarter-width positions. When n2 is null, image 60
	 * takes the place of the middle number.
	 */
	private void draw_Rank(Graphics g, String n1, String n2, String n3, int yy) {
		S.draw_Number(g, n1, S.WID / 4 - 2, yy, 10, 2, false);
		XGraphics.drawClip(g, S.IMG_MENU, 18, S.WID / 4 + 8, yy, 0, 12);
		if (n2 != null) {
			S.draw_Number(g, n2, S.WID / 2 + 13, yy, 10, 2, false);
		} else {
			XGraphics.drawImage(g, S.IMG_MENU, 60, S.WID / 2 + 18, yy, 10);
		}
		S.draw_Number(g, n3, S.WID / 4 * 3 + 23, yy, 10, 2, false);
		XGraphics.drawClip(g, S.IMG_MENU, 18, S.WID / 4 * 3 + 33, yy, 1, 12);
	}

	/*==========================
	  key:排行
	  --------------------------主菜单
	  @param key	INT
	 ==========================*/
	private void key_MenuRank(int key) {
		switch (state[1]) {
		case 100:
			switch (key) {
			// The stage selection stops at 0 and 8 and does not wrap. The sound plays only when
			// the selection actually moves.
			case 142: //左
				if (state[3] > 0) {
					state[3]--;
					S.play(18, false);
				}
				break;
			case 145: //右
				if (state[3] < 8) {
					state[3]++;
					S.play(18, false);
				}
				break;
			case 190:
				S.play(0, false);
				set_State( -1, 10000, -1, -1);
				break;
			}
			break;
		case 200:
			// Choice 0 moves to phase 300, which draw_MenuRank has no case for. Any other choice
			// goes back to the stage view.
			int[] sel = S.set_Select(key, state[2], true);
			state[2] = sel[0];
			if (sel[1] == 1) {
				if (state[2] == 0) {
					set_State( -1, 300, 0, -1);
				} else {
					set_State( -1, 100, 0, -1);
				}
			}
			break;
		case 400:
			switch (key) {
			case 8:
				S.play(0, false);
				set_State( -1, 100, 0, -1);
				break;
			case 142:
			case 145:
				S.play(18, false);
				// Left and right page through the 10 ranking pages.
				state[2] = S.set_Lotate(state[2], (key == 142) ? -1 : 1, 10);
				break;
			}
			break;
		}
	}

	/**
	 * Each of the 10 records is 17 fields long. Fields 15 and 16 of each record are trimmed,
	 * parsed and stored as a pair. For example, record 2 reads indices 49 and 50 into rank[4] and
	 * rank[5]. A field that is not a number throws NumberFormatException, and the save is then
	 * skipped.
	 */
	private void set_SaveRankData(String[] receive) {
		for (int tem = 0; tem < 10; tem++) { //0-9位
			int int_rank = Integer.parseInt(receive[15 + tem * 17].trim()); //取出排行号码
			int int_value = Integer.parseInt(receive[16 + tem * 17].trim()); //取出对应的排行值
			S.USER.rank[tem * 2] = int_rank; //对应的欲写入排行号码
			S.USER.rank[1 + tem * 2] = int_value; //对应的欲写入排行值
		}
		//直接写入游戏资料
		S.USER.saveRank();
	}

	/*==========================
	  draw:说明
	  @param g	Graphics
	 ==========================*/
	private void draw_MenuInfo(Graphics g) {
		// Redraws the info page on every paint, with a 100 ms pause. key_MenuInfo's phase 10000
		// returns to the main menu on entry 6.
		switch (state[1]) {
		case 0:
			boolean bigsize = S.HEI > 250;
			int y_top = bigsize ? 45 : 20; //Y top
			int y_btn = S.HEI - S.Y2(30); //Y btn
			Root.root.menu.draw_BackGround(g, 1);

			// The white panel is WID-2 wide on 176-wide screens and WID-20 wide elsewhere,
			// centred. With WID=240, w is 220 and the panel starts at x=10.
			int w = S.WID == 176 ? S.WID - 2 : S.WID - 20;
			int s = (S.WID - w) / 2;
			g.setColor(200);
			XGraphics.setColor(g, 0xffffff);
			XGraphics.fillRect(g, s, y_top, w, y_btn - y_top);
			XGraphics.reset_Alpha(g);
			//提示
			set_Word(g, 55, 15, 4, S.WID / 2, y_top + 15, false, false);
			SHARE.draw_Info(g, y_top);
			int yy = S.HEI - S.Y2(20);
			S.draw_Info(g, S.WID / 2, yy, 2);

			Root.flush();
			Root.sleep(100);
			break;
		case 10000: //选择menu并返回
			set_State(F_MENU, 0, 0, 6);
			S.play(0, false);
			break;
		}
	}

	/*==========================
	  key:说明
	  @param key	INT
	 ==========================*/
	private void key_MenuInfo(int key) {
		if (key == 8) {
			set_State( -1, 10000, 0, 0);
		}
	}

	/*==========================
	  draw:制作公司
	  --------------------------主菜单
	 ==========================*/
	private void draw_MenuDo(Graphics g) {
		// Phase 100 clears the key buffer and images and loads the text data, then phase 1000
		// shows one of three credit pages per paint. The flush comes first in phase 1000, so each
		// page appears on the paint after it is drawn.
		switch (state[1]) {
		case 0:
			set_State( -1, 100, 0, 0); //数据
			break;
		case 100:
			set_State( -1, 1000, 0, 0);
			Root.buf_key = 0;
			XGraphics.removeAll();
			CDomain.main.Do_SetTextData();
			break;
		case 1000:
			Root.flush();
			Root.sleep(200);

			Root.root.menu.draw_BackGround(CDomain.front_gr, 0);
			Root.root.menu.set_Word(g, 55, 15, 4, S.WID - 45, 20, false, true);

			// The clip is widened to the full screen so the black fill covers everything,
			// including the panel drawn just before.
			g.setClip(0, 0, S.WID, S.HEI);
			g.setColor(0x000000);
			g.fillRect(0, 0, S.WID, S.HEI);
			g.setColor(0xFFFFFF);
			// Shows the page number, counting from 1.
			g.drawString("第" + (MenuDoIndex + 1) + "页", S.WID / 2 - Root.FONT_WIDTH * 2, S.HEI - Root.FONT_HEIGHT - 3, 0);
			switch (MenuDoIndex) {
			case 0:
				g.drawString("发行商:", 10, 10, 0);
				g.drawString("示例数码娱乐", 10, 10 + Root.FONT_HEIGHT + 3, 0);
				g.drawString("工作室", 10, 10 + (Root.FONT_HEIGHT + 3) * 2, 0);
				break;
			case 1:
				g.drawString("开发商:", 10, 10, 0);
				g.drawString("样例互动娱乐", 10, 10 + Root.FONT_HEIGHT + 3, 0);
				g.drawString("开发工作室", 10, 10 + (Root.FONT_HEIGHT + 3) * 2, 0);
				g.drawString("[样例游戏制作", 10, 10 + (Root.FONT_HEIGHT + 3) * 3, 0);
				g.drawString("小组]", 10, 10 + (Root.FONT_HEIGHT + 3) * 4, 0);
				break;
			case 2:
				g.drawString("客服信箱:", 10, 10, 0);
				g.drawString("support@publisher.example", 10, 10 + Root.FONT_HEIGHT + 3, 0);
				g.drawString("客服电话:", 10, 10 + (Root.FONT_HEIGHT + 3) * 2, 0);
				g.drawString("000-", 10, 10 + (Root.FONT_HEIGHT + 3) * 3, 0);
				g.drawString("00000000-000", 10, 10 + (Root.FONT_HEIGHT + 3) * 4, 0);
				break;
			}
			//绘制按钮提示
			int dy = S.HEI - S.Y2(20);
			S.draw_Info(g, S.WID - 15, dy + 12, 2);
			break;
		case 10000:
			set_State(F_MENU, 0, 0, 4);
			S.play(0, false);
			break;
		}
	}

	/*==========================
	  key:制作公司
	  @param key	INT
	 ==========================*/
	int MenuDoIndex;

	private void key_MenuDo(int key) {
		switch (state[1]) {
		case 1000:
			// 190 leaves and resets the page, so the next visit opens on page 1.
			if (key == 190) {
				S.play(0, false);
				set_State( -1, 10000, 0, 0);
				MenuDoIndex = 0;
			}
			// Keys 141/142 go one page back and 145/146 one page forward. Both wrap around the
			// three pages 0–2.
			if (key == 141 || key == 142) {
				MenuDoIndex--;
				if (MenuDoIndex < 0) {
					MenuDoIndex = 2;
				}
			}
			if (key == 145 || key == 146) {
				MenuDoIndex++;
				if (MenuDoIndex > 2) {
					MenuDoIndex = 0;
				}
			}
			break;
		}
	}

	////////////////////////////////////////////////////////////////////////////
	//推荐服务
	////////////////////////////////////////////////////////////////////////////
	/*==========================
	  draw:推荐服务
	  @param g	Graphics
	 ==========================*/
	private void draw_MenuRecommand(Graphics g) {
		// The service moves through phases. 100 is the intro text. 1000 shows the Address screen.
		// 1500 confirms a check. 2000 walks the check list. 3000 is a closing message, and 10000
		// returns to the main menu on entry 5.
		switch (state[1]) {
		case 0:
			set_State( -1, 100, 0, 0);
			XGraphics.removeAll();
			break;
		case 100:
			String sstr = "";
			// The intro text is 97 or 91, depending on S.is_Fre().
			if (S.is_Fre()) {
				sstr = S.get_Str(97);
			} else {
				sstr = S.get_Str(91);
			}
			draw_RecommandString(g, sstr, 1);
			break;
		case 1000:
			Root.root.menu.draw_BackGround(g, 0);
			boolean is = Address.paint(g, S.WID, S.HEI);
			// When Address.paint returns false, the screen moves to the closing message (3000).
			if (!is) {
				set_State( -1, 3000, 0, 0);
			}
			Root.flush();
			break;
		case 1500:
			boolean is_check = Address.is_Check();
			// If there is nothing to check, the screen goes back to 1000 and keeps the choice in
			// state[3]. Both branches show text 94 and differ only in the type passed, 2 or 3.
			if (!is_check) {
				set_State( -1, 1000, 0, state[3]);
				break;
			}
			String alert_str = "";
			if (state[3] == 0) {
				alert_str = S.get_Str(94);
				draw_RecommandString(g, alert_str, 2);
			} else {
				alert_str = S.get_Str(94);
				draw_RecommandString(g, alert_str, 3);
			}
			break;
		case 2000:
			String[][] data = Address.get_CheckList();
			// A null or empty list goes straight back to the Address screen.
			if (data == null || data.length == 0) {
				set_State( -1, 1000, 0, 0);
				break;
			}

			String[] ment = new String[data.length];
			for (int tem = 0; tem < data.length; tem++) {
				sstr = "\"" + data[tem][0] + "\"";
				//等待按键确认
				state[2] = 0;
				while (state[2] == 0) {
					draw_RecommandString(g, S.get_Str(85), 1);
				}
			}

			set_State( -1, 1000, 0, 0);
			break;
		case 3000:
			draw_RecommandString(g, S.get_Str(86), 1);
			break;
		case 10000:
			set_State(F_MENU, 0, 0, 5);
			// Address.Null() is called before leaving for the main menu.
			Address.Null();
			S.play(0, false);
			break;
		}
	}

	/*==========================
	  key:推荐服务
	  @param key	INT
	 ==========================*/
	private void key_menuRecommand(int key) {
		switch (state[1]) {
		case 100:
			if (key == 131) {
				set_State( -1, 1000, 0, 0);
			}

			if (key == 8) {
				set_State( -1, 10000, 0, 0);
			}
			break;
		case 1000:
			switch (key) {
			case 8:
				set_State( -1, 10000, 0, 0);
				break;
			// Key 35 opens the check confirmation, key 8 leaves, and any other key goes to
			// Address.keyPressed.
			case 35:
				set_State( -1, 1500, 0, 0);
				break;
			default:
				Address.keyPressed(key);
				break;
			}
			break;
		case 1500:
			switch (key) {
			// Left picks choice 0 and right picks 1. Confirming 0 starts the check list and
			// confirming 1 goes back. Key 8 always goes back.
			case 142:
				state[3] = 0;
				break;
			case 145:
				state[3] = 1;
				break;
			case 131:
				if (state[3] == 0) {
					set_State( -1, 2000, 0, 0);
				} else if (state[3] == 1) {
					set_State( -1, 1000, 0, 0);
				}
				break;
				case 8:
					set_State(  -1, 1000, 0, 0);
					break; 
			}
			break;
		case 2000:
			if (key != 131 && key != 8) {
				break;
			}
			// Releases the wait loop in draw_MenuRecommand phase 2000 so it can move to the next
			// entry.
			if (state[2] == 0) {
				state[2] = 1;
			}
			break;
		case 3000:
			if (key != 131 && key != 8) {
				break;
			}
			set_State( -1, 10000, 0, 0);
			break;
		}
	}

	/**
	 * Every recommendation page uses this routine. It draws the panel, wraps str at 165 px, hands
	 * the lines to Address.draw_String with the given type, then flushes and pauses 200 ms.
	 */
	private void draw_RecommandString(Graphics g, String str, int type) {
		Root.root.menu.draw_BackGround(g, 0);
		String[] astr = XRes.get_StringDivide(165, str);
		Address.draw_String(g, astr, S.WID, S.HEI, type);
		Root.flush();
		Root.sleep(200);
	}

	////////////////////////////////////////////////////////////////////////////
	//更新连接信息
	////////////////////////////////////////////////////////////////////////////
	private String[] str_event;

	/**
	 * Sub-screen of the start menu's phase 400, with its own sub-phase in state[2]. Phase 10 asks
	 * whether to connect, phase 100 shows scrolling text 55, and phase 10000 returns to the start
	 * menu on entry 4.
	 */
	private void draw_Event(Graphics g, int select) {
		switch (state[2]) {
		case 0: //start
			// Moves to sub-phase 10 with choice 0.
			set_State( -1, -1, 10, 0);
			break;
		case 10:
			// The message is cleared here, so phase 100 splits it again from text 55 each time
			// this prompt is passed.
			str_event = null;
			S.draw_ConnectInfo(g, S.get_Str(54), select);

			set_Word(g, 54, 19, 4, S.WID - 45, 20, false, true);
			Root.flush();
			break;
		case 100:
			if (str_event == null) {}

			boolean bigsize = S.HEI > 250;
			int y_top = bigsize ? 45 : 20;
			int y_btn = S.HEI - S.Y2(30);

			if (str_event == null) {
				// The text is wrapped to WID-40 once and kept in str_event while the screen stays
				// in phase 100.
				str_event = XRes.get_StringDivide(S.WID - 40, S.get_Str(55));
			}
			Root.root.menu.draw_BackGround(g, 1);
			// The panel has the same width and centring as the info screen's: WID-2 wide on
			// 176-wide screens, WID-20 elsewhere.
			int w = S.WID == 176 ? S.WID - 2 : S.WID - 20;
			int s = (S.WID - w) / 2;
			XGraphics.drawClip(g, S.IMG_MENU, 14, S.WID / 2, S.HEI - 20, 2, 16);
			g.setColor(200);
			XGraphics.setColor(g, 0xffffff);
			XGraphics.fillRect(g, s, y_top, w, y_btn - y_top);
			XGraphics.reset_Alpha(g);

			// state[3] is the scroll position and is replaced by whatever SHARE.draw_Msg returns
			// for it.
			int scroll = SHARE.draw_Msg(g, str_event, state[3], y_top, y_btn);
			if (state[3] != scroll) {
				state[3] = scroll;
			}
			set_Word(g, 54, 19, 4, S.WID - 45, 20, false, true);
			Root.flush();
			break;
		case 10000:
			str_event = null;
			set_State(F_MSTART, 100, 0, 4);
			break;
		}
	}

	private void key_Event(int key) {
		switch (state[2]) {
		case 10:
			// Key 8 counts as confirming choice 1, so it leaves in the same way as picking the
			// second option.
			if (key == 8) {
				key = 131;
				state[3] = 1;
			}

			switch (key) {
			case 131:
				// Choice 0 opens the message (100) and choice 1 leaves (10000).
				state[2] = (state[3] == 0) ? 100 : 10000;
				break;
			case 142:
				state[3] = 0;
				break;
			case 145:
				state[3] = 1;
				break;
			}
			break;
		case 100:
			switch (key) {
			case 8:
				set_State( -1, -1, 10000, -1);
				break;
			case 141:
				// Scrolling up stops at 0. Scrolling down only adds to state[3] here, and the next
				// paint replaces it with the value from SHARE.draw_Msg.
				if (state[3] > 0) {
					state[3]--;
				}
				break;
			case 146:
				state[3]++;
				break;
			}
			break;
		}
	}

}
