/*
 * Shared screen routines for switching screens, the help pages, the in-game option menu and the
 * result panel. Each move method sets Root.STATE, puts the target screen into a start state and
 * empties the image caches. The draw and key pairs are per-frame state machines. The draw method
 * renders and advances a phase kept in a static array, the key method changes that same array, and
 * the draw method returns a flag when its screen is finished. The option menu runs the help pages
 * as one of its phases, so help state and option state can be active together.
 */
import javax.microedition.lcdui.Graphics;

//************************************************************************
//**共通関数
//************************************************************************
public class SHARE {
	
	//***********************************************
	//*移動系
	//***********************************************
	//****************************
	//タマゴルームの移動
	//****************************
	public static void set_MoveEggRoom() {
		Root.STATE = Root.STATE_EGG_ROOM;
		Root.root.eggroom.set_State(Root.root.eggroom.EGG_LIST, 0, 0, 0);
		// Empties both image caches so the next screen loads only the images it draws.
		XGraphics.removeAll();
	}
	//****************************
	//メニューの移動
	//****************************
	public static void set_MoveMenu() {
		Root.STATE = Root.STATE_MENU;
		Root.root.menu.set_State(Root.root.menu.F_MENU, 0, 0, 0);
		XGraphics.removeAll();
	}
	//****************************
	//メニューの移動
	//****************************
	public static void set_MoveSubMenu(int sel1,int sel2,int sel3) {
		Root.STATE = Root.STATE_MENU;
		Root.root.menu.set_State(Root.root.menu.F_MSTART, sel1, sel2, sel3);
		XGraphics.removeAll();
	}
	//****************************
	//ゲーム選択の移動
	//****************************
	public static void set_MoveGameSelect() {
		Root.STATE = Root.STATE_START_GAME;
		Root.root.start.set_State(10, 0, 0, 0);
		XGraphics.removeAll();
	}
	
	
	
	
	
	//**************************************************
	//*説明
	//**************************************************
	private static int PAGE_NUM = 4;
	private static int[] help_sel = { 0, 0, 0 };
	private static String[] help_str;
	public static String cheat;
	
