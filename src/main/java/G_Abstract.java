/*
 * Shared base for the mini-games: subclasses supply paint and key handling, and this class adds
 * the common pieces they draw and compute with. Each game actor is a Player whose int array INFO
 * is read and written through index fields such as PX, PY, COIN and EGG. Integer trig works on
 * lookup tables scaled by 100. The static g_count frame counter is shared by draw_Ready and
 * draw_GameOver, and each resets it only when it returns true, so one animation must finish before
 * the other starts. set_ItemSelect must run before draw_ItemSelect, because it builds the pos
 * array that draw_ItemSelect reads and changes.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class G_Abstract 
{
	public int F_GAME;	
	public int F_STATE;
	public static int DIE_NIGHT;
	public int F_HITX = 17;
	public int F_HITY = 18;
	/**
	 * Countdown lowered by one on every draw_TopInfo call. Values below 0 or above 17 show the
	 * score view and 0..17 show the coin/egg view. Values -3..2 and 15..20 give a y offset that
	 * slides the bar between views.
	 */
	private int F_DISPLAY_ITEM = 0;
	public int F_POINT_ITEM = 10;
	public int F_RATE_COIN;	
	public int F_RATE_EGG;	
	public int F_RATE_COIN_NIGHT;	
	public int F_RATE_EGG_NIGHT;	
	
	/**
	 * Indices into Player.INFO, which holds 35 ints, so each must stay below 35.
	 */
	public int PX = 20;
	public int PY  = 21;
	public int WEATHER =22;
	public int DIE_X  = 23;
	public int DIE_Y  = 24;
	public int COIN    = 25 ;
	public int EGG     = 26;
	public int POINT  = 27 ;
	public int RANGE  = 28;
	public int GAMEWID  = 29;
	public int GAMEHEI    = 30;
	public int ITEM  = 31;
	public int RWEATHER = 32;
	public int DIE_COUNT = 33;
	public final int F_DISPLAY_TIME = 20;
	private final int MAX_CHARACTER = 5;  
	/**
	 * Shared by every instance. key_ItemSelect writes slots 1 to 3, and set_State writes any slot.
	 */
	public static int [] state = new int[4];
	public Vector vv = new Vector();
	public G_Abstract.Player user = null;
	
	public abstract void paint(Graphics g);
		
	public abstract void keyPressed(int key); 	
	
	public abstract void keyReleased(int key);
	
	public void key_ItemSelect(int key)
	{	
		// Key input is ignored here while state[2] is above 37. The cases compare raw key codes.
		if(state[2] > 37){
			return;
		}
		
		switch(key)
		{
		case 142:
			state[1] = 0;
			break;
		case 145:
			state[1] = 1;
		    break;
		case 8:
			state[2] = 0;
		    break;
		case 131:
			state[3] = 1;
		    break;
		}
	}
	
	public void set_DisplayItem(){
		// If the coin view is already fully shown (3..14), restart at 10 so it stays up without
		// replaying the slide-in. Otherwise restart at 20, which slides from the score view at y
		// 20 through -10 into the coin view.
		if(F_DISPLAY_ITEM >= 3 && F_DISPLAY_ITEM <= 14){
			F_DISPLAY_ITEM = 10;
		}else{
			F_DISPLAY_ITEM = F_DISPLAY_TIME;
		}
	}
	
	class Player 
	{
		/**
		 * Zero-filled on construction and addressed only through the index fields of the outer
		 * class.
		 */
		public int [] INFO;
		public Player temP = null;

		public Player() {
			INFO = new int[35];
		}
		
		public int getInfo(int index){
			return INFO[index];
		}
		
		public int setInfo(int index, int value){
			INFO[index] = value;
			return value;
		}	
		
		/**
		 * Returns the updated value, so callers can add and read in one call.
		 */
		public int setInfoAdd(int index, int number){
			INFO[index]+= number;
			return INFO[index];
		}
	}
	
	public final void draw_Tip(Graphics g, int GAME_INDEX)
	{	
		// Clears the static DIE_NIGHT on every tip draw.
		DIE_NIGHT = 0;
		
		S.draw_Window(g, 165, 185, S.HEI/2-5, 10);
		
		XGraphics.drawImage(g, S.IMG_SHARE,  40, S.WID/2, S.HEI/2-70, Graphics.VCENTER|Graphics.HCENTER);
		
		XGraphics.drawImage(g, S.IMG_SHARE, 
				(GAME_INDEX==7)?(42):(41), 
				S.WID/2, S.HEI/2+60, Graphics.VCENTER|Graphics.HCENTER);
		
		XGraphics.drawImage(g, S.IMG_SHARE, 
				 13, 
				S.WID/2, S.HEI/2-5+88,Graphics.TOP|Graphics.HCENTER);
	}
	
	/**
	 * This check and the three after it only test whether S.USER.SELECT equals one fixed code.
	 */
	public boolean is_AddCoin(){
		if(S.USER.SELECT == 8){
			return true;
		}
		return false;
	}
	
	public boolean is_AddEgg(){
		if(S.USER.SELECT == 2){
			return true;
		}
		return false;
	}

	public boolean is_AddFish(){
		if(S.USER.SELECT == 7){
			return true;
		}
		return false;
	}
	
	public boolean is_Success(){
		if(S.USER.SELECT == 1){
			return true;
		}
		return false;
	}
		
	/**
	 * Per-mille chance check. The bonus comes from ary[0] or ary[1] in weather 0 and from ary[2]
	 * or ary[3] otherwise, and only for coins (it_index 0) or eggs (1) when the matching check
	 * passes. Example: rate 50, ary[0] 30, weather 0 with the coin bonus gives success when the
	 * random draw is below 80.
	 */
	public boolean get_AddItem(int it_index, int rate, int[] ary){
		int add = 0;
		if(S.USER.GAME_WEATHER == 0)
		{
			if(it_index == 0 && is_AddCoin())
				add = ary[0];
			else if(it_index == 1 && is_AddEgg())
				add = ary[1];
		}
		else
		{
			if(it_index == 0 && is_AddCoin())
				add = ary[2];
			else if(it_index == 1 && is_AddEgg())
				add = ary[3];
		}
		
		if(S.get_Random(1000, true) < (rate + add)){
			return true;
		}
		return false;
	}
	
	public void draw_Help(Graphics g, String help_text){
		
		// Text is wrapped to S.WID-15 at the small font, then drawn white on a black full-screen
		// fill. Each line goes 20px lower, at anchor 20 (TOP|LEFT).
		g.setFont(Font.getFont(0, 0, Font.SIZE_SMALL));
				
		String [] sstr = XRes.get_StringDivide(S.WID-15,  help_text);
		
		XGraphics.fillRect(g, 0, 0, S.WID, S.HEI, 0X0);
		g.setColor(0XFFFFFF);
		
		for( int tem  = 0 ;  tem < sstr.length; tem++)
		{
			g.drawString(sstr[tem], 5, 20+tem*20, 20);	
		}
		
		// Pushes the frame out at once instead of waiting for the normal paint.
		Root.flush();	
	}
	
	public void set_State(int s0, int s1, int s2, int s3){
		// A negative argument leaves that slot as it is, e.g. set_State(-1, 2, -1, -1) sets only
		// state[1].
		if(s0 >= 0)
			state[0] = s0;
		if(s1 >= 0)
			state[1] = s1;
		if(s2 >= 0)
			state[2] = s2;
		if(s3 >= 0)
			state[3] = s3;
	}
	
	// integer square root of number^2 + s^2 by binary search
	public int get_Sqart(int number, int s){
		// Searches 0..1000 until min and max are adjacent. Example: 3 and 4 give 25, and comp
		// moves 200, 100, 50, 25, 12, 6, 3, 4, 5 before stopping at min 5, max 6 and returning 5.
		// Roots of 999 or more return 999.
		int comp = 200;
		int min = 0;
		int max = 1000;
		int original = (number*number)+(s*s);
		while(true)
		{
			int compare = comp * comp;
			if(min+1 == max)
				break;
			if(original < compare){
				max = comp;
				comp = (min + comp)/2;
			}else{
				min = comp;
				comp = (max + comp)/2;
			}
		}			
		return comp;
	}
	
	// tangent table for 0..90 degrees, scaled by 100
	private static final int [] aryt = {
			0,
			1,3,5,6,8,10,12,14,15,17,19,21,23,24,26,28,30,32,34,36,38,
			40,42,44,46,48,50,53,55,57,60,62,64,67,70,72,75,78,80,83,86,90,
			93,96,100,103,107,111,115,119,123,127,132,137,142,148,153,160,166,173,180,188,
		    196,205,214,224,235,247,260,274,290,307,327,348,373,401,433,470,514,567,631,711,
		    814,951,1143,1430,1908,2863,5728,1000000000};
			
	/**
	 * Reduces the angle to 0..359 (e.g. -30 becomes 330), then folds it to a reference angle in
	 * 0..90 for the table. 90 returns 0xFFFFFF rather than the table's last entry. Quadrants II
	 * and IV are negated: 135 folds to 45, reads 100 and returns -100.
	 */
	public int get_Tan(int degree)
	{
		int rtn = 0;
		int cald= 0;
		
		int red = degree%360;
		if(degree < 0)
			red = 360 + red;
		cald = red;
		
		if(red  > 90 && red  <= 180)
			cald = 180-red;
		else if(red  > 180 && red  <= 270)
			cald = red-180;
		else if(red  > 270 && red  <= 360)
			cald = 360-red;
		
		if(cald == 0)
			rtn = 0;
		else if(cald == 90)
			rtn = 0XFFFFFF;
		else
			rtn = aryt[cald];
			
		if(red > 90 && red <= 180 ){
			return -rtn;
		}
		else if(red > 270 && red < 360 ){
			return -rtn;
		}
		else{
			return rtn;
		}
	}
	
	/**
	 * The table ratio |y*100/x| is found by binary search over aryt. An exact hit stops early, and
	 * otherwise the last midpoint probed is used, so the angle is approximate. The angle is then
	 * placed in its quadrant: x=-10, y=10 gives ratio 100, hits 45 and returns 135.
	 */
	public int get_ATan(int x, int y){
	
		// x of 0 is handled first, which avoids dividing by zero.
		if(x == 0 ){
			if(y == 0){
				return 0;
			}else if(y > 0){
				return 90;
			}else if(y < 0){
				return 270;
			}
		}
		
		int value = Math.abs((y*100/x));
		int low = 0;
		int high = 90;
		int angle = 0;
		
		while(low < high-1){
			angle = (low+high)/2;
			if(value == aryt[angle]){
				break;
			}else if(value < aryt[angle]){
				high = angle-1;
			}else{
				low = angle + 1;
			}
		}
		
		int rtn = 0;
		if(x < 0 && y >= 0){
			rtn = 180 - angle;
		}else if(x < 0 && y < 0){
			rtn = 180 + angle;
		}else if(x >= 0 && y < 0){
			rtn = 360 - angle;
		}else{
			rtn = angle;
		}

		return  rtn;
	}
	
	// sine table for 0..90 degrees, scaled by 100
	private final byte [] ary = {
	  0,   2,   3,   5,   7,   9,   10,  12,  14,  16, 
	  17,  19,  21,  22,  24,  26,  28,  29,  31,  33, 
	  34,  36,  37,  39,  41,  42,  44,  45,  47,  48,
	  50,  52,  53,  54,  56,  57,  59,  60,  62,  63,
	  64,  66,  67,  68,  69,  71,  72,  73,  74,  75,
	  77,  78,  79,  80,  81,  82,  83,  84,  85,  86,
	  87,  87,  88,  89,  90,  91,  91,  92,  93,  93,
	  94,  95,  95,  96,  96,  97,  97,  97,  98,  98,
	  98,  99,  99,  99,  99, 100, 100, 100, 100, 100,
	 100};
	
	/**
	 * Java's % keeps the sign, so negative angles are moved into 0..359 before the table is
	 * indexed. Quadrants are mirrored onto the 0..90 table, e.g. 210 returns -ary[30] = -50.
	 */
	public int get_Sin(int degree)
	{
		int rtn = 0;
		degree = degree%360;
		
		if(degree < 0)
			degree = 360 + degree;
		if(degree < 90 )
			rtn = ary[degree];
		else if(degree < 180)
			rtn = ary[180- degree ];
		else if(degree < 270)
			rtn = -ary[degree - 180];
		else
			rtn = -ary[360 - degree];
		
		return rtn;
	}
	
	/**
	 * Shifts by 90, so get_Cos(0) reads ary[90] = 100.
	 */
	public int get_Cos(int degree){
		return get_Sin(degree + 90);
	}
	
	/**
	 * Draws again, recursively, until the result differs from u_index, so the result is never the
	 * player's own index.
	 */
	public int get_MON_Character(int u_index){
		
		int index = S.get_Random(MAX_CHARACTER, true);
		
		if(index == u_index){
			index = get_MON_Character(u_index);
		}
		return index;
	}
	

	public void	set_ChangeWeather(int index){
		if(user != null){
			// Passes the stored value through S.set_Lotate with 1 and 4 and writes back the
			// result. Nothing happens until user is set.
			user.setInfo(index, S.set_Lotate(user.getInfo(index), 1, 4));	
		} 	
	}
	
	/**
	 * Drops the user and vv of each game instance held by Root.root so their data can be
	 * collected. Those games must get a new user before they draw again. Any exception is printed
	 * and swallowed.
	 */
	public void set_MemoryNullGame() {
		
		try
		{
			if(Root.root.air!=null){
				Root.root.air.user = null;
				Root.root.air.vv = null;
			}
			if(Root.root.run!=null){
				Root.root.run.user = null;
				Root.root.run.vv = null;
			}
			if(Root.root.bubble!=null){
				Root.root.bubble.user = null;
				Root.root.bubble.vv = null;
			}
			if(Root.root.fish!=null){
				Root.root.fish.user = null;
				Root.root.fish.vv = null;
			}
			if(Root.root.jump!=null){
				Root.root.jump.user = null;
				Root.root.jump.vv = null;
			}
			if(Root.root.magnet!=null){
				Root.root.magnet.user = null;
				Root.root.magnet.vv = null;
			}
			if(Root.root.pipe!=null){
				Root.root.pipe.user = null;
				Root.root.pipe.vv = null;
			}
			if(Root.root.water!=null){
				Root.root.water.user = null;
				Root.root.water.vv = null;
			}
		}
		catch(Exception e)
		{
			System.out.println("e.err="+e.getMessage());	
		}
	}
	
	private static int g_count = 0;
	/**
	 * x and y offsets, from screen centre, of the eight clips draw_GameOver reveals.
	 */
	private static int[] pos_overx = {-50, -31, -13, 13, -23, 5, 28, 51};
	private static int[] pos_overy = {0, -15, -13, -7, 17, 24, 12, 15}; 
	
	/**
	 * Record-score effect: max_cnt counts frames where the score beats the stored top, and max_ary
	 * holds one animation stage per digit slot.
	 */
	private int max_cnt = 0;
	private int[] max_ary;
	public void init_Max(){
		max_cnt = 0;
		max_ary = null;
	}
	/**
	 * Each frame starts the first slot still at 0 and stops there, so digits begin one frame
	 * apart. Started slots show image 47+stage while below 4, and draw their digit only at stage
	 * 1. Example len 2: [1,0] → [2,1] → [3,2] → [4,3] → [5,4]. The last slot reaching 4 clears the
	 * array, and it is rebuilt next frame.
	 */
	private void draw_MaxScor(Graphics g, int score, int len, int y)
	{
		if(S.is_Preview()){
			return;
		}
		if(max_ary == null){
			max_ary = new int[len];
		}
		if(max_ary[0] == 1){
			XGraphics.drawImage(g, S.IMG_SHARE, 9, S.WID-55-(len*7), y, Graphics.VCENTER|Graphics.HCENTER);
		}
		
		// Plays only on the first frame the record is beaten.
		if(max_cnt == 1){
			S.play(41, false);
		}
		
		for(int tem = 0; tem < max_ary.length; tem++)
		{
			if(max_ary[tem] == 0){
				max_ary[tem] = 1;
				return;
			}else{
				int xx = S.WID-15-(len*12)+(tem*12);
				int cnt = max_ary[tem];
				
				if(max_ary[tem] < 4){
					XGraphics.drawImage(g, S.IMG_SHARE, 47+cnt, xx, y-20+cnt*5, 
							Graphics.TOP|Graphics.HCENTER);
				}
				if(max_ary[tem] == 1){
					draw_NumberDisplay(g, score, tem, xx, y);
				}
			}			
			max_ary[tem] += 1;
		}

		if(max_ary[max_ary.length-1] == 4){
			max_ary = null;
		}
	}
	
	private void draw_NumberDisplay(Graphics g, int score, int index, int x, int y)
	{
		String str = ""+score;
		// index is a digit position in the decimal score, so len passed to draw_MaxScor must not
		// exceed the score's digit count.
		str = str.substring(index, index+1);
		int ch = Integer.parseInt(str.trim());
		XGraphics.drawClip(g, S.IMG_SHARE, 5, x, y, ch, 
				Graphics.TOP|Graphics.VCENTER);
	}
	
	public void draw_TopInfo(Graphics g, boolean add_coin, int game_index){
		int y = 20;

		switch(F_DISPLAY_ITEM){
		case -3:
		case 15:
				y = 10;
			break;
		case -2:
		case 16:
				y = 0;	    	
			break;
		case -1:
		case 17:
				y = -10;
	    	break;
		case 0:
		case 18:
				y = 0;
			break;
		case 1:
		case 19:
				y = 10;
			break;
		case 2:
		case 20:
				y = 20;
			break;		
		}
		
		// Score view: point on the left and the higher of point and the saved top on the right,
		// with its label placed len*7 pixels left of the right number.
		boolean info = F_DISPLAY_ITEM < 0 || (F_DISPLAY_ITEM > 17);
		if(info)
		{
			int point = get_TotalPoint(add_coin);
			boolean is = (point > S.USER.top[game_index]);
			int hi = (is==true)?(point):(S.USER.top[game_index]);
					
			S.draw_Number(g, point, 
					15, y, 6, Graphics.VCENTER|Graphics.HCENTER, false);
			int len = S.draw_Number(g, hi,
					S.WID-20, y, 10, Graphics.VCENTER|Graphics.HCENTER, false);
			
			 XGraphics.drawImage(g, S.IMG_SHARE, 8, S.WID-55-(len*7), y,
					 Graphics.VCENTER|Graphics.HCENTER);
			 
			if(is){
				max_cnt++;
			}
			if(max_cnt > 0){
				draw_MaxScor(g, hi, len, y);
			}
		}else{			
			int coin = user.getInfo(COIN);
			int egg = user.getInfo(EGG);
	
			S.draw_Number(g, coin,
					30, y, 6, Graphics.VCENTER|Graphics.HCENTER, false);
			
			S.draw_Item(g, 15, y, 0, 
					Graphics.VCENTER|Graphics.HCENTER, 0);
								
			int len = S.draw_Number(g,egg,
					S.WID-20, y, 10, Graphics.VCENTER|Graphics.HCENTER, false);
			
			S.draw_Item(g, S.WID -55-(len*7), y, 1, 
					Graphics.VCENTER|Graphics.HCENTER, 0);	
			
		}
		F_DISPLAY_ITEM--;
	}
	
	public boolean is_GameOverMotion(Graphics g, int count, int index)
	{		
		int px = user.getInfo(PX);
		// Vertical step -10+count*2 climbs at first (count 0 moves up 10), stops at count 5 where
		// the sound plays, then falls faster. The caller must advance count each frame.
		int add = -10 + count*2;
		int py = user.setInfoAdd(PY, add);
			
		if(count == 5){
			S.play(12, false);
		}
		
		S.draw_Char(g, index, S.C_MOVE, 0, px, py);
		
		// Ends only while falling and once the sprite is 40px below the screen.
		if(add > 0 && py > S.HEI+40){
			return true;
		}
		return false;
	}
	
	private int[] pos;
	/**
	 * With both items available the two bubbles sit 25px either side of centre, otherwise both sit
	 * at centre. pos[2] is the bubble stage, starting at 0.
	 */
	public void set_ItemSelect()
	{
		int weather = user.getInfo(WEATHER);
		boolean is_jungle = (weather > 0)&&(S.USER.get(S.USER.ITEM) > 0);
		boolean is_magic = (S.USER.get(6) > 0);
			
		if(is_jungle && is_magic){
			pos = new int[]{S.WID/2-25, S.WID/2+25, 0};
		}else{
			pos = new int[]{S.WID/2, S.WID/2, 0};	
		}
	}
	/**
	 * Returns 100 when no item applies or the timer ran out with no key, -1 while animating, and
	 * the chosen item 0 or 1 once used. With only one item, select is forced to it.
	 */
	public int draw_ItemSelect(Graphics g, int select, 
			int timer, boolean is_keypress)
	{
		int weather = user.getInfo(WEATHER);
		boolean is_jungle = (weather > 0)&&(S.USER.get(S.USER.ITEM) > 0);
		boolean is_magic = (S.USER.get(6) > 0);
		
		if( !is_jungle && !is_magic){
			return 100;
		}
		
		if(timer <=  0 && !is_keypress){
			return 100;		
		}
		
		if(!is_jungle)
			select = 1;
		if(!is_magic)
			select = 0;
		
		int cy = S.get_Lotate(S.flush_counter%4)+S.HEI/2;
		XGraphics.drawImage(g, S.IMG_SHARE,
				16, S.WID/2, cy, 
				Graphics.VCENTER|Graphics.HCENTER);
	
		if(!is_keypress)
		{
			if(is_jungle)
				draw_ItemBubble(g, 0, pos[2], pos[0], cy+9);
			if(is_magic)
				draw_ItemBubble(g, 1, pos[2], pos[1], cy+9);
			
			XGraphics.drawClip(g, S.IMG_SHARE,
					18, S.WID/2+13, cy-45, S.flush_counter%4/2, 
					Graphics.BOTTOM|Graphics.HCENTER);
			
			S.draw_Number(g, timer/10, S.WID/2+12, cy-40, 3, 
					0, false);
		
			XGraphics.drawImage(g, S.IMG_EGG, 
					19, (select == 0)?(pos[0]):(pos[1]), cy, 
					Graphics.BOTTOM|Graphics.HCENTER);
						
			if(timer % 10 == 0){
				S.play(15, false);
			}
			
		}
		else
		{
			// Moves the bubbles toward centre by up to 5px a frame, so a 25px offset takes 5
			// frames.
			for(int tem = 0; tem < 5 && pos[0] != S.WID/2; tem++)
			{
				pos[0]++;
				pos[1]--;
			}
			
			if(select == 0)
				draw_ItemBubble(g, 0, pos[2], pos[0], cy+9);
			if(select == 1)
				draw_ItemBubble(g, 1, pos[2], pos[1], cy+9);
			
			if(pos[0] == S.WID/2)
			{
				pos[2]+=1;  
				if(pos[2] == 3)
					S.play(11, false);
			
				// After 8 centred frames one of the chosen item is spent and saved. Item 0 also
				// resets RWEATHER to 0.
				if(pos[2] > 7){
					S.USER.setAdd(S.USER.ITEM+select, -1);
					S.USER.saveGameData();
					if(select == 0)
						user.setInfo(RWEATHER, 0);
					return select;
				}
			}
		}
		
		return -1;
	}
	
	private void draw_ItemBubble(Graphics g, int select, int cnt, int x, int y){
		
		// Stages 0..2 animate, 3 and 4 are fixed frames, and later stages draw no bubble, only the
		// icon.
		switch(cnt)
		{
		case 0:
		case 1:
		case 2:
				XGraphics.drawClip(g, S.IMG_SHARE,
						17, x, y, (S.flush_counter%3), 
						50);
			break;
		case 3:
				XGraphics.drawClip(g, S.IMG_SHARE,
						17, x, y, 3,
						50);
			break;
		case 4:
				XGraphics.drawClip(g, S.IMG_SHARE,
						17, x, y, 4,
						50);
			break;
		}
			
		if(select >= 0)
			XGraphics.drawImage(g, S.IMG_SHARE,
							46+select, x, y, 
							Graphics.VCENTER|Graphics.HCENTER);
	}
	
	public void set_AddPoint(int add_point)
	{
		user.setInfoAdd(POINT, add_point);
	}
	public int get_TotalPoint(boolean is_EggCoin)
	{
		// Coins and eggs count 10 points each: POINT 120, COIN 3, EGG 2 gives 170.
		if(is_EggCoin)
			return user.getInfo(POINT)+ user.getInfo(COIN)*10 + user.getInfo(EGG)*10;
		else
			return user.getInfo(POINT);
	}
	
	/**
	 * Square test on both axes rather than a distance. Every element of v must be a Player.
	 */
	public boolean is_Exist(Vector v, int xx, int yy, int range)
	{
		for(int tem = 0; tem < v.size() ; tem++)
		{
			G_Abstract.Player p = (G_Abstract.Player)v.elementAt(tem);
			int px = p.getInfo(PX);
			int py = p.getInfo(PY);
			
			if(Math.abs(xx-px) < range && Math.abs(yy-py)<range)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Runs 20 calls. Calls with g_count 0..12 draw 1+g_count/2 jittered clips spaced 30px apart.
	 * Later calls draw 20 particles every 20 degrees on a ring whose x radius (g_count+10) grows
	 * faster than its y radius (g_count). The 20th call returns true and resets the counter.
	 */
	public boolean draw_Ready(Graphics g)
	{		
		init_Max();
		if(g_count <= 12)
		{
			for(int tem = 0; tem < (1+g_count/2); tem++)
			{
				int xx = S.get_Random(3, false)+tem*30;
				int yy = S.get_Random(3, false);
				XGraphics.drawClip(g, S.IMG_SHARE, 0, S.WID/2-60+xx, S.HEI/2+yy, tem, 31);
			}
		}
		else
		{
			for(int tem = 0; tem < 20; tem++)
			{
				int xx = (g_count+10)*get_Cos(tem*20)/50+S.get_Random(5, false);
				int yy = g_count*get_Sin(tem*20)/50+S.get_Random(5, false);
				
				int sel = S.get_Random(3, true);
				XGraphics.drawClip(g, S.IMG_SHARE, 2, S.WID/2+xx, S.HEI/2+yy, sel, 13);
			}
			XGraphics.drawImage(g, S.IMG_SHARE, 
					1, S.WID/2+S.get_Random(3, false), S.HEI/2+S.get_Random(3, false), 
					Graphics.VCENTER|Graphics.HCENTER);
		}	
		
		g_count++;
		if(g_count == 13){
			S.play(13, false);
		}
		
		if(g_count < 20){
			return false;
		}
		
		g_count = 0;
		return true;
	}
	
	public boolean draw_GameOver(Graphics g)
	{
		// Reveals one more of the eight clips per call. Returns true after 30 calls.
		int len = (g_count < pos_overx.length)?(g_count):(pos_overx.length);
		
		if(g_count == 10){
			S.play(14, false);
		}
		for(int tem = 0; tem < len; tem++)
		{
			int xx = S.WID/2 + pos_overx[tem]+S.get_Random(3, false);
			int yy = S.HEI/2 + pos_overy[tem]+S.get_Random(3, false);
			XGraphics.drawClip(g, S.IMG_SHARE, 11, xx, yy, tem, 31);
		}
		Root.flush();
		
		g_count++;
		if(g_count < 30){
			return false;
		}
		
		g_count = 0;
		return true;
	}
	
	public void draw_NightOpen(Graphics g){
		
		String [] str_ary = S.getTextData(65, S.WID-20);
		int [] p = S.draw_ArrayString(g, str_ary, 
				true, -1, 3, false);
		
		 XGraphics.drawClip(g, S.IMG_MENU,
				 	14, S.WID/2, p[1]+3, 3, 
				 	Graphics.TOP);
	}
	
	/**
	 * The saved top is updated only when beaten. Rewards double in weather 1, and coins double
	 * again when INFO[ITEM] is 1, so 5 coins can become 20.
	 */
	public void set_ResultSave(int game_index, int total, int spend_coin, int spend_egg){
		
		int max = S.USER.top[game_index];
		
		if(total > max ){
			S.USER.top[game_index] = total;
			S.USER.saveTopData();
		}
		
		if(S.USER.GAME_WEATHER == 1){
			spend_coin *= 2;
			spend_egg *= 2;
		}
		
		if(user.getInfo(ITEM) == 1)
			spend_coin *= 2;
		
		S.USER.setAdd(S.USER.MONEY, spend_coin);
		S.USER.setAdd(S.USER.EGG, spend_egg);
		S.USER.saveGameData();
	}
	
	/**
	 * The weather argument is the INFO index to write, and the user parameter shadows the field.
	 */
	public void set_Weather(G_Abstract.Player user, int weather){
		user.setInfo(weather,  S.USER.GAME_WEATHER);	
	}
	
	public void draw_Night(Graphics g, int ux, int uy, boolean is_day, int index)
	{
		XGraphics.getImageExt(S.IMG_NON, index, 0).getWidth();
		XGraphics.getImageExt(S.IMG_NON, index, 0).getHeight();

		// Each window image is anchored by a different corner at (ux, uy), so the four tiles meet
		// at that point.
		g.drawImage(Root.windowImg[0], ux, uy, 
				Graphics.BOTTOM | Graphics.RIGHT );
		g.drawImage(Root.windowImg[1], ux, uy, 
				Graphics.BOTTOM | Graphics.LEFT );
		
		g.drawImage(Root.windowImg[2], ux, uy, 
				Graphics.TOP | Graphics.LEFT );
		g.drawImage(Root.windowImg[3], ux, uy, 
				Graphics.TOP | Graphics.RIGHT );
	}
}
