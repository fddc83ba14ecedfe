/*
 * A side-scrolling flying game in which the player steers a craft past hanging and falling
 * obstacles while coin and egg items drift in from the right. paint runs a state machine keyed on
 * state[0] (intro, item select, ready, play, pause, game end, options, exits), and keyPressed
 * switches on the same value, so the two must agree on state numbers. During play each frame runs
 * set_User, then add_Enermy, then set_Enermy, then drawing, and finally is_Hit and is_Down decide
 * whether the run ends. All of these share the user Player, the vv vector of enemies and items,
 * and key_type. TEST must load the tuning tables and set_Init must build user and vv before any
 * frame is played.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class G_AirPlane extends G_Abstract{
	/**
	 * Holds the direction key currently held (141, 146, 142 or 145), or 0 when none. keyReleased
	 * clears it only when the released key matches, so a second key pressed before the first is
	 * released stays in force.
	 */
	public int key_type;
	public G_AirPlane(int game_num, int state) {
		 F_GAME = game_num;
		 F_STATE = state;
	}
	/**
	 * Clears the held key, both velocities and SPEED, and leaves position and distance as they
	 * are.
	 */
	public void setCall(){
		key_type = 0;
		user.setInfo(MOVEX,0);
		user.setInfo(MOVEY,0);
		user.setInfo(SPEED,0);
	}
	
	/**
	 * Copies tuning values out of the table by id, using getA for arrays and get for scalars.
	 * These must be loaded before play: get_MoveAmount, add_Enermy and set_Point divide by
	 * F_SPD_DIVIDE, F_START_NUM[1], F_FALL_FIX[2], F_FALL_MOVE[2] and F_POINT_RANGE, so a zero in
	 * any of them throws ArithmeticException.
	 */
	public void TEST(int[][] ary){
		F_PIXEL_MOVE = S.getA(ary,100);
		F_SPEED = S.getA(ary,102);
		F_SPEEDUP_FRAME = S.get(ary,103);
		F_START_NUM = S.getA(ary,104);
		F_SPD_FALLEN = S.get(ary,105);
		F_SPD_DIVIDE = S.get(ary,106);
		F_POINT = S.get(ary,107);
		F_POINT_RANGE = S.get(ary,108);
		F_FALL_FIX = S.getA(ary,109);
		F_FALL_MOVE = S.getA(ary,110);
		F_RATE_COIN = S.get(ary,115);
		F_RATE_EGG = S.get(ary,116);
		F_RATE_COIN_NIGHT = S.get(ary,117);
		F_RATE_EGG_NIGHT = S.get(ary,118);
		F_RATE_EXT = S.getA(ary,119);
	}
	
		
		/**
		 * Per-direction velocity in pixels per frame, indexed as keyPressed uses it: 0 up (141), 1
		 * down (146), 2 left (142), 3 right (145).
		 */
		public int[] F_PIXEL_MOVE;
		/**
		 * Element 0 is the lower and element 1 the upper bound that set_User clamps SPEED to every
		 * frame.
		 */
		private int[] F_SPEED;
		private int F_SPEEDUP_FRAME;
		private int[] F_START_NUM;
		private int F_SPD_FALLEN,F_SPD_DIVIDE;
		private int F_POINT,F_POINT_RANGE;
		private int[] F_FALL_FIX,F_FALL_MOVE;
		/**
		 * SPEED change per frame while up or down is held at full velocity.
		 */
		private final int F_SPEED_ADD = 3;
		private final int F_DEAD_LINE = 0;
		private int[] F_RATE_EXT;
		
	 /**
	  * Slot numbers into Player info. For DIE, 0 means alive, 1 to 9 means a collected item is
	  * fading, and 100 marks the entry for removal at the end of set_Enermy.
	  */
	 public final int BX = 0;
	 public final int BY = 1;
	 public final int CNT_FLY = 2;
	 public final int SPEED = 3;
	 public final int MOVEX = 4;
	 public final int MOVEY = 5;
	 public final int CNT_H = 8;  
	 public final int INDEX = 10;
	 public final int MON_TYPE = 13;
	 public final int MON_PX = 14;
	 public final int MON_PY = 15;
	 public final int DIE = 16;//100은삭제 10이하일때 죽어가는 중
	 public final int MON_DSPD = 17;
	 public final int ADD_RANGE = 18;//이동거리의 합체크를 위해...
	 public final int KEY_COUNTER = 19;
	
	 /**
	  * Character index 6 moves 2 pixels per frame faster in every direction; for example, an
	  * F_PIXEL_MOVE entry of 4 gives 6.
	  */
	 private int get_Speed(int type){
		 if(user.getInfo(INDEX)==6) return F_PIXEL_MOVE[type]+2;
		 else return F_PIXEL_MOVE[type];
	 }
	public void paint(Graphics g){
		switch(state[0]){
		case 0:
			set_Init();
			set_State(200,0,0,0);
			break;
		case 100://시작
			set_Init();
			set_State(400,0,0,0);
			break;
		case 200://인트로
			draw_Back(g);
			draw_User(g);
			draw_Info(g);
			// state[2] stays 0 until key 8 in keyPressed sets it to 1. Until then the tip
			// animation is played, using state[3] as its frame counter.
			if(state[2]==0){
				draw_Tip(g,F_GAME);
				draw_TipAni(g,state[3]++);
				Root.flush();
			}else{
				set_State(400,0,0,0);
				set_ItemSelect();
			}
			break;
		case 400:
			set_ItemSelect();
			// state[2] starts at 40 and is decremented each frame as it is passed to
			// draw_ItemSelect.
			set_State(500,0,40,0);
			break;
		// Pause draws only the overlay and updates nothing. Key 190 writes state[0] back to 2000
		// directly, so the play counters in state[1..3] are kept.
		case 444://잠시 멈춤
			XGraphics.drawImage(g, S.IMG_SHARE, 38, S.WID/2, S.HEI/2, Graphics.HCENTER|Graphics.VCENTER);
			XGraphics.drawImage(g, S.IMG_SHARE, 39, S.WID/2, S.HEI/2, Graphics.HCENTER|Graphics.VCENTER);
			XGraphics.drawImage(g, S.IMG_SHARE, 38, S.WID-32, S.HEI-16, Graphics.HCENTER|Graphics.VCENTER);
			S.draw_Info(g, S.WID-30, S.HEI-S.Y2(20)+10, 2);
			Root.flush();
			break;
		case 500://아이템 선택창
			draw_Back(g);
			draw_User(g);
			draw_Info(g);
			int result = draw_ItemSelect(g,state[1],state[2]--,state[3]!=0);
			// A negative result keeps the selection open. A result of 100 goes on to the ready
			// screen without changing ITEM.
			if(result>=0){
				if(result != 100) user.setInfo(ITEM,result);
				set_State(1000,0,0,0);
			}
			Root.flush();
			break;
		case 1000:
			draw_Back(g);
			draw_User(g);
			draw_Info(g);
			boolean flag = draw_Ready(g);
			Root.flush();
			if(flag) set_State(2000,0,0,0);
			break;
		case 2000:
			playGame(g);
			Root.flush();
			// Both checks run every frame after drawing, and either one starts the game-end
			// sequence at substate 0.
			if(is_Hit())
			set_State(3000,0,0,0);
			if(is_Down())
			set_State(3000,0,0,0);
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
			// Play resumes once the option screen reports it is finished.
			if(!SHARE.draw_GOption(g)) set_State(2000,-1,-1,-1);
			break;
		case 40000:
			set_ResultSave(F_GAME);
			SHARE.set_MoveEggRoom();
			break;
		}
	}
	
	/**
	 * The user moves first, so enemies spawned and scrolled this frame use the updated SPEED. In
	 * preview mode the background is not redrawn. CNT_FLY counts frames since the last direction
	 * press, which resets it to 0, and sound 36 plays once every 30 counts.
	 */
	public void playGame(Graphics g){
		set_User();
		add_Enermy();
		set_Enermy();
		if(!S.is_Preview()){
			draw_Back(g);
		}
		draw_Enermy(g);
		draw_User(g);
		draw_Info(g);
		int cnt = user.setInfoAdd(CNT_FLY,1);
		if(cnt%30==29)	S.play(36,false);
	}
	
	private int[] pos;
	/**
	 * Runs a 60-frame loop: frames 0 to 19 move the character up 2 pixels per frame, frames 20 to
	 * 39 move it right 2 pixels per frame, and frames 40 to 59 show the three text lines. pos is
	 * only rebuilt when count is 0, so the first call must arrive with count 0, which the intro's
	 * state[3]++ starting at 0 provides. The obstacle drifts 3 pixels per frame; at count 10 it
	 * sits at WID/2+20.
	 */
	public void draw_TipAni(Graphics g,int count){
		count%=60;
		g.setClip(S.WID/2-75,S.HEI/2-50,150,100);
		if(count == 0)
			pos = new int[]{S.WID/2,S.HEI/2+20};
		boolean[] key = new boolean[4];
		if(count<20){
			pos[1]-=2;
			draw_EnermyType1(g,1,S.WID/2+50-count*3,S.HEI/2+30,S.WID/2+50-count*3,S.HEI/2);
			draw_UserCharacter(g,pos[0],pos[1]);
			key[0] = true;
		}
		else if(count<40){
			pos[0]+=2;
			draw_EnermyType1(g,1,S.WID/2+50-count*3,S.HEI/2+30,S.WID/2+50-count*3,S.HEI/2);
			draw_UserCharacter(g,pos[0],pos[1]);
			key[3] = true;
		}else{
			XGraphics.drawString(g,S.get_Str(0),S.WID/2-15,S.HEI/2-40, Graphics.LEFT|Graphics.VCENTER,0);
			XGraphics.drawString(g,S.get_Str(1),S.WID/2-15,S.HEI/2-10, Graphics.LEFT|Graphics.VCENTER,0);
			XGraphics.drawString(g,S.get_Str(2),S.WID/2-60,S.HEI/2+20, Graphics.LEFT|Graphics.VCENTER,0);
			if(count < 12)
				key[0] = true;
			else if(count < 14)
				key[1] = true;
			else if(count < 16)
				key[2] = true;
			else if(count < 18)
				key[3] = true;
		}
		// Each key image is drawn pressed when its flag in key is set, matching the direction
		// being demonstrated.
		Root.root.start.draw_Key(g,S.WID/2-45,S.HEI/2-40, 141, key[0]);
		Root.root.start.draw_Key(g,S.WID/2-45,S.HEI/2-10, 146, key[1]);
		Root.root.start.draw_Key(g,S.WID/2-60	,S.HEI/2-25, 142, key[2]);
		Root.root.start.draw_Key(g,S.WID/2-30	,S.HEI/2-25, 145, key[3]);
		XGraphics.reset_Clip(g);
	}
	
	/**
	 * The input handler mirrors the paint states. In play, a direction key sets velocity on one
	 * axis only and resets CNT_FLY. Key 8 saves the result, opens options and stops sound, and key
	 * 190 pauses.
	 */
	public void keyPressed(int key){
		switch(state[0]){
		case 200://인트로
			if(key == 8){
				if(state[2] == 0)
					state[2] = 1;
			}
			break;
		case 444:
			switch(key){
			case 190:
				state[0] = 2000;
				break;
			}
			break;
		case 500://아이템 선택창
			key_ItemSelect(key);
			break;
		case 2000:
			switch(key){
			case 8:
				set_ResultSave(F_GAME);
				set_State(30000,-1,-1,-1);
				Root.root.snd.stopSound();
				break;
			case 146://파란색
				key_type = key;
				user.setInfo(MOVEY,get_Speed(1));
				user.setInfo(CNT_FLY,0);
				break;
			case 141://초록색
				key_type = key;
				user.setInfo(MOVEY,-get_Speed(0));
				user.setInfo(CNT_FLY,0);
				break;
			case 145:
				key_type = key;
				user.setInfo(MOVEX,get_Speed(3));
				user.setInfo(CNT_FLY,0);
				break;
			case 142:
				key_type = key;
				user.setInfo(MOVEX,-get_Speed(2));
				user.setInfo(CNT_FLY,0);
				break;
			case 190:
				state[0] = 444;
				break;
			}
			break;
		case 3000:
			// On the unlock notice (1500), only key 131 moves on to the result menu. On the result
			// menu (2000), left and right rotate the choice in state[3] with 3 passed as the
			// count. Confirming choice 0 goes to the egg room, choice 1 restarts, and choice 2
			// returns to game select.
			if(state[1]==1500){
				if(key == 131)
					set_State(-1,2000,-1,-1);
				break;
			}
			if(state[1]!=2000) break;
			switch(key){
			case 145:
			case 142:
				S.play(18,false);
				state[3] = S.set_Lotate(state[3],key==142?-1:1,3);
				break;
			case 8:
			case 131:
				S.play(0,false);
				if(state[3]==0){
					set_State(40000,0,0,-1);
				}else if(state[3]==1){
					set_State(10000,0,0,-1);
				}else if(state[3]==2){
					set_State(20000,0,0,-1);
				}
				break;
			}
			break;
		case 30000:
			SHARE.key_GOption(key);
			break;
		}
	}
	
	public void keyReleased(int key){
		if(key_type == key){
			key_type = 0;
		}
	}
	
	
	
	
	
	
	/**
	 * Scroll step per frame, derived from a Player's SPEED with integer division plus 1. For
	 * example, SPEED 50 with F_SPD_DIVIDE 10 gives 6, and SPEED 0 gives 1.
	 */
	private int get_MoveAmount(G_Abstract.Player p){
		return p.getInfo(SPEED)/F_SPD_DIVIDE+1;
	}
	
	/**
	 * Counts only obstacles (types below 10), so coins and eggs on screen never count against the
	 * obstacle cap in add_Enermy.
	 */
	private int get_EnermyNumber(){
		int rtn = 0;
		for(int tem=0; tem<vv.size(); tem++){
			G_Abstract.Player p = ((G_Abstract.Player)vv.elementAt(tem));
			if(p.getInfo(MON_TYPE)<10)
				rtn++;
		}
		return rtn;
	}
	
	
	/**
	 * The crash marker is drawn only when both DIE_X and DIE_Y are nonzero. It is cleared once
	 * DIE_COUNT passes 5, and DIE_COUNT is not reset here.
	 */
	private void draw_Info(Graphics g){
		int cx = user.getInfo(DIE_X);
		int cy = user.getInfo(DIE_Y);
		if(cx!=0&&cy!=0){
			XGraphics.drawImage(g, S.IMG_SHARE,14,cx,cy, Graphics.HCENTER|Graphics.VCENTER);
			int cnt = user.setInfoAdd(DIE_COUNT,1);
			if(cnt>5){
				user.setInfo(DIE_X,0);
				user.setInfo(DIE_Y,0);
			}
		}
		
		// With RWEATHER 1, the night overlay centred on the player is drawn in every state below
		// 3000.
		switch(user.getInfo(RWEATHER)){
		case 1:
			if(state[0]<3000)
				draw_Night(g,user.getInfo(PX),user.getInfo(PY),true,15);
			break;
		}
		
		
		
		draw_TopInfo(g,true,F_GAME);
	}
	
	/**
	 * Box collision uses F_HITX and F_HITY; entries with DIE above 0 are skipped. A coin or egg is
	 * counted and set to DIE 1 to start its fade, and the loop goes on, so several items can be
	 * collected in one frame. Any other type records the midpoint, 10 pixels up, as the crash spot
	 * and makes the method return true.
	 */
	private boolean is_Hit(){
		boolean rtn = false;
		int px = user.getInfo(PX);
		int py = user.getInfo(PY);
		
		for(int tem=0; tem<vv.size(); tem++){
			G_Abstract.Player e = ((G_Abstract.Player)vv.elementAt(tem));
			int die = e.getInfo(DIE);
			if(die>0) continue;
			int type = e.getInfo(MON_TYPE);
			int ex = e.getInfo(PX);
			int ey = e.getInfo(PY);
			if(Math.abs(px-ex)<F_HITX&&Math.abs(py-ey)<F_HITY){
				switch(type){
				case 10:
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
				default :
					user.setInfo(DIE_X,(ex+px)/2);
					user.setInfo(DIE_Y,(py+ey)/2-10);
					S.playVib(1000);
					S.play(29,false);
					rtn = true;
					break;
				}
			}
		}
		return rtn;
	}
	
	
	/**
	 * The obstacle cap grows with score as F_START_NUM[0] plus points divided by F_START_NUM[1];
	 * for example, [3,100] with 250 points gives 5. At most one obstacle is added per frame: first
	 * a fixed faller, then a moving faller, each allowed only past its score threshold and rolled
	 * per mille, and otherwise a type 1 hanger. Coin and egg rolls run every frame regardless of
	 * the cap.
	 */
	public void add_Enermy(){
		if(S.is_Preview())	return;
		int num = get_EnermyNumber();
		int tot_point = get_TotalPoint(true);
		boolean add = false;
		if(num < F_START_NUM[0]+tot_point/F_START_NUM[1]){
			if(add == false){
				if(tot_point>F_FALL_FIX[0]){
					if(S.get_Random(1000,true) < F_FALL_FIX[1]+tot_point/F_FALL_FIX[2]){
						add_Monster(2,-1,-1);
						add = true;
					}
				}
			}
			if(add == false){
				if(tot_point>F_FALL_MOVE[0]){
					if(S.get_Random(1000,true) < F_FALL_MOVE[1]+tot_point/F_FALL_MOVE[2]){
						add_Monster(3,-1,-1);
						add = true;
					}
				}
			}
			if(add == false){
				add_Monster(1,-1,-1);
				add = true;
			}
		}
		
		if(get_AddItem(0,F_RATE_COIN,F_RATE_EXT))
			add_Monster(10,-1,-1);
		if(get_AddItem(1,F_RATE_EGG,F_RATE_EXT))
			add_Monster(11,-1,-1);
		
	}
	
	/**
	 * The new entry is dropped when is_Exist, given a distance of 50, reports an existing entry
	 * near its PX and PY. In preview mode, types 0, 1 and 3 take the xx and yy passed in.
	 */
	public void add_Monster(int type,int xx,int yy){
		G_Abstract.Player enermy = new G_Abstract.Player();
		enermy.setInfo(MON_TYPE, type);
		enermy.setInfo(INDEX,get_MON_Character(user.getInfo(INDEX)));
		switch(type){
		// Hangers start 30 to 129 pixels past the right edge. About 10 percent of them are placed
		// at the player's height less 30. MON_PX and MON_PY are the anchor the body swings from.
		case 0:
		case 1:
			int mx = S.WID+30+S.get_Random(100,true);
			int my = -30+S.get_Random(S.HEI,true);
			if(S.get_Random(1000,true)<100)
				my = (user.getInfo(PY)-30);
			enermy.setInfo(MON_PX, mx);
			enermy.setInfo(MON_PY, my);
			enermy.setInfo(PX, enermy.getInfo(MON_PX));
			enermy.setInfo(PY, enermy.getInfo(MON_PY));
			if(S.is_Preview()){
				enermy.setInfo(MON_PX, xx);
				enermy.setInfo(MON_PY, yy);
				enermy.setInfo(PX, enermy.getInfo(MON_PX));
				enermy.setInfo(PY, enermy.getInfo(MON_PY));
			}
			break;
		// A faller with SPEED 0 moves 1 pixel per frame against the scroll, so it drifts left
		// slightly slower than the background. Its fall rate is F_SPD_FALLEN plus a random amount.
		case 2:
			enermy.setInfo(PX,S.WID+S.get_Random(S.WID,true));
			enermy.setInfo(PY,-30);
			enermy.setInfo(MON_DSPD,F_SPD_FALLEN+S.get_Random(F_SPD_FALLEN,true));
			break;
		// Copying the user's SPEED makes its own move equal the scroll step, so it holds its
		// screen x until the user's speed changes.
		case 3:
			enermy.setInfo(PX,S.get_Random(S.WID,true));
			enermy.setInfo(PY,-30);
			enermy.setInfo(SPEED,user.getInfo(SPEED));
			enermy.setInfo(MON_DSPD,F_SPD_FALLEN+S.get_Random(F_SPD_FALLEN,true));
			if(S.is_Preview()){
				enermy.setInfo(PX,xx);
				enermy.setInfo(PY,yy);
				enermy.setInfo(SPEED,user.getInfo(SPEED));
				enermy.setInfo(MON_DSPD,F_SPD_FALLEN);
			}
			break;
		// Negative SPEED makes get_MoveAmount negative, so the item moves left faster than the
		// scroll; for example, SPEED -50 with F_SPD_DIVIDE 10 adds -4 each frame.
		case 10:
			enermy.setInfo(PX,S.WID+30);
			enermy.setInfo(PY,S.get_Random(S.HEI,true));
			enermy.setInfo(SPEED,-(30+S.get_Random(100,true)));
			break;
		case 11:
			enermy.setInfo(PX,S.WID+30);
			enermy.setInfo(PY,S.get_Random(S.HEI,true));
			enermy.setInfo(SPEED,-(30+S.get_Random(100,true)));
			break;
		}
		if(!is_Exist(vv,enermy.getInfo(PX),enermy.getInfo(PY),50))
			vv.addElement(enermy);
	}
	
	/**
	 * Runs in two passes: the first moves every entry, the second removes entries with DIE 100.
	 * The index steps back after each removal so no entry is skipped. Only living entries scroll
	 * with the user's step and add their own step.
	 */
	public void set_Enermy(){
		for(int tem=0; tem<vv.size(); tem++){
			G_Abstract.Player p = ((G_Abstract.Player)vv.elementAt(tem));
			int type = p.getInfo(MON_TYPE);
			int die = p.getInfo(DIE);
			int cnt = p.setInfoAdd(KEY_COUNTER,1);
			if(die==0){
				p.setInfoAdd(MON_PX,-get_MoveAmount(user));
				p.setInfoAdd(PX,-get_MoveAmount(user));
				p.setInfoAdd(PX,get_MoveAmount(p));
			}
			switch(type){
			case 0:
			case 1:
				// Swings over 20 frames. The first 10 frames sweep the angle 45, 53 and so on up
				// to 117; the next 10 run 135 down to 63. PX is then rebuilt from the anchor,
				// which overrides the PX step applied above.
				int angle = cnt%20<10?45+(cnt%20*8):135-((cnt%20-10)*8);
				int x = get_Cos(angle)/3;
				int y = get_Sin(angle)/3;
				p.setInfo(PX,p.getInfo(MON_PX)+x);
				p.setInfo(PY,p.getInfo(MON_PY)+y);
				
				if(p.getInfo(PX)<-20||p.getInfo(PY)>S.HEI+20){
					p.setInfo(DIE,100);
				}
				break;
			case 2:
			case 3:
				p.setInfoAdd(PY,p.getInfo(MON_DSPD));

				if(p.getInfo(PX)<-20||p.getInfo(PY)>S.HEI+20){
					p.setInfo(DIE,100);
				}
				break;
			case 10:
			case 11:
				
				// A collected item advances DIE each frame from 1 to 10, then is set to 100, so it
				// fades for about 9 frames and neither scrolls nor slides while doing so.
				if(die>0&&die<100){
					if(die<10)
					p.setInfoAdd(DIE,1);
					else p.setInfo(DIE,100);
					break;
				}
				p.setInfoAdd(PX,-2);
				if(p.getInfo(PX)<-20){
					p.setInfo(DIE,100);
				}
				break;
			}
		}
		for(int tem=0; tem<vv.size(); tem++){
			G_Abstract.Player p = ((G_Abstract.Player)vv.elementAt(tem));
			if(p.getInfo(DIE)==100){
				vv.removeElementAt(tem);
				tem--;
			}
		}
	}
	
	public void draw_Enermy(Graphics g){
		for(int tem=0; tem<vv.size(); tem++){
			G_Abstract.Player p = ((G_Abstract.Player)vv.elementAt(tem));
			int xx = p.getInfo(PX);
			int yy = p.getInfo(PY);
			int type = p.getInfo(MON_TYPE);
			int index = p.getInfo(INDEX);
			int die = p.getInfo(DIE);
			switch(type){
			case 0:
			case 1:
				
				int mx = p.getInfo(MON_PX);
				int my = p.getInfo(MON_PY);
				
				draw_EnermyType1(g,index,xx,yy,mx,my);
				
				
				break;
			case 2:
			case 3:
				XGraphics.drawImage(g, S.IMG_AIR,11,xx, yy-22, Graphics.HCENTER|Graphics.BOTTOM);
				S.draw_Char(g,index,S.C_STOP,1,xx,yy);
				break;
			case 10:
			case 11:
				int form = 0;
				switch(type){
				case 10:
					form = 0;
					break;
				case 11:
					form = 1;
					break;
				}
				// DIE_COUNT advances only while an item is fading and is passed to draw_Item as
				// its animation step.
				if(die != 0) p.setInfoAdd(DIE_COUNT,1);
				S.draw_Item(g,xx,yy,form,33,p.getInfo(DIE_COUNT));
				break;
			}
			
		}
	}
	
	/**
	 * The black lines at x-1 and x+1 around a yellow centre line make an outlined 3-pixel string
	 * from the anchor to the body, with the anchor image 10 pixels above its point.
	 */
	public void draw_EnermyType1(Graphics g,int index,int xx,int yy,int mx,int my){
		g.setColor(0);
		g.drawLine(mx-1, my-10, xx-1, yy-10);
		g.drawLine(mx+1, my-10, xx+1, yy-10);
		g.setColor(0xffff00);
		g.drawLine(mx, my-10, xx, yy-10);
		XGraphics.drawImage(g, S.IMG_AIR,12,mx, my-10, Graphics.HCENTER|Graphics.VCENTER);
		S.draw_Char(g,index,S.C_STOP,1,xx,yy);
	}
	
	/**
	 * The position before moving is saved in BX and BY for draw_User's pose choice. On each axis
	 * whose keys are not held, velocity decays by 1 per frame toward 0; for example, -6 becomes
	 * -5, then -4.
	 */
	public void set_User(){
		
		user.setInfo(BX,user.getInfo(PX));
		user.setInfo(BY,user.getInfo(PY));
		int py = user.setInfoAdd(PY,user.getInfo(MOVEY));
		user.setInfoAdd(PX,user.getInfo(MOVEX));
		
		if(key_type != 141 && key_type != 146){// 해당키가 안눌렸다면...
			if(user.getInfo(MOVEY)>0){
				user.setInfoAdd(MOVEY,-1);
			}
			if(user.getInfo(MOVEY)<0){
				user.setInfoAdd(MOVEY,1);
			}
		}
		if(key_type != 142 && key_type != 145){
			if(user.getInfo(MOVEX)>0){
				user.setInfoAdd(MOVEX,-1);
			}
			if(user.getInfo(MOVEX)<0){
				user.setInfoAdd(MOVEX,1);
			}
		}
		// Holding up at full velocity lowers SPEED by F_SPEED_ADD only while py is above 20, and
		// holding down at full velocity raises it.
		if(key_type == 141 || key_type == 146){
			if(py > 20)
			if(user.getInfo(MOVEY)==-get_Speed(0))
				user.setInfoAdd(SPEED,-F_SPEED_ADD);
			if(user.getInfo(MOVEY)==get_Speed(1))
				user.setInfoAdd(SPEED,F_SPEED_ADD);
		}
		
		// With no key held, every F_SPEEDUP_FRAME idle frames add 10 to SPEED. While a key is
		// held, KEY_COUNTER counts the held frames, reaching 1 on the first frame, for draw_User's
		// effect.
		if(key_type == 0){
			user.setInfo(KEY_COUNTER,0);
			user.setInfoAdd(CNT_H,1);
			int add = F_SPEEDUP_FRAME;
			if(user.getInfo(CNT_H)==add){
				user.setInfo(CNT_H,0);
				user.setInfoAdd(SPEED,10);
			}
		}else{
			user.setInfoAdd(KEY_COUNTER,1);
			user.setInfo(CNT_H,0);
		}
		// Only the top is clamped vertically; dropping below HEI is left for is_Down to end the
		// run.
		if(user.getInfo(PX)<0){
			user.setInfo(PX,0);
		}else if(user.getInfo(PX)>S.WID){
			user.setInfo(PX,S.WID);
		}
		
		if(user.getInfo(PY)<20){
			user.setInfo(PY,20);
		}
		
		if(user.getInfo(SPEED)<F_SPEED[0])
			user.setInfo(SPEED,F_SPEED[0]);
		else if(user.getInfo(SPEED)>F_SPEED[1])
			user.setInfo(SPEED,F_SPEED[1]);
		
		// RANGE accumulates the scroll distance that drives both scoring and the background
		// offset.
		user.setInfoAdd(RANGE, get_MoveAmount(user));
		set_Point();
	}
	/**
	 * Awards F_POINT for each whole F_POINT_RANGE travelled, and ADD_RANGE advances by whole
	 * multiples so the remainder carries over. For example, with range 10 and point 5, going from
	 * 0 to 27 gives 10 points and sets ADD_RANGE to 20, leaving 7 for later.
	 */
	private void set_Point(){
		int bnum = user.getInfo(ADD_RANGE);
		int fnum = user.getInfo(RANGE);
		int value = (fnum-bnum)/F_POINT_RANGE;
		if(value>0){
			set_AddPoint(value*F_POINT);
			user.setInfo(ADD_RANGE,bnum+value*F_POINT_RANGE);
		}
	}
	
	/**
	 * The craft cycles frames 0, 1, 2, 1, changing every two ticks of S.frame; the character is
	 * drawn with index 0.
	 */
	public void draw_UserCharacter(Graphics g,int ux,int uy){
		int book_index = 0;
		int L1 = S.frame%8;
		book_index = L1/2;
		final byte[] index = {0,1,2,1};
		XGraphics.drawClip(g, S.IMG_AIR, 10, ux,uy+10, index[book_index], 28);
		S.draw_Char(g,0,0,0,ux,uy);
	}
	/**
	 * The up key cycles craft frames every tick, down holds frame 2, and the other keys cycle
	 * every two ticks. The body bobs 1 pixel up on frame 0 and 1 pixel down on frame 2. The jump
	 * pose is used when the player rose this frame (uy less than by).
	 */
	public void draw_User(Graphics g){
		int ux = user.getInfo(PX);
		int uy = user.getInfo(PY);
		int by = user.getInfo(BY);
		int index = user.getInfo(INDEX);
		int gi=0;
		int key_count = user.getInfo(KEY_COUNTER);
		
		int book_index = 0;
		switch(key_type){
		case 141://초록색
			book_index = S.frame%4;
			break;
		case 0:
		case 142:
		case 145:
			int L1 = S.frame%8;
			book_index = L1/2;
			break;
		case 146:
			book_index = 2;
			break;
		}
		if(book_index==2){
			gi=1;
		}else if(book_index==0){
			gi=-1;
		}
		final byte[] index2 = {0,1,2,1};
		XGraphics.drawClip(g, S.IMG_AIR, 10, ux,uy+10+gi, index2[book_index], 28);
		if(key_type ==0){
			S.draw_Char(g,index,0,0,ux,uy+gi);
		}else{
			if(uy < by){
				S.draw_Char(g,index,S.C_JUMP2,0,ux,uy+gi);
			}else{
				S.draw_Char(g,index,S.C_MOVE,0,ux,uy+gi);
			}
		}
		// For held frames 1 to 3, a trail is drawn 5 pixels further out per frame on the side
		// opposite the motion: below for up, above for down, right for left, left for right. The
		// sound plays only on the first of these frames.
		switch(key_type){
	    case 141://초록색
	    	if(key_count<4){
				XGraphics.drawClip(g, S.IMG_AIR, 14, ux,uy+25+key_count*5, key_count-1, 15);
				if(key_count == 1){
					S.play(25,false);
				}
	    	}
			break;
		case 142://좌측
			if(key_count<4){
				XGraphics.drawClip(g, S.IMG_AIR, 13, ux+25+key_count*5,uy, key_count-1+3, 13);
				if(key_count == 1){
					S.play(25,false);
				}
	    	}
			break;
		case 145://우측
			if(key_count<4){
				XGraphics.drawClip(g, S.IMG_AIR, 13, ux-25-key_count*5,uy, key_count-1, 13);
				if(key_count == 1){
					S.play(25,false);
				}
	    	}
			break;
		case 146://파란색
			if(key_count<4){
				XGraphics.drawClip(g, S.IMG_AIR, 14, ux,uy-30-key_count*5, key_count-1+3, 15);
				if(key_count == 1){
					S.play(25,false);
				}
	    	}
			break;
		}
	}
	
	/**
	 * The screen is split at HEI/2 into a sky fill and a ground fill, with both colours switched
	 * when WEATHER is 1.
	 */
	private void draw_Background(Graphics g){
		int color = user.getInfo(WEATHER)==1?3226980:16771233;
		XGraphics.fillRect(g, 0, 0, S.WID, S.HEI/2, color);
		color = user.getInfo(WEATHER)==1?14331803:16238501;
		XGraphics.fillRect(g, 0, S.HEI/2, S.WID, S.HEI/2, color);
	}
	
	public void draw_Back(Graphics g){
		draw_Background(g);
		int counter = user.getInfo(RANGE);
		int weather = user.getInfo(WEATHER);
		// Tiles are 120 pixels wide, centred, and shifted by RANGE mod 120; for example, WID 240
		// gives 3 tiles.
		for(int tem=0; tem<1+S.WID/120; tem++){
			int xx = tem*120-counter%120;
			if(xx<S.WID+30){
				XGraphics.drawImage(g, S.IMG_AIR, 2, xx, 0, Graphics.TOP|Graphics.HCENTER);
				if(user.getInfo(WEATHER)==1)
					XGraphics.drawImage(g, S.IMG_AIR, 4, xx, 40, Graphics.HCENTER|Graphics.VCENTER);
				else 
					XGraphics.drawImage(g, S.IMG_AIR, 3, xx, 40, Graphics.HCENTER|Graphics.VCENTER);
			}
		}
		// Tiles are 176 pixels wide and left-anchored. The count 2+(WID-1)/176 covers the width at
		// any offset; with WID 240 the tiles sit at 1, 177 and 353 minus the offset. The two lower
		// layers share the same offset.
		for(int tem=0; tem<2+(S.WID-1)/176; tem++){
			int xx = tem*176-counter%176;
			if(xx<S.WID){
				if(weather == 0){
					XGraphics.drawImage(g, S.IMG_AIR, 0, xx,S.HEI/2,Graphics.LEFT|Graphics.VCENTER);
				}else{
					XGraphics.drawImageSX(g, S.IMG_AIR, 0, xx,S.HEI/2, Graphics.LEFT|Graphics.VCENTER,-3,100);
				}
			}
		}
		
		for(int tem=0; tem<2+(S.WID-1)/176; tem++){
			int xx = tem*176-counter%176;
			if(xx<S.WID){
				if(weather == 0){
					XGraphics.drawImage(g, S.IMG_AIR, 1, xx,S.HEI, Graphics.LEFT|Graphics.BOTTOM);
				}else{
					XGraphics.drawImageSX(g, S.IMG_AIR, 1, xx,S.HEI, Graphics.LEFT|Graphics.BOTTOM,-3,100);
				}
			}
		}
		
	}
	
	/**
	 * Ends the run once the player sinks below the bottom edge, since set_User clamps only the
	 * top.
	 */
	private boolean is_Down(){
		if(user.getInfo(PY)>S.HEI-0)
				return true;
		return false;
	}
	
	private void add_User(){
		user = new G_Abstract.Player();
		user.setInfo(INDEX, S.USER.SELECT);
		user.setInfo(RANGE, 0);
		user.setInfo(SPEED, 0);
		user.setInfo(PX,S.WID/2-30);
		user.setInfo(PY,S.HEI/2);
		user.setInfo(MOVEX, 0);
		user.setInfo(MOVEY, 0);
		user.setInfo(POINT, 0);
	}
	
	/**
	 * Must run before any frame that reads user or vv. RWEATHER copies the rolled WEATHER so that
	 * draw_Info's night overlay follows it.
	 */
	public void set_Init(){
		set_MemoryNullGame();
		vv = new Vector();
		add_User();
		set_Weather(user,WEATHER);
		user.setInfo(RWEATHER,user.getInfo(WEATHER));
		init_Max();
	}
	
	/**
	 * Substate 0 plays the crash motion until is_GameOverMotion returns true, and 1000 shows game
	 * over. When that finishes, reaching 1000 points while open_game for this game is at most 10
	 * saves it as 11 and shows the unlock screen. Otherwise the result screen follows, and
	 * set_Check runs once at that switch.
	 */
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
				if(point>=1000&&S.USER.open_game[F_GAME]<=10){
					S.USER.open_game[F_GAME]=11;
					S.USER.saveOpenGame();
					set_State(-1,1500,0,1);
				}else set_State(-1,2000,0,1);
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
			SHARE.draw_Result(g,F_GAME,point,coin,egg,user.getInfo(ITEM),state[3]);
			Root.flush();
			break;
		}
	}
	
	/**
	 * Adds this run's points to the player's running total. A night run with ITEM 0 that scores at
	 * most 20 increments DIE_NIGHT, and from the third such run CDomain.Do_Clear(10) is called.
	 */
	private void set_Check(){
		int point = get_TotalPoint(true);
		S.USER.setAdd(S.USER.CNT_POINT,point);
		if(S.USER.GAME_WEATHER==1&&user.getInfo(ITEM)==0){
			if(point<=20){
				DIE_NIGHT++;
				if(DIE_NIGHT>=3){
					CDomain.Do_Clear(10);
				}
			}
		}
	}
	/**
	 * Gathers points, coins and eggs for the four-argument save. It is called from the restart,
	 * game-select and egg-room exits and on key 8 during play.
	 */
	private void set_ResultSave(int game){
		int point = get_TotalPoint(true);
		int coin = user.getInfo(COIN);
		int egg = user.getInfo(EGG);
		set_ResultSave(game,point,coin,egg);
	}
}