	/**ヘルプ*/
	public static boolean draw_Help(Graphics g) {
		boolean bigsize = S.HEI>250;
		int y_top = bigsize? 45:20;
		int y_btn = S.HEI - S.Y2(30);
		// help_sel holds [phase, page, scroll]. Phase 0 sets up, 100 draws every frame, and 1000
		// tears down and reports completion.
		switch (help_sel[ 0 ]) {
			case 0 :
				XGraphics.removeAll();
				// The setup frame only clears the caches and the digit buffer, so the first call
				// draws nothing.
				help_sel[ 0 ] = 100;
				cheat = "";
				break;
			case 100 : 
				int page = help_sel[ 1 ];
				int scroll = help_sel[ 2 ];
				Root.root.menu.draw_BackGround(g, 1);
				if (bigsize) Root.root.menu.set_Word(g, 53, 8, 4, S.WID-45, 20, false, true);
				
				// A 176 px wide screen gets a 174 px panel and any other width a panel 20 px
				// narrower. For example, WID 240 gives w 220 and a margin s of 10.
				int w = S.WID==176? S.WID-2:S.WID-20;
				int s = (S.WID-w) / 2;
				g.setColor(200);XGraphics.setColor(g, 0xFFFFFF);XGraphics.fillRect(g, s, y_top, w, y_btn-y_top);XGraphics.reset_Alpha(g);
				M_Menu m = Root.root.menu;
				switch( page ) {
					case 0 : m.set_Word(g, 53, 0, 4, S.WID/2, y_top + 15, false, false); break;
					case 1 : m.set_Word(g, 55, 4, 4, S.WID/2, y_top + 15, false, false); break;
					case 2 : m.set_Word(g, 55, 8, 4, S.WID/2, y_top + 15, false, false); break;
					case 3 : m.set_Word(g, 55, 12, 3, S.WID/2, y_top + 15, false, false); break;
					case 4 : m.set_Word(g, 55, 19, 4, S.WID/2, y_top + 15, false, false); break;
					case 5 : m.set_Word(g, 55, 15, 4, S.WID/2, y_top + 15, false, false); break;
					case 6 : m.set_Word(g, 55, 23, 5, S.WID/2-10, y_top + 15, false, false); break;
				}
				int yy = S.HEI-S.Y2(20);
				S.draw_Info(g, S.WID-15, yy+12, 2);
				
				switch (page) {
					case 0 : 
						if( help_str == null ){
							String str = "";
							for( int t = 0; t < 9; t++ ) str += S.get_Str(75 + t);
							str += S.get_Str(95);
							help_str = XRes.get_StringDivide(w-130, str);
						}
						
						// draw_Msg returns the clamped scroll, and storing it back stops extra
						// down presses past the last page from building up.
						int ind = draw_Msg(g,help_str,scroll, y_top, y_btn);
						if( scroll != ind) help_sel[ 2 ] = ind;
						break;
					case 1 :case 2 :
					case 3 :case 6 :
						// Pages 1 to 3 show strings 71 to 73 and page 6 shows string 74. This text
						// is rewrapped on every frame instead of being cached.
						int page_index = page==6? 74:(70+page); 
						String str = S.get_Str( page_index );
						String[] astr = XRes.get_StringDivide(w-130, str);
				
						int ii = draw_Msg(g,astr,scroll, y_top, y_btn);
						if( scroll != ii) help_sel[ 2 ] = ii;
						break;
					case 4 : m.set_Word(g, 55, 19, 4, S.WID/2, y_top + 15, false, true);
						XGraphics.drawImage(g, S.IMG_MENU, 4, S.WID/2, S.HEI/2, 3); break;
					case 5 : 
					draw_Info(g,y_top);
							break;
				}
				// flush_counter%3 makes the two page arrows jitter inward by 0 to 2 px.
				m.draw_Cursor(g, s+15+S.flush_counter%3, y_top+15, 1);
				m.draw_Cursor(g, S.WID-s-15-S.flush_counter%3, y_top+15, 0);
				XGraphics.drawString(g, (page+1) + "/" + PAGE_NUM, S.WID-20, y_btn-15+3, 10, 0);
				Root.flush();
				break;
			case 1000 :
				// A fresh zeroed array resets phase, page and scroll, so the next time help opens
				// it starts on page 0 at the top.
				help_sel = new int[3];
				help_str = null;
				return true;
		}
		return false;
	}
	public static void key_Help(int key) {
		// Keys are collected only while page 0 is shown, each appended as key-48. Keys 48 to 57
		// add one digit and other codes add several characters, and the match check runs only when
		// the buffer is exactly six characters long.
		if (help_sel[1]==0) {
			cheat += (key - 48);
			if (cheat.getBytes().length==6) {
				if (cheat.equals("137979")) {
					// On a match, a one-byte record named "4242" is written, and draw_Info tests
					// for it to show its extra rows.
					S.rmsWrite("4242", new byte[1]); S.play(0, false);
				}
				if (cheat.equals("131379")) S.play(0, false);
			}
		}
		switch (help_sel[ 0 ]) {
			case 100 :
				switch( key ) {
				case 142:
				case 145:
					// Keys 142 and 145 step the page back or forward and return the scroll to the
					// top.
					help_sel[ 1 ] = S.set_Lotate(help_sel[ 1 ], key==142?-1:1, PAGE_NUM);
					help_sel[ 2 ] = 0;
					break;
				case 141:
					S.play(18, false);
					// Keys 141 and 146 move the scroll with no bounds here, because draw_Msg
					// clamps it on the next frame.
					help_sel[ 2 ]--;
					break;
				case 146:
					S.play(18, false);
					help_sel[ 2 ]++;
					break;
				case 190:
					S.play(0, false);
					// Key 190 moves to phase 1000, so the next draw_Help call resets the state and
					// returns true.
					help_sel[ 0 ] = 1000;
					break;
				}
				break;
		}
	}
	
