/*
 * A magnet-themed mini game for a Java ME canvas, run by a state machine in paint() that keys on
 * state[0]: tip screen, item pick, ready count, play, game end, then retry, game select or egg
 * room. During play the user stays at screen centre and the world scrolls past: set_Enermy shifts
 * and moves enemies and items, set_User bends the user's heading toward or away from the nearest
 * enemy by polarity, and is_Hit ends the run on contact. Enemies, coins and eggs share the Vector
 * vv and are told apart by TYPE, below 10 for enemies and 10 or 11 for items. The per-object
 * values sit in Player info slots keyed by the int constants.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class G_Magnet extends G_Abstract{
	/**
	 * Index 0 is the base enemy cap and index 1 the total points per extra allowed enemy, as used
	 * in add_Enermy.
	 */
	private int[] 	F_MONSTER;
	private int		F_RANGE,
					F_POWER,
					F_INVERT,
					F_POINT;
	/**
	 * Each array holds a points threshold, a base rate and a divisor; add_Enermy turns them into a
	 * per-mille spawn chance for one enemy type.
	 */
	private int[]	F_ENERMY_MOVE,
					F_ENERMY_INVERT20,
					F_ENERMY_INVERT20_MOVE,
					F_ENERMY_INVERT10,
					F_ENERMY_INVERT10_MOVE;
	/**
	 * Slot keys for Player.getInfo/setInfo; ADDX and ADDY hold the per-frame velocity, and
	 * CNT_POLAR counts frames toward a polarity flip, with -1 disabling the flip.
	 */
	public final int ANGLE 		= 2,
					 SPEED		= 3,
					 POLAR 		= 4,
					 ADDX		= 5,
					 ADDY		= 6,
					 INDEX		= 7,
					 TYPE		= 8,
					 CNT_POLAR	= 9,
					 EVENT		= 10,
					 CNT		= 13,
					 DIE		= 14,
					 INVERT		= 15,
					 ADDCNT		= 16,
					 CNT_SP		= 17;
	private int[]	F_RATE_EXT;
	/**
	 * Loads the tuning values from the table; it has to run before play, because add_Enermy
	 * divides by F_MONSTER[1] and reads the rate arrays.
	 */
	public void TEST(int[][] ary){
		F_MONSTER			=	S.getA(ary,80);
		F_RANGE				=	S.get(ary,83);
		F_POWER				=	S.get(ary,84);
		F_INVERT			=	S.get(ary,85);
		F_POINT				=	S.get(ary,86);
		F_ENERMY_MOVE		=	S.getA(ary,87);
		F_ENERMY_INVERT20	=	S.getA(ary,88);
		F_ENERMY_INVERT20_MOVE=	S.getA(ary,89);
		F_ENERMY_INVERT10	=	S.getA(ary,90);
		F_ENERMY_INVERT10_MOVE=	S.getA(ary,91);
		F_RATE_COIN			=	S.get(ary,95);
		F_RATE_EGG			=	S.get(ary,96);
		F_RATE_COIN_NIGHT	=	S.get(ary,97);
		F_RATE_EGG_NIGHT	=	S.get(ary,98);
		F_RATE_EXT			=	S.getA(ary,99);
	}
	public G_Magnet(int index,int state){
		F_GAME			= index;
		F_STATE			= state;
	}
	public void paint(Graphics g){
		// State 0 shows the tip first; state 100, reached on retry, skips the tip and goes
		// straight to item selection.
		switch (state[0]) {
		case 0:
			set_Init();
			set_State(200,0,0,0);
			break;
		case 100:
			set_Init();
			set_State(400,0,0,0);
			break;
		case 200:
			draw_Back(g);
			draw_Player(g,user,true);
			draw_Info(g);
			// The tip loops until keyPressed sets state[2] to 1 on key 8.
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
			// state[2] starts at 40 and draw_ItemSelect receives it post-decremented each frame.
			set_State(500,0,40,0);
			break;
		case 444:
			// State 444 never calls playGame, so objects and the user stay frozen until key 190
			// returns to 2000.
			XGraphics.drawImage(g,S.IMG_SHARE,38,S.WID/2,S.HEI/2,Graphics.VCENTER|Graphics.HCENTER);
			XGraphics.drawImage(g,S.IMG_SHARE,39,S.WID/2,S.HEI/2,Graphics.VCENTER|Graphics.HCENTER);
			XGraphics.drawImage(g,S.IMG_SHARE,38,S.WID-32,S.HEI-16,Graphics.VCENTER|Graphics.HCENTER);
			S.draw_Info(g,S.WID-30,S.HEI-S.Y2(20)+10,2);
			Root.flush();
			break;
		case 500:
			draw_Back(g);
			draw_Player(g,user,true);
			draw_Info(g);
			int result		= draw_ItemSelect(g,state[1],state[2]--,state[3]!=0);
			if(result>=0){
				// A result of 100 leaves ITEM unchanged; any other non-negative result becomes the
				// chosen item.
				if(result!=100)user.setInfo(ITEM,result);
				set_State(1000,0,0,0);
			}
			Root.flush();
			break;
		case 1000:
			draw_Back(g);
			draw_Player(g,user,true);
			draw_Info(g);
			boolean flag	= draw_Ready(g);
			Root.flush();
			if(flag){
				set_State(2000,0,0,0);
			}
			break;
		case 2000:
			playGame(g);
			Root.flush();
			if(is_Hit()){
				set_State(3000,0,0,0);
				S.playVib(1000);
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
	public void keyPressed(int key){
		switch (state[0]) {
		case 200:
			// Only the first key 8 counts, since state[2] stays 1 after that.
			if(key==8&&state[2]==0){
				state[2] = 1;
			}
			break;
		case 500:
			key_ItemSelect(key);
			break;
		case 2000:
			switch (key) {
			case 131:
				// user INVERT is the counter that draw_Player advances every draw, so it also
				// serves as the cool-down since the last flip.
				if(user.getInfo(INVERT)>F_INVERT){
					// 21 is above the threshold of 20 in set_User, so the next play frame flips
					// the polarity and resets the count to 0.
					user.setInfo(CNT_POLAR, 21);
					user.setInfo(INVERT, 0);
					set_AddPoint(F_POINT);
					S.play(10, false);
				}
				break;
			case 8:
				set_ResultSave(F_GAME);
				// Opens the option overlay; when draw_GOption returns false, paint resumes play at
				// 2000.
				set_State(30000,-1,-1,-1);
				Root.root.snd.stopSound();
				break;
			case 190:
				state[0] = 444;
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
		case 3000:
			switch (state[1]) {
			// 1500 is the unlock screen that draw_GameEnd inserts; key 131 moves on to the result
			// menu.
			case 1500:
				if(key==131){
					set_State(-1,2000,-1,-1);
				}
				break;
			case 2000:
				switch (key) {
				case 8:
				case 131:
					S.play(0, false);
					// Choice 0 goes to the egg room, 1 to retry and 2 to game select; draw_GameEnd
					// presets state[3] to 1.
					if(state[3]==0){
						set_State(40000,0,0,-1);
					}else if(state[3]==1){
						set_State(10000,0,0,-1);
					}else if(state[3]==2){
						set_State(20000,0,0,-1);
					}
					break;
				case 142:
				case 145:
					S.play(18, false);
					// Keys 142 and 145 step the choice by -1 or +1 through S.set_Lotate with 3
					// options.
					state[3] = S.set_Lotate(state[3],key==142?-1:1,3);
					break;
				}
			}
			break;
		case 30000:
			SHARE.key_GOption(key);
			break;
		}
	}
	public void keyReleased(int key){
	}
	
	public void playGame(Graphics g){
		// Enemies update before the user, so the scroll in set_Enermy uses the ADDX and ADDY that
		// set_User computed on the previous frame.
		set_Enermy();
		set_User();
		if(!S.is_Preview())draw_Back(g);
		draw_Enermy(g);
		draw_Player(g,user,true);
		draw_Info(g);
	}
	int[] tipPos;
	/**
	 * Plays a 60-frame tutorial inside a 150x100 clip: frames 0-14 move the character toward a
	 * fixed magnet, 15-18 show the button press and flip, 19-34 move it back, and 35-59 show text
	 * with a blinking key.
	 */
	public void draw_TipAni(Graphics g,int count){
		count %= 60;
		g.setClip(S.WID/2-75,S.HEI/2-50,150,100);
		// tipPos is only created at count 0, and paint starts state[3] at 0, so the first call
		// always builds it.
		if (count == 0) {
			tipPos = new int[]{S.WID/2-40,S.HEI/2+10};
		}
		if(count <15){
			// Starting at (WID/2-40, HEI/2+10), fifteen steps of (+3,-1) reach (WID/2+5, HEI/2-5).
			tipPos[0] += 3;
			tipPos[1] += -1;
			draw_Guide(g,S.WID/2+40,S.HEI/2-20,tipPos[0],tipPos[1]);
			draw_Char(g,0, 0, 0, 3, tipPos[0], tipPos[1], true);
			draw_Char(g,1, 1, 1, 3, S.WID/2+40, S.HEI/2-20, true);
			Root.root.start.draw_Key(g,S.WID/2+45,S.HEI/2+25,131,false);
		} else if (count<19) {
			// Frames 15-16 use direction and polarity 0, 17-18 use 1, and count-15 gives button
			// frames 0 to 3.
			int dir = count<17?0:1;
			draw_Guide(g,S.WID/2+40,S.HEI/2-20,tipPos[0],tipPos[1]);
			draw_Char(g,0, dir, dir, count-15, tipPos[0], tipPos[1], true);
			draw_Char(g,1, 1, 1, 3, S.WID/2+40, S.HEI/2-20, true);
			Root.root.start.draw_Key(g,S.WID/2+45,S.HEI/2+25,131,count<25);
			if(count<16)XGraphics.drawClip(g, S.IMG_SHARE, 45, S.WID/2-10, S.HEI/2, 0, 20);
			else if (count<18) XGraphics.drawClip(g, S.IMG_SHARE, 45, S.WID/2-10, S.HEI/2, 1, 20);
		} else if (count<35) {
			// Sixteen steps of (-3,+1) bring the character to (WID/2-43, HEI/2+11).
			tipPos[0] -= 3;
			tipPos[1] += 1;
			draw_Guide(g,S.WID/2+40,S.HEI/2-20,tipPos[0],tipPos[1]);
			draw_Char(g,0, 1, 1, 3, tipPos[0], tipPos[1], true);
			draw_Char(g,1, 1, 1, 3, S.WID/2+40, S.HEI/2-20, true);
			Root.root.start.draw_Key(g,S.WID/2+45,S.HEI/2+25,131,false);
		} else{
			Root.root.start.draw_Key(g,S.WID/2-60,S.HEI/2-40,131,S.frame%20/10==0);
			XGraphics.drawString(g, S.get_Str(15),S.WID/2-45,S.HEI/2-40,6,0);
			XGraphics.drawString(g, S.get_Str(16),S.WID/2-70,S.HEI/2-10,6,0);
			XGraphics.drawString(g, S.get_Str(17),S.WID/2-70,S.HEI/2+20,6,0);
		}
		XGraphics.reset_Clip(g);
	}
	
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//	初期値をセット
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void set_Init(){
		// Resets game memory, empties vv, recreates the user at centre and sets the weather;
		// RWEATHER copies WEATHER after set_Weather runs.
		set_MemoryNullGame();
		vv				= new Vector();
		add_User();
		set_Weather(user,WEATHER);
		if(!S.is_Preview())init_Back();
		user.setInfo(RWEATHER, user.getInfo(WEATHER));
		init_Max();
	}
	private Vector back;
	private void init_Back(){
		// One cloud per 30 pixels of height, for example 10 clouds when HEI is 320.
		int num			= S.HEI/30;
		back			= new Vector();
		add_Star();
		for(int tem=0; tem<num; ++tem){
			add_Back(true);
		}
	}
	private void add_Star(){
		// Stars, TYPE 0, appear only when WEATHER is non-zero; there are HEI/40 of them, placed
		// once and never moved or counted.
		if(user.getInfo(WEATHER)==0)return;
		
		for(int tem=0; tem<S.HEI/40; ++tem){
			Player p	= new Player();
			p.setInfo(this.TYPE, 0);
			int[] pos	= get_Pos(true);
			p.setInfo(PX,pos[0]);
			p.setInfo(PY,pos[1]);
			back.addElement(p);
		}
	}
	private void add_Back(boolean inside){
		Player p		= new Player();
		// A random value below 30 out of 100 gives cloud type 21, otherwise type 22.
		p.setInfo(this.TYPE,S.get_Random(100,true)<30?21:22);
		int[] pos		= get_Pos(inside);
		p.setInfo(PX,pos[0]);
		p.setInfo(PY,pos[1]);
		back.addElement(p);
	}
	private int[] get_Pos(boolean inside){
		if(inside){
			return new int[]{S.get_Random(S.WID, true),S.get_Random(S.HEI, true)};
		}
		// New clouds enter 20 pixels beyond one edge, chosen by S.frame%4.
		switch (S.frame%4) {
		case 0:return new int[]{S.get_Random(S.WID, true),-20};
		case 1:return new int[]{S.get_Random(S.WID, true),S.HEI+20};
		case 2:return new int[]{-20,S.get_Random(S.HEI, true)};
		default:
			return new int[]{S.WID+20,S.get_Random(S.HEI, true)};
		}
	}
	private void set_Back(){
		// Clouds drift opposite the user's velocity for parallax: with addx 60, type 21 moves -3
		// and type 22 moves -2 per frame.
		int addx		= user.getInfo(ADDX);
		int addy		= user.getInfo(ADDY);
		int cloud_num	= 0;
		for(int tem=0; tem<back.size(); ++tem){
			Player p	= (Player)back.elementAt(tem);
			int type	= p.getInfo(this.TYPE);
			int xx		= p.getInfo(PX);
			int yy		= p.getInfo(PY);
			if(xx<-30||xx>S.WID+30
			 ||yy<-30||yy>S.HEI+30){
				// Stepping tem back keeps the element that shifts into this index from being
				// skipped.
				back.removeElementAt(tem);
				--tem;
				continue;
			}
			if(type==21||type==22)++cloud_num;
			
			if(type==21){
				p.setInfoAdd(PX, -addx/20);
				p.setInfoAdd(PY, -addy/20);
			}else if(type==22){
				p.setInfoAdd(PX, -addx/30);
				p.setInfoAdd(PY, -addy/30);
			}
		}
		// At most one cloud is added per frame, off-screen, until the count is back to HEI/30.
		if(cloud_num<S.HEI/30){
			add_Back(false);
		}
	}
	private void draw_Back(Graphics g){
		// Background objects scroll only during play; other states draw them in place.
		if(state[0]==2000){
			set_Back();
		}
		
		// WEATHER 1 selects the night colour and images; any other value uses the day set.
		int index = user.getInfo(WEATHER)==1?1:0;
		XGraphics.fillRect(g, 0, 0, S.WID, S.HEI, index==1?0x313D64:0x9BEAED);
		XGraphics.drawClip(g, S.IMG_MAGNET, 2+index, S.WID-35, 35, S.frame%2, index==1?35:50);
		
		for(int tem=0; tem<back.size(); ++tem){
			Player p	= (Player)back.elementAt(tem);
			int type	= p.getInfo(this.TYPE);
			int x		= p.getInfo(PX);
			int y		= p.getInfo(PY);
			switch (type) {
			case 0:
				XGraphics.drawClip(g,S.IMG_MAGNET,4,x,y,type+(S.frame+tem)%2,7);
				break;
			case 20:
				XGraphics.drawImage(g,S.IMG_MAGNET,0,p.getInfo(PX),p.getInfo(PY),Graphics.VCENTER|Graphics.HCENTER);
				break;
			case 21:
				XGraphics.drawImage(g,S.IMG_MAGNET,6+index,p.getInfo(PX),p.getInfo(PY),Graphics.VCENTER|Graphics.HCENTER);
				break;
			case 22:
				XGraphics.drawImage(g,S.IMG_MAGNET,8+index,p.getInfo(PX),p.getInfo(PY),Graphics.VCENTER|Graphics.HCENTER);
				break;
			}
		}
	}
	
	//------------------------------------------------------------------------
	//	ユーザー初期設定
	//------------------------------------------------------------------------
	private void add_User(){
		user					= new Player();
		user.setInfo(INDEX,	S.USER.SELECT);
		user.setInfo(PX,	S.WID/2);
		user.setInfo(PY,	S.HEI/2);
		// The user stays at screen centre for the whole run; only ANGLE and SPEED change.
		user.setInfo(ANGLE,	S.get_Random(260, true));
		user.setInfo(SPEED,	10);
	}
	//------------------------------------------------------------------------
	//	ユーザー更新
	//------------------------------------------------------------------------
	private void set_User(){
		int ux			= user.getInfo(PX);
		int uy			= user.getInfo(PY);
		int angle		= user.getInfo(ANGLE);
		int speed		= user.getInfo(SPEED);
		// Caps only the value used this frame; the stored SPEED can exceed 100 until the next
		// read.
		if(speed>100)speed=100;
		user.setInfo(ADDX, speed*get_Cos(angle)/100);
		user.setInfo(ADDY, speed*get_Sin(angle)/100);
		
		// get_Other returns null when no enemy with TYPE below 10 lies within 1000 of the user;
		// then no pole force acts this frame.
		Player near		= get_Other();
		user.temP		= near;
		int nx			= near==null?0:near.getInfo(PX)-ux;
		int ny			= near==null?0:near.getInfo(PY)-uy;
		int tgt_range	= get_Sqart(nx,ny);
		int tgt_angle	= get_ATan(nx,ny);
		int power		= 0;
		int fp			= F_POWER;
		// Force falls off linearly with distance, for example F_POWER 20, F_RANGE 100 and distance
		// 40 give 20*60/100 = 12.
		if(near!=null&&tgt_range<F_RANGE)
		power			= fp*(F_RANGE-tgt_range)/F_RANGE;
		
		if(power>0){
			int ax			= power*get_Cos(tgt_angle)/100;
			int ay			= power*get_Sin(tgt_angle)/100;
			// Opposite poles pull the velocity toward the enemy and like poles push it away.
			if(user.getInfo(POLAR)!=near.getInfo(POLAR)){
				user.setInfoAdd(ADDX, ax);
				user.setInfoAdd(ADDY, ay);
				// CNT_SP counts attracting frames in a row, and the sound plays once when it
				// reaches 5; a repelling frame resets it.
				user.setInfoAdd(CNT_SP, 1);
				if(user.getInfo(CNT_SP)==5){
					S.play(38, false);
				}
			}else{
				user.setInfoAdd(ADDX, -ax);
				user.setInfoAdd(ADDY, -ay);
				user.setInfo(CNT_SP, 0);
			}
		}
		
		// The new heading and speed come from the combined velocity, so the pull turns the user
		// for good.
		user.setInfo(ANGLE, get_ATan(user.getInfo(ADDX),user.getInfo(ADDY)));
		user.setInfo(SPEED, get_Sqart(user.getInfo(ADDX),user.getInfo(ADDY)));
		
		int polar		= user.getInfo(POLAR);
		int cnt			= user.getInfo(CNT_POLAR);
		// After a flip the count climbs to 3 and holds; only key 131, which sets 21, triggers the
		// next flip.
		if(cnt<3){
			user.setInfoAdd(CNT_POLAR, 1);
		} else if(cnt>20){
			user.setInfo(POLAR, polar==0?1:0);
			user.setInfo(CNT_POLAR, 0);
		}
		user.setInfoAdd(RANGE,1);
	}
	private void draw_Player(Graphics g,Player p,boolean charac){
		int ux	= p.getInfo(PX);
		int uy	= p.getInfo(PY);
		int type= p.getInfo(TYPE);
		int die	= p.getInfo(DIE);
		switch (type) {
		case 10:
		case 11:
			// TYPE 10 is drawn as form 0 and 11 as form 1; DIE_COUNT advances once the item is
			// collected, driving its fade.
			int form	= type==10?0:1;
			if(die!=0){
				p.setInfoAdd(DIE_COUNT, 1);
			}
			S.draw_Item(g,ux,uy,form,33,p.getInfo(DIE_COUNT));
			break;
		default:
			int angle	= p.getInfo(ANGLE);
			int index	= p.getInfo(INDEX);
			// Headings from 90 to 270 degrees mod 360 face left, using direction 1.
			int dir		= angle%360>=90&&angle%360<=270?1:0;
			// The value setInfoAdd returns here feeds the press animation in draw_Char and is the
			// cool-down read by keyPressed for the user.
			int cnt		= p.setInfoAdd(INVERT, 1);
			int polar	= p.getInfo(POLAR);
			
			draw_Char(g, index, dir, polar, cnt, ux, uy, charac);
			break;
		}
	}
	private void draw_Char(Graphics g, int index,int dir,int polar,int cnt,int ux,int uy,boolean charac) {
		// Each direction has four body frames: polarity 0 starts at 0 and steps to 1 and 2,
		// polarity 1 starts at 3 and steps to 2 and 1, so polarity 1 facing left at cnt 1 uses
		// frame 6.
		int btn_cnt	= polar==0?0:3;
		if(cnt==1)btn_cnt+=polar==0?1:-1;
		else if (cnt==2)btn_cnt+=polar==0?2:-2;
		XGraphics.drawClip(g, S.IMG_MAGNET, 11, ux, uy, 4*dir+btn_cnt, 24);
		Image img_flag	= XGraphics.getImageExt(S.IMG_NON,17,dir);
		if(dir==0){
			// The flag sits 15 pixels on the side given by dir, cycling three frames per polarity.
			XGraphics.drawClip(g, img_flag, ux-15, uy-3, 33, S.frame%3+polar*3, 24);
		}else{
			XGraphics.drawClip(g, img_flag, ux+15, uy-3, 33, S.frame%3+polar*3, 24);
		}
		if(charac){
			if(cnt==1){
				S.draw_Char(g, index, 5, dir==0?0:1, ux, uy-7);
			}else if(cnt==1){
				S.draw_Char(g, index, 6, dir==0?0:1, ux, uy-12);
			}else if(cnt==2){
				S.draw_Char(g, index, 6, dir==0?0:1, ux, uy-7);
			}else{
				S.draw_Char(g, index, 0, dir==0?0:1, ux, uy);
			}
			// The button overlay shows only for the first three counts after a reset.
			if(cnt<3){
				if(dir==0){
					XGraphics.drawClip(g, S.IMG_MAGNET, 5, ux-20, uy-18, cnt, 32);
				}else{
					XGraphics.drawClip(g, S.IMG_MAGNET, 5, ux+20, uy-18, cnt+3, 32);
				}
			}
		}
	}
	// 対象の取得
	public Player get_Other(){
		// Picks the closest object with TYPE below 10 within a distance under 1000; the strict
		// comparison keeps the first one found on a tie.
		Player 	rtn			= null;
		int compare_r		= 1000;
		int ux				= user.getInfo(PX);
		int uy				= user.getInfo(PY);
		for(int tem=0; tem<vv.size(); ++tem){
			Player p	= (Player)vv.elementAt(tem);
			int px		= p.getInfo(PX);
			int py		= p.getInfo(PY);
			int type	= p.getInfo(TYPE);
			if(type<10){
				int r		= get_Sqart(px-ux,py-uy);
				if(r<compare_r){
					compare_r	= r;
					rtn			= p;
				}
			}
		}
		return rtn;
	}
	private int[] get_Position(){
		// Picks one of the four edges at random and returns a point 20 pixels outside it.
		switch (S.get_Random(4, true)) {
		case 0:return  new int[]{S.get_Random(S.WID, true),-20};
		case 1:return new int[]{S.get_Random(S.WID, true),S.HEI+20};
		case 2:return new int[]{-20,S.get_Random(S.HEI, true)};
		case 3:return new int[]{S.WID+20,S.get_Random(S.HEI, true)};
		default:
			return null;
		}
	}
	private void add_Item(){
		// Coins and eggs each get an independent spawn check every play frame.
		if(get_AddItem(0,F_RATE_COIN, F_RATE_EXT)){
			add_Item(10);
		}
		if(get_AddItem(1,F_RATE_EGG, F_RATE_EXT)){
			add_Item(11);
		}
	}
	private void add_Item(int type){
		int[] pos		= get_Position();
		// Skips the spawn when is_Exist reports an object near the point, with 25 as the distance
		// argument.
		if(is_Exist(vv, pos[0],pos[1], 25))return;
		Player p		= new Player();
		p.setInfo(PX, pos[0]);
		p.setInfo(PY, pos[1]);
		p.setInfo(TYPE,type);
		p.setInfo(ANGLE, S.get_Random(360, true));
		p.setInfo(SPEED, 1+S.get_Random(10, true));
		vv.addElement(p);
	}
	private void add_Enermy(){
		int[] pos		= get_Position();
		// Enemy spawns use a wider spacing of 50 and stop once the cap is reached.
		if(is_Exist(vv, pos[0],pos[1], 50))return;
		int tot			= get_TotalPoint(true);
		// The cap grows with score, for example F_MONSTER {3,500} and 1200 points allow 3+1200/500
		// = 5 enemies.
		int max			= F_MONSTER[0]+tot/F_MONSTER[1];
		if(get_EnermyNumber()>=max)return;
		
		Player p		= new Player();
		p.setInfo(PX, pos[0]);
		p.setInfo(PY, pos[1]);
		p.setInfo(INDEX,get_MON_Character(user.getInfo(INDEX)));
		p.setInfo(ANGLE, S.get_Random(360, true));
		p.setInfo(SPEED, 1+S.get_Random(5, true));
		p.setInfo(POLAR, S.get_Random(2, true));
		int[] rate		= new int[5];
		// Each rate is 0 below its points threshold, else base plus points divided by the divisor,
		// compared against a 0-999 roll.
		rate[0]			= tot<F_ENERMY_MOVE[0]?0
						:F_ENERMY_MOVE[1]+tot/F_ENERMY_MOVE[2];
		rate[1]			= tot<F_ENERMY_INVERT20[0]?0
						:F_ENERMY_INVERT20[1]+tot/F_ENERMY_INVERT20[2];
		rate[2]			= tot<F_ENERMY_INVERT20_MOVE[0]?0
						:F_ENERMY_INVERT20_MOVE[1]+tot/F_ENERMY_INVERT20_MOVE[2];
		rate[3]			= tot<F_ENERMY_INVERT10[0]?0
						:F_ENERMY_INVERT10[1]+tot/F_ENERMY_INVERT10[2];
		rate[4]			= tot<F_ENERMY_INVERT10_MOVE[0]?0
						:F_ENERMY_INVERT10_MOVE[1]+tot/F_ENERMY_INVERT10_MOVE[2];
		int ran			= S.get_Random(1000, true);
		int type		= 0;
		// Cumulative bands: rates {100,50,0,0,0} and a roll of 120 fall in the second band, giving
		// type 2.
		if(ran<rate[0]){
			type	= 1;
		} else if(ran<(rate[0]+rate[1])){
			type	= 2;
		} else if(ran<(rate[0]+rate[1]+rate[2])){
			type	= 3;
		} else if(ran<(rate[0]+rate[1]+rate[2]+rate[3])){
			type	= 4;
		} else if(ran<(rate[0]+rate[1]+rate[2]+rate[3]+rate[4])){
			type	= 5;
		} else{
			type	= 0;
		}
		if(S.is_Preview())type = 0;
		p.setInfo(TYPE, type);
		
		// Polarity alternates with the user's spawn counter, overriding the random POLAR set
		// above.
		int add_cnt			= user.setInfoAdd(ADDCNT,1);
		
		switch (type) {
		case 1:
			p.setInfo(SPEED, 2);
			p.setInfo(POLAR,add_cnt%2);
			p.setInfo(CNT_POLAR, -1);
			break;
		case 0:
			p.setInfo(SPEED, 0);
			p.setInfo(POLAR,	add_cnt%2);
			p.setInfo(CNT_POLAR, -1);
			break;
		// Starting at 30 makes the flip happen on the first update; afterwards every flip comes 22
		// updates apart, 21 increments and then the flip.
		case 2:
			p.setInfo(SPEED, 0);
			p.setInfo(POLAR,add_cnt%2);
			p.setInfo(CNT_POLAR, 30);
			break;
		// Starting at 10 delays the first flip to the 12th update.
		case 4:
			p.setInfo(SPEED, 0);
			p.setInfo(POLAR,add_cnt%2);
			p.setInfo(CNT_POLAR, 10);
			break;
		// Starting at 20 gives the first flip on the second update, while the enemy drifts at
		// speed 2.
		case 3:
			p.setInfo(SPEED, 2);
			p.setInfo(POLAR,add_cnt%2);
			p.setInfo(CNT_POLAR, 20);
			break;
		case 5:
			p.setInfo(SPEED, 4);
			p.setInfo(POLAR,add_cnt%2);
			p.setInfo(CNT_POLAR, 10);
			break;
		}
		vv.addElement(p);
	}
	
	private void set_Enermy(){
		// Removal of objects marked 100 waits for the start of the next frame, so they are drawn
		// once more.
		set_Remove();
		int adx		= user.getInfo(ADDX);
		int ady		= user.getInfo(ADDY);
		for(int tem=0; tem<vv.size(); ++tem){
			Player p	= (Player)vv.elementAt(tem);
			// Scrolls every object by one tenth of the user's velocity.
			p.setInfoAdd(PX, -adx/10);
			p.setInfoAdd(PY, -ady/10);
		}
		add_Enermy();
		if(!S.is_Preview())add_Item();
		
		for(int tem=0; tem<vv.size(); ++tem){
			Player p	= (Player)vv.elementAt(tem);
			int px		= p.getInfo(PX);
			int py		= p.getInfo(PY);
			int angle	= p.getInfo(ANGLE);
			int speed	= p.getInfo(SPEED);
			
			if(px<-50||px>S.WID+50
			 ||py<-50||py>S.HEI+50){
				// Objects over 50 pixels off-screen are marked 100 for set_Remove.
				p.setInfo(DIE, 100);
			}else{
				if(p.getInfo(DIE)>0){
					// A collected item, marked DIE 1 by is_Hit, counts up and is marked for
					// removal once the counter reaches 10.
					int		die	= p.setInfoAdd(DIE, 1);
					if(die==10){
						p.setInfo(DIE, 100);
					}
				} else{
					// Types whose CNT_POLAR is -1 never change polarity.
					if(p.getInfo(CNT_POLAR)>=0){
						int polar	= p.getInfo(POLAR);
						int cnt		= p.getInfo(CNT_POLAR);
						if(cnt>20){
							p.setInfo(POLAR, polar==0?1:0);
							p.setInfo(CNT_POLAR, 0);
						} else{
							p.setInfoAdd(CNT_POLAR, 1);
						}
					}
					
					if(speed>0){
						int addx	= speed*get_Cos(angle)/100;
						int addy	= speed*get_Sin(angle)/100;
						p.setInfoAdd(PX, addx);
						p.setInfoAdd(PY, addy);
					}
				}
			}
			
		}
	}
	private void draw_Enermy(Graphics g){
		// The dotted guide to the target chosen in set_User shows only while the user is alive.
		if(user.getInfo(DIE)==0){
			if(user.temP!=null){
				int ux	= user.getInfo(PX);
				int uy	= user.getInfo(PY);
				int px	= user.temP.getInfo(PX);
				int py	= user.temP.getInfo(PY);
				draw_Guide(g,ux,uy,px,py);
			}
		}
		for(int tem=0; tem<vv.size(); ++tem){
			Player p	= (Player)vv.elementAt(tem);
			draw_Player(g, p, true);
		}
	}
	private void draw_Guide(Graphics g,int ux,int uy,int px,int py){
		int tgt_angle	= get_ATan(px-ux, py-uy);
		int tgt_range	= get_Sqart(px-ux, py-uy);
		// One dot every 15 pixels along the line, for example 6 dots at 0 to 75 for a range of
		// 100.
		for(int tem=0; tem<tgt_range/15; ++tem){
			int dx		= ux+tem*15*get_Cos(tgt_angle)/100;
			int dy		= uy+tem*15*get_Sin(tgt_angle)/100;
			XGraphics.drawClip(g, S.IMG_JUMP, 9, dx, dy, tem%2, 5);
		}
		
	}
	private void set_Remove(){
		// Stepping tem back after removal keeps the next element from being skipped.
		for(int tem=0; tem<vv.size(); ++tem){
			Player p	= (Player)vv.elementAt(tem);
			if(p.getInfo(DIE)==100){
				vv.removeElementAt(tem);
				--tem;
			}
		}
	}
	private int get_EnermyNumber(){
		int rtn	= 0;
		for(int tem=0; tem<vv.size(); ++tem){
			Player p	= (Player)vv.elementAt(tem);
			// Coins and eggs, TYPE 10 and up, do not count toward the enemy cap.
			if(p.getInfo(TYPE)<10)++rtn;
		}
		return rtn;
	}
	private boolean is_Hit(){
		boolean rtn		= false;
		int utype		= user.getInfo(TYPE);
		
		if(utype!=0)return false;
		
		int px			= user.getInfo(PX);
		int py			= user.getInfo(PY);
		Player e;
		for(int tem=0; tem<vv.size(); ++tem){
			e			= (Player)vv.elementAt(tem);
			int die		= e.getInfo(DIE);
			// Dying or collected objects are skipped, so each item is counted only once.
			if(die>0)continue;
			int type	= e.getInfo(TYPE);
			int ex		= e.getInfo(PX);
			int ey		= e.getInfo(PY);
			
			// Uses a box overlap of F_HITX by F_HITY, not a distance.
			if(Math.abs(px-ex)<F_HITX
			 &&Math.abs(py-ey)<F_HITY){
				switch (type) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					// Marks the hit 10 pixels above the midpoint; draw_Info shows it and clears it
					// later.
					user.setInfo(	DIE_X,(px+ex)/2);
					user.setInfo(	DIE_Y,(py+ey)/2-10);
					user.setInfo(	DIE,100);
					rtn			= true;
					S.play(29, false);
					break;
				case 10:
					user.setInfoAdd(COIN, 1);
					// The loop keeps running after an enemy hit, so items touched in the same
					// frame still count.
					e.setInfo(DIE,1);
					S.play(17, false);
					set_DisplayItem();
					break;
				case 11:
					user.setInfoAdd(EGG, 1);
					e.setInfo(DIE,1);
					S.play(24, false);
					set_DisplayItem();
					break;
				}
			}
		}
		return rtn;
	}
	private void draw_GameEnd(Graphics g){
		int point		= get_TotalPoint(true);
		int coin		= user.getInfo(COIN);
		int egg			= user.getInfo(EGG);
		int index		= user.getInfo(INDEX);
		
		// Sub-state 0 plays the game-over motion, 1000 shows the game-over banner, 1500 shows the
		// night unlock screen, and 2000 shows the result menu.
		switch (state[1]) {
		case 0:
			draw_Back(g);
			draw_Enermy(g);
			draw_Info(g);
			if(is_GameOverMotion(g, state[3]++,index)){
				set_State(-1,1000,0,0);
			}
			Root.flush();
			break;
		case 1000:
			draw_Back(g);
			draw_Enermy(g);
			draw_Player(g,user,false);
			draw_Info(g);
			boolean flag	= draw_GameOver(g);
			if(flag){
				set_State(-1,2000,0,1);
				// The first run reaching 1000 points sets and saves the flag to 11 and routes
				// through the unlock screen 1500 before the result.
				if(point>=1000&&S.USER.open_game[F_GAME]<=10){
					S.USER.open_game[F_GAME]	= 11;
					S.USER.saveOpenGame();
					set_State(-1,1500,0,1);
				}
				// Runs once, on the frame draw_GameOver finishes.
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
	private void set_Check(){
		int point	= get_TotalPoint(true);
		S.USER.setAdd(S.USER.CNT_POINT, point);
		// Counts night-mode runs ended without an item; from the third on it calls
		// CDomain.Do_Clear(10).
		if(S.USER.GAME_WEATHER==1&&user.getInfo(ITEM)==0){
			G_Abstract.DIE_NIGHT++;
			if(G_Abstract.DIE_NIGHT>=3)CDomain.Do_Clear(10);
		}
	}
	private void set_ResultSave(int game){
		int point		= get_TotalPoint(true);
		int coin		= user.getInfo(COIN);
		int egg			= user.getInfo(EGG);
		set_ResultSave(game, point, coin, egg);
	}
	
	private void draw_Info(Graphics g){
		int cx			= user.getInfo(DIE_X);
		int cy			= user.getInfo(DIE_Y);
		// A coordinate of 0 doubles as "no marker", so the marker shows only while both are
		// non-zero, for DIE_COUNT values up to 5.
		if(cx!=0&&cy!=0){
			XGraphics.drawImage(g,S.IMG_SHARE,14,cx,cy,Graphics.VCENTER|Graphics.HCENTER);
			int cnt		= user.setInfoAdd(DIE_COUNT,1);
			if(cnt>5){
				user.setInfo(DIE_X, 0);
				user.setInfo(DIE_Y, 0);
			}
		}
		switch(user.getInfo(RWEATHER)){
		case 1:
			// The night overlay follows the user only before the game-end states.
			if(state[0]<3000){
				draw_Night(g,user.getInfo(PX),user.getInfo(PY),true,15);
			}
			break;
		}
		draw_TopInfo(g, true, F_GAME);
	}
	
}
