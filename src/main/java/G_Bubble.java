/*
 * A vertical-scrolling bubble minigame, run one frame at a time through a state machine in
 * state[0]. paint draws and advances each state: init, tutorial, item reel, ready, play, pause,
 * end and the exit transitions, while keyPressed changes the same state array from key codes.
 * During play, set_User moves the player, set_Enermy moves and spawns the records in vv, and then
 * is_Hit and is_Down decide whether the run ends. Every record is a Player whose slots are
 * addressed by the int constants below. TEST must load the tuning arrays before play, because
 * several methods divide by their entries.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class G_Bubble extends G_Abstract{
	/**
	 * Sideways pixels the player moves per frame while not trapped, applied toward DIR.
	 */
	private int F_SPEED_V;//キャラクター移動速度
	private int[] F_SPEED_ADD;//モンスター速度 {⇒ ベース ⇐ 点数÷　足す分}
	private int[] F_INPUT_ADD;//バブルから抜けるのに必要な押下回数 {⇒ ベース ⇐ 点数÷　足す分}
	private int F_POINT;//距離が進んだ時に加算されるポイント
	private int F_POINT_RANGE;//距離「指定の数値分」進んだら　ポイントが加算される
	private int[] F_BUBBLE_FAST;//高速バブル {ベース　出現率 ⇒ ベース　⇐ 点数÷　足す確率の分}
	private int[] F_BUBBLE_CHAR;//闇バブル {ベース　出現率 ⇒ ベース　⇐ 点数÷　足す確率の分}
	private int[] F_BUBBLE_NUM;//バブルの数　{ 出現数＋点数÷出現数の足すベース } 出現数よりも出現中の数が多い場合は出さない


	private int[] F_RATE_EXT;//アイテム出現率の追加分


	/**
	 * Set by set_Init: 30 when S.WID is over 176, otherwise 10. It places the scrolling side walls
	 * and, plus 10, the player's horizontal clamp.
	 */
	private int STARTX = 0;//左右のガゼン　スライド開始時の位置

	/**
	 * Three spawn lanes at one quarter, one half and three quarters of the screen width. Lane
	 * indexes passed to add_Enermy must be 0 to 2.
	 */
	private final int F_GAP[] = {S.WID/4,S.WID/2,S.WID/4*3};

	public G_Bubble(int num,int state){
		F_GAME = num;
		F_STATE = state;

	}

	/**
	 * Slot indexes into Player info. TYPE_GAP and ADD_GAP are both 15, so on one record they read
	 * and write the same value.
	 */
	public final int BDIR = 0;
	public final int PXX = 2;
	public final int INDEX = 3;
	public final int DIR = 4;
	public final int TYPE = 5;
	public final int CNT = 6;
	public final int CNT_PRESS = 7;
	public final int DIE = 8;
	public final int ANG = 9;
	public final int SPEED = 10;
	public final int WID = 11;
	public final int HEI = 12;
	public final int MOVE = 13;
	public final int ADD_RANGE = 14;
	public final int ADD_GAP = 15;
	public final int TYPE_GAP = 15;
	public final int MAX = 18;
	public final int SPEED_ITEM = 19;//アイテムを食べた時点でのスピード


	/**
	 * Presses needed to leave a bubble: the base plus the total points divided by the step,
	 * lowered by 2 for character index 4. For example, {5,100} with 250 points gives 5 + 2 = 7, or
	 * 5 for index 4. A step of 0 throws ArithmeticException.
	 */
	private int get_Escape(){
		int rtn = F_INPUT_ADD[0] + get_TotalPoint(true)/F_INPUT_ADD[1];
		if(user.getInfo(INDEX) == 4){
			rtn -= 2;
		}
		return rtn;
	}

	/**
	 * Copies tuning values from the table: single values with S.get and arrays with S.getA, keyed
	 * by row number. It must run before play, since get_Escape, add_Enermy, set_Point and
	 * set_Enermy read these fields.
	 */
	public void TEST(int[][] ary){
		F_SPEED_V = S.get(ary,40);
		F_SPEED_ADD = S.getA(ary,43);
		F_INPUT_ADD = S.getA(ary,44);
		F_POINT = S.get(ary,48);
		F_POINT_RANGE = S.get(ary,49);
		F_BUBBLE_FAST = S.getA(ary,50);
		F_BUBBLE_CHAR = S.getA(ary,51);
		F_BUBBLE_NUM = S.getA(ary,52);
		F_RATE_COIN = S.get(ary,55);
		F_RATE_EGG = S.get(ary,56);
		F_RATE_COIN_NIGHT = S.get(ary,57);
		F_RATE_EGG_NIGHT = S.get(ary,58);
		F_RATE_EXT = S.getA(ary,59);
	}

	public void keyPressed(int keycode) {
		switch (state[0]) {
		case 200:
			// Key 8 during the tutorial only raises state[2]; paint then sees it and moves on to
			// item selection.
			if(keycode == 8){
				if(state[2] == 0){
					state[2] = 1;
				}
			}
			break;
		case 500:
			key_ItemSelect(keycode);
			break;

		case 444:
			switch(keycode){
			case 190:
				state[0] = 2000;//⇒ ゲーム再開
				break;
			default:

			}
			break;

		case 2000://GAME
			switch(keycode){
			case 190:
				state[0] = 444;//⇒ ポーズ
				break;
			case 131:
				set_Press();
				break;
			case 8:
				// Leaving mid-game saves the result first, then opens the option screen (30000)
				// and stops sound.
				set_ResultSave(F_GAME);

				set_State(30000,-1,-1,-1);
				Root.root.snd.stopSound();
				break;
			}
			break;
		case 3000://ENDING
			if(state[1] == 1500){//一段階目最初
				if(keycode == 131){
					set_State(-1,2000,-1,-1);
				}
			}else if(state[1] == 2000){
				switch(keycode){
				case 142:
				case 145:
					S.play(18,false);
					// Keys 142 and 145 step the end-menu choice in state[3] by -1 or +1 over three
					// entries; the confirm branch below reads it as 0, 1 or 2.
					state[3] = S.set_Lotate(state[3],keycode == 142 ? -1:1,3);
					break;
				case 8:
				case 131:
					S.play(0,false);
					// Choice 0 goes to the egg room (40000), choice 1 restarts (10000 then 100)
					// and choice 2 goes to game select (20000).
					if(state[3] == 0){
						set_State(40000,0,0,-1);
					}else if(state[3] == 1){
						set_State(10000,0,0,-1);
					}else if(state[3] == 2){
						set_State(20000,0,0,-1);
					}
					break;
				default:
				}
			}

			break;

		case 30000:
			SHARE.key_GOption(keycode);
			break;
		default:
		}
	}

	public void keyReleased(int keycode) {
	}
	public void set_Press(){
		// Each press flips the direction between 0 (right) and 1. While trapped (CNT > 0) it also
		// banks one press, capped at CNT, which set_User spends to break out.
		user.setInfo(DIR,user.getInfo(DIR) == 0 ? 1:0);
		int cnt = user.getInfo(CNT);
		if(cnt > 0){
			if(user.getInfo(CNT_PRESS) < cnt){
				user.setInfoAdd(CNT_PRESS,1);
			}
		}
	}



	public void paint(Graphics g) {
		switch(state[0]){
		case 0://初期化・雨チェックなど
			set_Init();
			set_State(200,0,0,0);
			break;
		case 100://新しく始める
			set_Init();
			set_State(400,0,0,0);
			break;
		case 200://チュートリアル
			draw_Back(g);
			draw_User(g);
			draw_Info(g);
			// The tutorial loops until keyPressed sets state[2]. state[3] counts frames for the
			// animation.
			if(state[2] == 0){
				draw_Tip(g,F_GAME);
				draw_TipAni(g,state[3]++);
				Root.flush();
			}else{
				set_State(400,0,0,0);
				set_ItemSelect();
			}

			break;
		case 400://アイテム選択
			set_ItemSelect();
			set_State(500,0,40,0);
			break;
		case 444:
			XGraphics.drawImage(g, S.IMG_SHARE, 38, S.WID/2, S.HEI/2,3);
			XGraphics.drawImage(g, S.IMG_SHARE, 39, S.WID/2, S.HEI/2,3);
			XGraphics.drawImage(g, S.IMG_SHARE, 38, S.WID - 32, S.HEI-16,3);
			S.draw_Info(g,S.WID -30,S.HEI- S.Y2(20) + 10, 2);

			Root.flush();
			break;

		case 500://アイテム選択用 REEL
			draw_Back(g);
			draw_User(g);
			draw_Info(g);
			// state[2] counts down from 40 (set at state 400) as the reel timer. A result of 0 or
			// more ends the reel; 100 means no item, so ITEM is left unchanged.
			int result = draw_ItemSelect(g,state[1],state[2]--,state[3] != 0);
			if(result >= 0){
				if(result != 100){
					user.setInfo(ITEM,result);
				}
				set_State(1000,0,0,0);
			}
			Root.flush();
			break;

		case 1000://ゲーム準備
			draw_Back(g);
			draw_User(g);
			draw_Info(g);
			boolean flag = draw_Ready(g);
			Root.flush();
			if(flag){
				set_State(2000,0,0,0);
			}
			break;
		case 2000://GAME
			// The play frame is drawn and flushed before collisions are checked, so the frame that
			// ends the run is still shown. Either a hit on a deadly bubble or leaving the screen
			// vertically moves to 3000.
			playGame(g);
			Root.flush();

			//衝突処理
				if(is_Hit()){
					set_State(3000,0,0,0);
				}
				if(is_Down()){
					set_State(3000,0,0,0);
				}
			break;
		case 3000:
			draw_GameEnd(g);
			break;
		case 10000:
			set_ResultSave(F_GAME);
			set_State(100,0,0,0);
			break;
		case 20000:
			set_ResultSave(F_GAME);
			SHARE.set_MoveGameSelect();
			break;
		case 30000:
			draw_Back(g);
			draw_Info(g);
			if(!SHARE.draw_GOption(g)){
				set_State(2000,-1,-1,-1);
			}
			break;
		case 40000:
			set_ResultSave(F_GAME);
			SHARE.set_MoveEggRoom();
			break;
		}


	}


	public void playGame(Graphics g){
		set_User();
		set_Enermy();
		if(!S.is_Preview()){
			draw_Back(g);
		}
		draw_Enermy(g);
		draw_User(g);
		draw_Info(g);
		if(S.frame%20 == 0){
			S.play(40,false);
		}
	}

	public void draw_TipAni(Graphics g,int count){
		// Halving and wrapping gives a 100-frame loop of 50 steps. Steps 0–9 drift right, 10–19
		// show a press and drift back left, 20–24 bring a bubble up from below, 25–34 show the
		// trapped player mashing with pops at 30 and 31, and 35–49 show the instruction text.
		count = (count/2)%50;
		// Drawing is clipped to a 150×100 box around the centre; reset_Clip at the end restores
		// it.
		g.setClip(S.WID/2 - 75, S.HEI/2 - 50,150,100);


		if(count < 10){
			Root.root.start.draw_Key(g,S.WID/2 - 40,S.HEI/2 - 10,131, false);
			S.draw_Char(g,0,S.C_MOVE,0,S.WID/2 + count*4,S.HEI/2 - 30 + count*2);
			draw_Bubble(g,0,S.WID/2 + count*4,S.HEI/2 - 30 + count*2);

		}else if(count < 20){
			Root.root.start.draw_Key(g,S.WID/2 - 40,S.HEI/2 - 10,131, count == 10);
			//逆
			S.draw_Char(g,0,S.C_MOVE,1,S.WID/2 + 40 - (count-10)*4,S.HEI/2 - 30 + count*2);
			draw_Bubble(g,1,S.WID/2 + 40 - (count-10)*4,S.HEI/2 - 30 + count*2);
			if(count == 10){
				XGraphics.drawClip(g, S.IMG_SHARE, 45,S.WID/2 + 35, S.HEI/2,2,20);
			}


		}else if(count < 25){
			S.draw_Char(g,0,S.C_MOVE,1,S.WID/2,S.HEI/2 + 10);
			XGraphics.drawClip(g, S.IMG_BUBBLE, 6,S.WID/2, S.HEI/2 + 240 -count*10,S.frame%3,40);
		}else if(count < 35){
			if(count <= 31){
				Root.root.start.draw_Key(g,S.WID/2 - 40,S.HEI/2 - 10,131, S.frame%2 == 0);
			}

			S.draw_Char(g,0,S.C_MOVE,count < 32 ? count%2:1,S.WID/2,S.HEI/2+10);

			if(count <= 29){
				XGraphics.drawClip(g, S.IMG_BUBBLE, 6,S.WID/2, S.HEI/2,S.frame%3,40);
			}else if(count == 30){
				XGraphics.drawClip(g, S.IMG_BUBBLE, 7,S.WID/2, S.HEI/2,1,35);
			}else if(count == 31){
				XGraphics.drawClip(g, S.IMG_BUBBLE, 7,S.WID/2, S.HEI/2,0,35);
			}
		}else{
			Root.root.start.draw_Key(g,S.WID/2 - 60,S.HEI/2 - 40,131, (S.frame%20)/5 == 0);
			Root.root.start.draw_Key(g,S.WID/2 - 60,S.HEI/2 +20,131, (S.frame%2 == 0));
			XGraphics.drawString(g,S.get_Str(6),S.WID/2 - 40,S.HEI/2 - 40, 6, 0);
			XGraphics.drawString(g,S.get_Str(7),S.WID/2 - 70,S.HEI/2 - 10, 6, 0);
			XGraphics.drawString(g,S.get_Str(8),S.WID/2 - 40,S.HEI/2 + 20, 6, 0);
		}


		XGraphics.reset_Clip(g);
	}




	public void set_Init(){
		set_MemoryNullGame();
		if(S.WID > 176){
			STARTX = 30;
		}else{
			STARTX = 10;
		}

		// Every game object except the player lives in vv, so replacing it clears all bubbles,
		// items and decorations from a previous run.
		vv = new Vector<>();
		add_User();
		set_Weather(user,WEATHER);
		// RWEATHER keeps the weather chosen at start; draw_Info uses it to decide on the night
		// overlay.
		user.setInfo(RWEATHER,user.getInfo(WEATHER));
		init_Max();
	}

	public boolean is_Hit(){
		boolean rtn = false;

		int utype = user.getInfo(TYPE);
		// While trapped (TYPE not 0) nothing collides, so a carried player cannot be caught twice.
		if(utype != 0){
			return false;

		}


		int px = user.getInfo(PX);
		int py = user.getInfo(PY);

		for(int tem = 0;tem < vv.size();tem++){
			Player e = (Player)vv.elementAt(tem);
			int die = e.getInfo(DIE);
			if(die <= 0){
				int type = e.getInfo(TYPE);
				int ex = e.getInfo(PX);
				int ey = e.getInfo(PY);
				// Overlap is tested as a box: both the x and y distances must be under F_HITX and
				// F_HITY.
				if(Math.abs(px - ex) < F_HITX && Math.abs(py - ey) < F_HITY){
					// Touching any bubble that still has presses left traps the player. CNT is the
					// bubble's count plus 2, because set_User releases at 2, and the player then
					// rises at that bubble's speed.
					if(e.getInfo(CNT) > 0 && type < 10){//通常モンスタのみ踏み潰し
						user.setInfo(CNT,e.getInfo(CNT) + 2);
						user.setInfo(CNT_PRESS,0);
						user.setInfo(TYPE,1);
						user.setInfo(SPEED_ITEM,e.getInfo(SPEED));
					}
					switch(type){
					// A normal bubble is absorbed: DIE 100 has set_Enermy remove it on the next
					// frame.
					case -1:
						e.setInfo(DIE,100);
						S.playVib(100);
						break;
					case 0:
						// A dark bubble (TYPE 0) kills. The death marker is placed between the two
						// centres, 10 pixels up, and the bubble's CNT of -2 starts its pop frames
						// in draw_Enermy.
						user.setInfo(DIE_X,(px+ex)/2);
						user.setInfo(DIE_Y,(py+ey)/2 - 10);
						user.setInfo(DIE,100);
						e.setInfo(CNT,-2);
						rtn = true;
						S.playVib(1000);

						S.play(29,false);
						break;
					case 10:
						// Items set DIE 1, which set_Enermy counts up to 10 and then marks for
						// removal, while draw_Enermy plays the pickup frames.
						user.setInfoAdd(COIN,1);
						e.setInfo(DIE,1);
						S.play(17,false);
						set_DisplayItem();
						break;
					case 11:
						user.setInfoAdd(EGG,1);
						e.setInfo(DIE,1);
						S.play(24,false);
						set_DisplayItem();
						break;
					}
				}
			}
		}
		return rtn;
	}

	private boolean is_Down(){
		boolean rtn = false;
		int uy = user.getInfo(PY);
		// The run also ends when a bubble carries the player above y 0 or when falling takes them
		// more than 10 pixels below the screen.
		if(uy < 0){
			rtn = true;
		}else if(uy > S.HEI + 10){
			rtn = true;
		}
		return rtn;

	}

	private void draw_Info(Graphics g){
		int cx = user.getInfo(DIE_X);
		int cy = user.getInfo(DIE_Y);
		// The marker shows while both coordinates are nonzero and clears after DIE_COUNT passes 5.
		// A marker exactly on x 0 or y 0 never shows.
		if(cx != 0 && cy != 0){
			XGraphics.drawImage(g, S.IMG_SHARE, 14, cx, cy, 3);
			int cnt = user.setInfoAdd(DIE_COUNT,1);
			if(cnt > 5){
				user.setInfo(DIE_X,0);
				user.setInfo(DIE_Y,0);
			}
		}

		switch(user.getInfo(RWEATHER)){
		case 1:
			if(state[0] < 3000){
				draw_Night(g,user.getInfo(PX),user.getInfo(PY),true,15);
			}
			break;
		}
		draw_TopInfo(g,true,F_GAME);
	}

	private void draw_GameEnd(Graphics g){
		int point = get_TotalPoint(true);
		int coin = user.getInfo(COIN);
		int egg = user.getInfo(EGG);
		int index = user.getInfo(INDEX);

		switch(state[1]){
		case 0:
			draw_Back(g);
			draw_Enermy(g);
			draw_Info(g);

			// Substate 0 plays the game-over motion, 1000 the game-over banner, optionally 1500
			// the unlock screen, and 2000 the results menu that keyPressed drives.
			if(is_GameOverMotion(g,state[3]++,index)){
				set_State(-1,1000,0,0);
			}
			Root.flush();
			break;
		case 1000:
			draw_Back(g);
			draw_Enermy(g);
			draw_Info(g);
			boolean flag = draw_GameOver(g);
			if(flag){
				set_State(-1,2000,0,1);
				// Reaching 1000 points unlocks the next level once: open_game goes from 10 or less
				// to 11, is saved, and the unlock screen (1500) replaces the results. set_Check
				// runs once, at this transition.
				if(point >= 1000 && S.USER.open_game[F_GAME] <= 10){
					S.USER.open_game[F_GAME] = 11;
					S.USER.saveOpenGame();
					set_State(-1,1500,0,1);
				}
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
			SHARE.draw_Result(g,F_GAME, point, coin, egg, user.getInfo(ITEM),state[3]);
			Root.flush();
			break;
		}

	}
	private void set_Check(){
		int point = get_TotalPoint(true);

		S.USER.setAdd(S.USER.CNT_POINT,point);

		// A night run with no item adds to DIE_NIGHT; from the third such run on, each one calls
		// CDomain.Do_Clear(10).
		if(S.USER.GAME_WEATHER == 1 && user.getInfo(ITEM) == 0){//night no item
			DIE_NIGHT++;
			if(DIE_NIGHT >= 3){
				CDomain.Do_Clear(10);
			}
		}
	}

	private void set_ResultSave(int game){
		int point = get_TotalPoint(true);
		int coin = user.getInfo(COIN);
		int egg = user.getInfo(EGG);
		set_ResultSave(game, point, coin, egg);
	}



	private void draw_Background(Graphics g){

		int weather = user.getInfo(WEATHER);
		// Night (any weather other than 0) uses a darker blue fill and passes -7 to the hill
		// images.
		int gam = weather == 0 ? 0:-7;

		XGraphics.fillRect(g,0,0,S.WID,S.HEI, weather == 0 ? 0x4992FF:0x2449AA);

		XGraphics.drawImageSX(g, S.IMG_BUBBLE, 0,S.X(60),S.HEI - S.Y2(60),3,gam,100);
		XGraphics.drawImageSX(g, S.IMG_BUBBLE, 1,S.X(130),S.HEI - S.Y2(60),3,gam,100);

		XGraphics.drawImageSX(g, S.IMG_BUBBLE, 3,S.X(40),S.HEI - S.Y2(30),3,gam,100);
		XGraphics.drawImageSX(g, S.IMG_BUBBLE, 3,S.X(95),S.HEI - S.Y2(20),3,gam,100);
		XGraphics.drawImageSX(g, S.IMG_BUBBLE, 3,S.X(150),S.HEI - S.Y2(40),3,gam,100);
	}

	private void draw_Back(Graphics g){
		if(state[0] != 2000){
			S.frame--;//Playbackじゃないため1回ズレる
		}

		draw_Background(g);

		int weather = user.getInfo(WEATHER);
		for(int tem = 0;tem < vv.size();tem++){
			Player p = (Player)vv.elementAt(tem);
			int	x = p.getInfo(PX);
			int	y = p.getInfo(PY);
			int type = p.getInfo(TYPE);
			switch(type){
			// Decoration type 20 is moved here rather than in set_Enermy: PY changes by -12 to +2
			// per frame, so on average it rises.
			case 20:
				if(S.frame%15 > 10){
					XGraphics.drawClip(g, S.IMG_BUBBLE, 5,x, y,1,42);
				}else{
					XGraphics.drawClip(g, S.IMG_BUBBLE, 5,x, y,0,42);
				}
				p.setInfoAdd(PY, -12+S.frame%15);

				break;
			case 21:
			case 22:
				// Types 21 and 22 pick clip frame 1 or 0 through 22 - type and jitter sideways by
				// a random offset.
				XGraphics.drawClip(g, S.IMG_BUBBLE, 8,x + S.get_Random(2,true), y,22 - type,8);
				break;
			case 23:
				XGraphics.drawImageSX(g, S.IMG_BUBBLE, 2, x, y,3,weather == 0 ? 0:-7,100);
				// Type 23 drifts left by lowering PXX, which set_Enermy copies into PX because its
				// MOVE is 0. It also sinks 1 pixel every 15 frames.
				p.setInfoAdd(PXX,-1);
				if(S.frame%15 == 0){
					p.setInfoAdd(PY,1);
				}

				break;
			}
		}

		// The walls scroll upward with a 139-pixel period. HEI/139 + 2 tiles cover the screen at
		// any offset; for example, HEI 320 draws 4 tiles from y 0 or above.
		int ay = S.frame%139;
		for(int tem = 0;tem < S.HEI/139+2 ;tem++){
			int yy = -ay + tem*139;
			XGraphics.drawImageEX(g, S.IMG_NON, 30 + weather, STARTX, yy, 24, 0);
			XGraphics.drawImageEX(g, S.IMG_NON, 30 + weather, S.WID-STARTX, yy, 20, 1);
			if(tem%2 == 0 && S.frame%20 > 5){
				XGraphics.drawImage(g, S.IMG_BUBBLE, 9, STARTX - 18, yy + 105, 3);
			}else if(tem%2 == 1 && S.frame%30 > 5){
				XGraphics.drawImage(g, S.IMG_BUBBLE, 9, S.WID-STARTX + 18, yy + 105, 3);
			}
		}
		return;
	}

	private void add_User(){
		int index = 0;
		user = new Player();
		user.setInfo(INDEX,S.USER.SELECT);
		user.setInfo(PX,S.WID/2);
		// The player starts near the top and falls 1 pixel per frame through SPEED, so with no
		// input is_Down eventually ends the run.
		user.setInfo(PY,60);
		user.setInfo(SPEED,1);
		user.setInfo(MAX,2);

		Image img = XGraphics.getImageExt(S.IMG_CHAR, index,0);
		user.setInfo(WID,img.getWidth());
		user.setInfo(HEI,img.getHeight());
		user.setInfo(ADD_GAP,70);

		set_Weather(user,WEATHER);

	}

	private void set_User(){
		int dir = user.getInfo(DIR);
		int type = user.getInfo(TYPE);
		int cnt = user.getInfo(CNT);

		if(type == 0){
			// In normal mode the player moves sideways toward DIR and down by SPEED, while CNT
			// counts down any remaining pop frames after a release.
			user.setInfoAdd(PX,dir == 0 ? F_SPEED_V:-F_SPEED_V);
			user.setInfoAdd(PY,user.getInfo(SPEED));

			if(cnt > 0){
				user.setInfoAdd(CNT,-1);
			}
		}else{//スピードアップ

			// SPEED_ITEM holds the catching bubble's negative speed, so a trapped player rises
			// with it.
			user.setInfoAdd(PY,user.getInfo(SPEED_ITEM));

			int cnt_press = user.getInfo(CNT_PRESS);
			// Each banked press spends one from CNT_PRESS and one from CNT and shakes x by 3
			// pixels, alternating by parity, until CNT reaches 2.
			if(cnt > 2){
				if(cnt_press > 0){
					user.setInfoAdd(CNT_PRESS,-1);
					user.setInfoAdd(CNT,-1);
					user.setInfoAdd(PX,cnt%2 == 0 ? -3:3);
				}
			}

			// cnt was read before this frame's changes, so release comes the frame after CNT hits
			// 2. Normal mode then counts 2 and 1 down, showing the pop frames in draw_User.
			if(cnt == 2){//終了
				user.setInfo(TYPE,0);
				user.setInfo(SPEED_ITEM,0);
				S.playVib(100);
				S.play(27,false);
			}




		}
		//移動範囲の上限・下限
		int limit_x = STARTX + 10;
		// ux is read after this frame's move, so the clamp applies at once. With STARTX 30 on a
		// 240-wide screen, x stays within 40 to 200.
		int ux = user.getInfo(PX);
		if(ux < limit_x){
			user.setInfo(PX,limit_x);
		}
		if(ux > S.WID - limit_x){
			user.setInfo(PX,S.WID - limit_x);
		}

		user.setInfoAdd(RANGE, 1);
		set_Point();

	}

	private void set_Point(){
		int bnum = user.getInfo(ADD_RANGE);
		int fnum = user.getInfo(RANGE);
		// Points are paid per whole F_POINT_RANGE frames since the last payout, and ADD_RANGE
		// jumps to the current RANGE. For example, with range 10 and point 5, a gap of 25 pays 10
		// points and the 5 leftover frames are dropped.
		int value = (fnum - bnum)/F_POINT_RANGE;
		if(value > 0){
			set_AddPoint(value*F_POINT);
			user.setInfo(ADD_RANGE, fnum);
		}
	}




	private void draw_User(Graphics g){

		int index = user.getInfo(INDEX);
		int x = user.getInfo(PX);
		int y = user.getInfo(PY);
		int dir = user.getInfo(DIR);//0 ⇒　右
		int bdir = user.getInfo(BDIR);//0 ⇒　右
		int cnt = user.getInfo(CNT);


		if(cnt > 0){
			S.draw_Char(g,index,S.C_STOP2,dir,x,y);
		}else{
			// BDIR remembers last frame's direction, so a turn shows frame 4 and plays sound 10
			// only on the frame the direction changes.
			if(dir != bdir){
				S.draw_Char(g,index,4,dir,x,y);
			}else{
				S.draw_Char(g,index,S.C_MOVE,dir,x,y);
			}
		}
		if(dir != bdir){
			S.play(10,false);
		}
		user.setInfo(BDIR,dir);

		if(cnt > 0){
			// CNT 2 and 1 are the two pop frames after escape; larger counts show the intact,
			// wobbling bubble.
			switch(cnt){
			case 1:
				XGraphics.drawClip(g, S.IMG_BUBBLE, 7,x, y-10,1,35);
				break;
			case 2:
				XGraphics.drawClip(g, S.IMG_BUBBLE, 7,x, y-10,0,35);
				break;
			default:
				XGraphics.drawClip(g, S.IMG_BUBBLE, 6,x, y-10,S.frame%3,40);
				break;
			}




		}

		draw_Bubble(g,dir,x,y);



 	}

	private void draw_Bubble(Graphics g,int direct,int x,int y){

		// The player's own trail bubble shows on 3 of every 5 frames, offset 5 pixels behind the
		// facing direction.
		int cnt = S.frame%5;
		if(cnt < 3){
			Image img = XGraphics.getImageExt(S.IMG_NON, 26,direct);


			XGraphics.drawClip(g, img,x + (direct == 0 ? -5:5), y-5,3,cnt,23);

		}


	}

	public void add_Enermy(int type,int ytype){
		Player p = new Player();
		int index = get_MON_Character(user.getInfo(INDEX));

		int xx = F_GAP[ytype] + S.get_Random(40,false);
		// SPEED is negative, so bubbles rise from below the screen. For example, {3,200} with 400
		// points gives a speed of 5 before the random part; a fast bubble uses 5*3/2 = 7.
		int speed_num = F_SPEED_ADD[0] + get_TotalPoint(true)/F_SPEED_ADD[1];

		p.setInfo(PX,xx);
		p.setInfo(PXX,xx);
		p.setInfo(PY,S.HEI + 20 + S.get_Random(50,true));
		p.setInfo(ANG,5+S.get_Random(20,true));
		p.setInfo(TYPE,type);
		p.setInfo(INDEX,index);
		p.setInfo(TYPE_GAP,ytype);
		if(type >= 0 && type < 10){
			p.setInfo(WID,F_HITX);
			p.setInfo(HEI,F_HITY);
		}else{
			p.setInfo(WID,F_HITX);
			p.setInfo(HEI,F_HITY);
		}
		p.setInfo(SPEED,-(speed_num + S.get_Random(2,true)) );

		p.setInfo(MOVE,5+S.get_Random(10,true));



		int press_num = get_Escape();

		// Items get no press count, so they never trap the player in is_Hit.
		if(type != 10 && type != 11){
			p.setInfo(CNT,press_num + S.get_Random(4,true));
		}


		switch(type){
		// Spawn kinds are mapped to live types: 0 and 1 become ordinary bubbles (-1), with 1
		// faster, and 2 becomes the deadly bubble (0).
		case 0:
			p.setInfo(TYPE,-1);
			break;
		case 1:
			p.setInfo(TYPE,-1);
			p.setInfo(SPEED,-(speed_num*3/2 + S.get_Random(2,true)) );
			break;
		case 2:
			p.setInfo(TYPE,0);
			break;
		// Decorations 20–23 ignore the lane and choose their own position. Zero MOVE stops sway,
		// and zero SPEED leaves their motion to draw_Back.
		case 20:
			// setInfo's return value is used here to seed PXX, so the sway centres on the random
			// x.
			p.setInfo(PXX,p.setInfo(PX,S.get_Random(S.WID,true)));//はね
			p.setInfo(PY,S.HEI + 10);//はね
			p.setInfo(SPEED,0);
			p.setInfo(MOVE,0);
			break;
		case 21:
		case 22:
			p.setInfo(PXX,p.setInfo(PX,S.get_Random(S.WID,true)));//ごみ
			p.setInfo(PY,S.HEI + 10);
			p.setInfo(SPEED,-(7+S.get_Random(5,true)) );
			p.setInfo(MOVE,3);
			break;
		case 23:
			p.setInfo(PXX,p.setInfo(PX,S.WID));//闇
			p.setInfo(PY,S.HEI/2 + S.get_Random(20,false));
			p.setInfo(SPEED,0);
			p.setInfo(MOVE,0);
			break;
		}

		vv.addElement(p);
	}

	public void add_EnermyPreview(int type){
		Player p = new Player();
		int index = get_MON_Character(user.getInfo(INDEX));

		// For the preview, the argument is used as the lane index, so it must be 0 to 2. Speed,
		// sway and the press count of 4 are fixed.
		int xx = F_GAP[type];
		p.setInfo(PX,xx);
		p.setInfo(PXX,xx);
		p.setInfo(PY,S.HEI/2 + 70);
		p.setInfo(ANG,5);
		p.setInfo(TYPE,-1);
		p.setInfo(INDEX,index);
		p.setInfo(TYPE_GAP,type);
		p.setInfo(WID,F_HITX);
		p.setInfo(HEI,F_HITY);
		p.setInfo(SPEED,-3);
		p.setInfo(MOVE,5);

		int press_num = 4;
		if(type != 10 && type != 11){
			p.setInfo(CNT,press_num);
		}

		vv.addElement(p);
	}

	private void set_Enermy(){

		int bubble_num = 0;


		int tot = get_TotalPoint(true);
		for(int tem = 0;tem < vv.size();tem++){
			Player p = (Player)vv.elementAt(tem);
			// Removal steps tem back so the next record is not skipped. Records with TYPE under 10
			// (bubbles) are counted toward the spawn cap.
			if(p.getInfo(DIE) == 100){
				vv.removeElementAt(tem);
				tem--;
			}
			if(p.getInfo(TYPE) < 10){
				bubble_num++;
			}
		}

		int[] gapy = new int[3];
		for(int tem = 0;tem < vv.size();tem++){
			Player p = (Player)vv.elementAt(tem);
			int	x = p.getInfo(PX);
			// The value returned by setInfoAdd is used as the moved y for the edge check below.
			int y = p.setInfoAdd(PY,p.getInfo(SPEED));

			int die = p.getInfo(DIE);

			int gap_type = p.getInfo(TYPE_GAP);
			gapy[gap_type] = y;

			if(y < -10){
				p.setInfo(DIE,100);
			}
			// A dying record counts DIE upward and is marked 100 at 10, so set_Enermy removes it
			// on a later frame.
			if(die > 0){
				p.setInfoAdd(DIE,1);
				if(die == 10){
					p.setInfo(DIE,100);
				}
			}else{
				// Live records sway around PXX: ANG grows by 20 each frame, and the get_Cos result
				// scaled by MOVE/100 gives the offset.
				int angle = p.setInfoAdd(ANG, 20);
				int T = p.getInfo(PXX);
				int addx = 100;
				p.setInfo(PX,T + get_Cos(angle)*p.getInfo(MOVE)/addx);
			}
		}

		boolean add = false;

		if(!S.is_Preview()){
			if(S.frame%5 == 0){
				// A spawn is tried only on every fifth frame and only while live bubbles number
				// fewer than the base plus points divided by the step.
				if(bubble_num < F_BUBBLE_NUM[0] + tot/F_BUBBLE_NUM[1]){//バブルが一度に出現する数のチェック
					// One roll serves both checks, so a fast bubble is tried first, a dark bubble
					// only if that fails, and otherwise a normal one. For example, with
					// {300,50,20} at 400 points, a fast bubble spawns when ran is under 70.
					int ran = S.get_Random(1000,true);
					if(!add && tot > F_BUBBLE_FAST[0] && ran < F_BUBBLE_FAST[1] + tot/F_BUBBLE_FAST[2]){
						add = true;
						add_Enermy(1,S.get_Random(3,true));
					}
					if(!add && tot > F_BUBBLE_CHAR[0] && ran < F_BUBBLE_CHAR[1] + tot/F_BUBBLE_CHAR[2]){
						add = true;
						add_Enermy(2,S.get_Random(3,true));
					}
					if(!add){
						add = true;
						add_Enermy(0,S.get_Random(3,true));
					}

				}
			}




			if(get_AddItem(0,F_RATE_COIN, F_RATE_EXT)){
				int gap = S.get_Random(3,true);
					add_Enermy(10,gap);
			}
			if(get_AddItem(1,F_RATE_EGG, F_RATE_EXT)){
				int gap = S.get_Random(3,true);
				add_Enermy(11,gap);
			}

			//はね
			if(S.get_Random(150,true) == 0){
				add_Enermy(20,0);
			}
			//ごみ
			if(S.get_Random(50,true) == 0){
				add_Enermy(21 + S.get_Random(2,true),0);
			}

			//闇
			if(S.get_Random(30,true) == 0){
				add_Enermy(23,0);
			}
		}


	}



	private void draw_Enermy(Graphics g){
		int ux = user.getInfo(PX);
		for(int tem = 0;tem < vv.size();tem++){
			Player p = (Player)vv.elementAt(tem);
			int	x = p.getInfo(PX);
			int	y = p.getInfo(PY);
			int index = p.getInfo(INDEX);
			int type = p.getInfo(TYPE);
			int cnt  = p.getInfo(CNT);
			int die  = p.getInfo(DIE);
			int dir = ux < x ? 0:1;
			switch(type){
			case 0:

				S.draw_Char(g,index,S.C_STOP2,dir,x,y);
				break;

			case 10:
			case 11:

				// For items, form 0 is a coin and 1 is an egg. After pickup, DIE_COUNT advances
				// each frame to animate the item, and DIE 2 and 3 show the pop frames.
				int form = type == 10 ? 0:1;
				if(die != 0){
					p.setInfoAdd(DIE_COUNT,1);
				}

				S.draw_Item(g, x, y, form, 33, p.getInfo(DIE_COUNT));
				if(die == 0){
					XGraphics.drawClip(g, S.IMG_BUBBLE, 6,x, y-10,S.frame%3,40);
				}else if(die == 2){
					XGraphics.drawClip(g, S.IMG_BUBBLE, 7,x, y-10,0,35);
				}else if(die == 3){
					XGraphics.drawClip(g, S.IMG_BUBBLE, 7,x, y-10,1,35);
				}

				break;
			}

			// Types under 20 show their bubble while CNT is above 0. CNT -2 and -1 are pop frames,
			// and counting CNT up to 0 ends them after two frames.
			if(type < 20){
				if(cnt > 0){
					XGraphics.drawClip(g, S.IMG_BUBBLE, 6,x, y-10,S.frame%3,40);
				}else if(cnt == -2){
					XGraphics.drawClip(g, S.IMG_BUBBLE, 7,x, y-10,0,35);
				}else if(cnt == -1){
					XGraphics.drawClip(g, S.IMG_BUBBLE, 7,x, y-10,1,35);
				}
			}
			if(cnt < 0){
				p.setInfoAdd(CNT,1);
			}
		}
	}

}