	public static void draw_Info(Graphics g, int y_top) {
		Root.root.menu.set_Word(g, 55, 15, 4, S.WID/2, y_top + 15, false, true);
		// When the record exists, rows are spaced Y(15) apart instead of Y(20) so that a sixth row
		// fits. That row holds three frames placed at -50, 0 and +50 X2 offsets from the centre.
		boolean display = S.exists("4242");
		int starty = S.HEI/2-S.Y(30);
		int gap = display?S.Y(15):S.Y(20);
		for( int tem = 0; tem < 5; tem++ ) {
			XGraphics.drawClip(g, S.IMG_MENU, 3, S.WID/2, starty+tem*gap, tem, 30);
		}
		
		if (display) {
			XGraphics.drawClip(g, S.IMG_MENU, 3, S.WID/2, starty+4*gap, 4, 30);
			XGraphics.drawClip(g, S.IMG_MENU, 3, S.WID/2-S.X2(50), starty+5*gap, 5, 30);
			XGraphics.drawClip(g, S.IMG_MENU, 3, S.WID/2, starty+5*gap, 6, 30);
			XGraphics.drawClip(g, S.IMG_MENU, 3, S.WID/2+S.X2(50), starty+5*gap, 7, 30);
		}
	}
	/**メッセージを描く*/
	public static int draw_Msg(Graphics g,String[] str,int scroll, int top, int btn) {
		// HELP_MAX is the number of text lines per page. The scroll value counts whole pages, not
		// lines.
		int HELP_MAX = (S.HEI - S.Y2(30) - 80) / S.Y2(15);
		int y_top = top;
		int y_btn = btn;
		int w = S.WID==176? S.WID-2:S.WID-20;
		int s = (S.WID-w) / 2;
		if( str != null ) {
			int line_num = str.length;
			//**スクロール
			if( scroll > (str.length-1)/HELP_MAX ) scroll = (str.length-1)/HELP_MAX;
			if( scroll < 0 ) scroll = 0;
			int line_index = scroll*HELP_MAX;
			for( int tem = 0; tem < HELP_MAX; tem++ ) {
				int index = line_index+tem;
				if( index >= line_num ) break;
				XGraphics.drawString(g, str[index], s+5, y_top+40+tem*S.Y2(15), 6, 0);
			}
			//**スクロールバーを描く(仮)
			if( line_num > HELP_MAX ) {
				int pnum = 1+(line_num-1)/HELP_MAX;
				int h,hh, ystart;
				ystart = y_top + S.Y2(20);
				h = (y_btn-y_top-S.Y2(40)) / pnum;
				hh = h*pnum;
				g.setColor(0xff7700);
				g.drawRect(S.WID-s-7, ystart, 5, hh);
				XGraphics.fillRect(g, S.WID-s-7, ystart+h*scroll, 5, hh/pnum,0xff7700);
			}
			return scroll;
		}
		return scroll;
		
	}

	
	
	
	
	
	
	
	/**
	 * hstate holds [phase, unused here, confirm cursor, menu selection 0-4].
	 */
	public static int[] hstate = new int[4];
	private static int[] h_ary = new int[]{ 25, 8, 4, 29, 33 };
	/**終了,ゲーム選択の切り替え*/
	public static boolean draw_GOption(Graphics g) {
		// Phase 0 sets up, 100 shows the menu, and 2000 and 3000 host the help and option screens.
		// Phases 4000 and 5000 ask for confirmation, and phase 10000 leaves.
		switch( hstate[ 0 ] ) {
		case 0 : 
			hstate = new int[4]; hstate[0]=100; S.play(18, false);
			break;
		case 100 :
			int select = hstate[ 3 ];
			// The confirm cursor is reset on every menu frame, so a confirmation dialog always
			// opens on its first choice.
			hstate[2] = 0;
			S.draw_Window(g, 130,170, S.HEI/2, 10);
			// Each row holds the set_Word arguments for one item: the message id, the first word
			// and the word count. The rows sit 27 px apart, at -54 to +54 around mid-screen.
			int[][] info = { { 48, 0, 4 }, { 53, 8, 4 },{ 53, 4, 4 },{ 54, 0, 4 },{ 48, 9, 3 } };
			for( int tem = 0; tem < info.length; tem++ ) {
				int yy = S.HEI/2-54+tem*27;
				if( select == tem ) {
					XGraphics.fillRound(g, S.WID/2, yy, 95, 26, 0x9BEAED);
				}
				// The small per-row y offsets line up the labels of the different items.
				switch( tem ) {
				case 0: Root.root.menu.set_Word(g, info[ tem ][ 0 ], info[ tem ][ 1 ], info[ tem ][ 2 ], S.WID/2+7, yy-2, select == tem, false); break;
				case 1: Root.root.menu.set_Word(g, info[ tem ][ 0 ], info[ tem ][ 1 ], info[ tem ][ 2 ], S.WID/2+7, yy-4, select == tem, false);break;
				case 2: Root.root.menu.set_Word(g, info[ tem ][ 0 ], info[ tem ][ 1 ], info[ tem ][ 2 ], S.WID/2+7, yy-3, select == tem, false);break;
				case 3: Root.root.menu.set_Word(g, info[ tem ][ 0 ], info[ tem ][ 1 ], info[ tem ][ 2 ], S.WID/2+7, yy, select == tem, false);break;
				case 4: Root.root.menu.set_Word(g, info[ tem ][ 0 ], info[ tem ][ 1 ], info[ tem ][ 2 ], S.WID/2+7, yy-4, select == tem, false);break;
				}
				// Each item's icon is frame tem+1 of a strip of 16 px frames.
				XGraphics.drawClip(g, S.IMG_SHARE, 7, S.WID/2-39, yy, tem+1, 16);
			}
			// Bobs the character image up and down with the frame counter.
			int addy = S.get_Lotate(S.flush_counter%4);
			XGraphics.drawImage(g, S.IMG_SHARE,38, S.WID/2-30, S.HEI/2-90+addy, 3);
			XGraphics.drawImage(g, S.IMG_SHARE,39, S.WID/2-30, S.HEI/2-90+addy, 3);
			
			S.draw_Info(g, S.WID-15, S.HEI-S.Y2(20)-10, 2);
			Root.flush();
			break;
		case 1000 : hstate[ 0 ] = 10000; break;
		// Help and options draw inside this menu, and control comes back to phase 100 when their
		// draw methods return true.
		case 2000 : if( draw_Help(g) ) hstate[ 0 ] = 100; break;
		case 3000 : if( M_Menu.draw_Option(g) ) hstate[ 0 ] = 100; break;
		case 4000 : case 5000 : 
			// hstate[2] is the cursor of the confirmation dialog.
			S.draw_ArrayString(g, S.get_Str(66), true, hstate[2], 3, false);
			Root.flush();
			break;
		case 10000 : 
			System.gc();
			// Selection 3 goes to game select and selection 4 to the main menu, and both return
			// true because another screen now owns the frame. Any other selection returns false,
			// which tells the caller to close the menu.
			if( hstate[ 3 ] == 3 ) { set_MoveGameSelect(); hstate = new int[4]; }
			else if( hstate[ 3 ] == 4 ) { set_MoveMenu(); hstate = new int[4]; }
			else { hstate = new int[4]; S.play(0, false);return false; }
		}
		return true;
	}
	public static void key_GOption( int key ) {
		switch( hstate[ 0 ] ) {
		case 100 :
			switch( key ) {
			// Keys 49 to 53 pick items 0 to 4 directly and are then handled as the confirm key
			// 131.
			case 49: hstate[ 3 ] = 0; key = 131; break;
			case 50: hstate[ 3 ] = 1; key = 131; break;
			case 51: hstate[ 3 ] = 2; key = 131; break;
			case 52: hstate[ 3 ] = 3; key = 131; break;
			case 53: hstate[ 3 ] = 4; key = 131; break;
			}
			switch( key ) {
			// Keys -6 and 190 leave with selection 0, so phase 10000 returns false.
			case -6: case 190: hstate[0] = 10000; hstate[3] = 0; S.dyPlaySound(0, true);break;
			case 131 : if (hstate[3]==0) S.dyPlaySound(1, true); 
			// The phase is 1000 plus 1000 times the selection. For example, selection 1 gives 2000
			// (help), selection 3 gives 4000 (confirm game select) and selection 0 gives 1000,
			// which then passes straight to the exit phase.
			hstate[0] = 1000 + 1000*hstate[3]; break;
			// Keys 141 and 146 move the highlight up or down over the five items.
			case 141: case 146: hstate[ 3 ] = S.set_Lotate(hstate[ 3 ], key==141?-1:1, 5);S.play(18, false);break;
			}
			break;
		case 2000 : key_Help(key); break;
		case 3000 : M_Menu.key_Option(key); break;
		case 4000 : case 5000 : 
			// sel[0] is the new cursor position, and sel[1] equal to 1 means the choice was
			// confirmed.
			int[] sel = S.set_Select(key,hstate[2], true);
			hstate[2] = sel[0];
			if( sel[1] == 1 ) {
				// Confirming choice 0 goes to phase 10000, where hstate[3] (3 or 4) picks the
				// destination screen, while the other choice returns to the menu.
				if( sel[0] == 0 ) { hstate[ 0 ] = 10000; S.dyPlaySound(0, true); }
				else hstate[0] = 100;
			}
			break;
		}
	}
	
	/**リザルトの描写*/
	public static void draw_Result(Graphics g,int game,int point,int getcoin,int getegg,int item,int select) {
		// Rain doubles both earnings and item 1 doubles coins again. For example, 10 coins with
		// both active shows 40.
		int coin = getcoin, egg = getegg;
		if( S.USER.GAME_WEATHER == 1 ) {
			coin *= 2;
			egg *= 2;
		}
		if( item == 1 ) coin *= 2;
		// The totals and the best score are only displayed here, and nothing is written back to
		// USER.
		int max = S.USER.top[game];
		int tot_coin = S.USER.get(S.USER.MONEY)+coin;
		int tot_egg = S.USER.get(S.USER.EGG)+egg;
		boolean record = point > max;
		if( point > max ) max = point;
		XGraphics.drawImage(g, S.IMG_SHARE,  20, S.WID/2, S.HEI/2-5, 33);
		XGraphics.drawImage(g, S.IMG_SHARE,  21, S.WID/2, S.HEI/2-5, 17);
		int yy = S.HEI/2-71;
		S.draw_Number(g, max, S.WID/2+35, yy, 10, 0, false);
		// A new best score with a positive point value blinks its mark on three of every four
		// frames.
		if( record && point > 0 && S.flush_counter%4 != 0 ) {
			XGraphics.drawClip(g, S.IMG_SHARE, 30, S.WID/2+60, yy-10, 3, 20);
		}
		yy = S.HEI/2-32;
		S.draw_Number(g, point, S.WID/2+35, yy, 10, 0, false);
		
		yy = S.HEI/2-10;
		if( item == 1 ) {
			// The animation runs on a 15-frame cycle. Frames 0 to 4 raise image 47, frames 5 to 9
			// raise image 10, and frames 10 to 14 draw nothing.
			int cnt = S.flush_counter%15;
			if( cnt < 5 ) {
				//τ
				cnt = S.flush_counter%15;
				if( cnt < 5 ) {
					XGraphics.drawImage(g, S.IMG_SHARE,  47, S.WID/2+60,cnt==0? yy-2:yy-cnt, 3);
				}
			}
			else if( cnt < 12 ) {
				//＄
				cnt = S.flush_counter%15-5;
				if( cnt < 5 ) {
					XGraphics.drawImage(g, S.IMG_SHARE,  10, S.WID/2+60,cnt==0? yy-5:yy-3-cnt, 3);
				}
			}
		}
		
		yy = S.HEI/2+10;
		S.draw_Number(g, coin, S.WID/2-5, yy, 10, 0, false);
		
		S.draw_Item(g, S.WID/2-64, yy, 0, 3, 0);
		
		S.draw_Number(g, tot_coin, S.WID/2+77, yy, 10, 0, false);
		
		yy = S.HEI/2+43;
		S.draw_Number(g, egg, S.WID/2-5, yy, 10, 0, false);
		S.draw_Item(g, S.WID/2-64, yy, 1, 3, 0);
		
		S.draw_Number(g, tot_egg, S.WID/2+77, yy, 10, 0, false);
		
		yy = S.HEI/2+74;
		// Three buttons are spaced 53 px apart. The selected one uses strip frame 4+tem, and
		// arrows sit 25 px to each side of it.
		for( int tem = 0; tem < 3; tem++ ) {
			int xx = S.WID/2-53+tem*53;
			XGraphics.drawClip(g, S.IMG_SHARE, 30, xx, yy, select==tem?4+tem:tem, 20);
			if( tem == select ) {
				int gap = tem==1?31:25;
				gap = 25;
				XGraphics.drawImage(g, S.IMG_SHARE, 29, xx-gap, yy+S.flush_counter%2, 3);
				XGraphics.drawImage(g, S.IMG_SHARE,  29, xx+gap, yy+S.flush_counter%2, 3);
			}
		}
		
	}
}
