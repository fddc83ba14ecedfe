/*
 * Runs a climbing minigame: the player holds a side key to climb diagonally up a walled column
 * while obstacles, falling characters, coins and eggs drop from the top, and a hit stuns the
 * climber into a short fall. paint drives a screen state machine held in G_Abstract.state, and the
 * key handlers only change that state or the climber's DIRECT and PRESS_CNT slots. Each play frame
 * updates enemies, climber and items in that order, draws them, then tests collisions and ends the
 * round once the climber drops below the screen. Climbing above mid-screen pins the climber and
 * scrolls the world instead, raising RANGE, which pays points that in turn speed up spawning.
 * Every entity is a G_Abstract.Player record whose int slots are addressed by the index constants.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class G_WaterFall extends G_Abstract {

	/**
	 * Per-frame pixel steps for climbing, idle falling, stunned falling, sideways moves and slow
	 * or fast obstacles, plus the points paid per scoring distance.
	 */
	private int F_PXL_UP;private int F_PXL_DN;
	private int F_PXL_HIT;
	private int F_PXL_MOVE;
	private int F_PXL_SLOW;
	private int F_PXL_FAST;
	private int F_POINT;
	private int F_POINT_RANGE;
	/**
	 * Spawn triples used as {minimum points, base chance under the roll, points divisor}; see
	 * add_Enermy().
	 */
	private int[] F_FALL_FAST;
	private int[] F_FALL_CHAR;
	private int[] F_FALL_CHAR_FAST;
	/**
	 * F_NUM[0] is the base enemy cap and F_NUM[1] the points needed for each extra enemy.
	 */
	private int[] F_NUM;
	private int[] F_RATE_EXT;
	/**
	 * Frames between spawns at zero points; every 500 points shortens the wait by one frame.
	 */
	private final int F_ADD_FRAME = 10;
	
	/**
	 * Copies the tuning values out of a keyed table; must run before play, since the scoring and
	 * spawn math divides by several of them.
	 */
	public void TEST(int[][] ary){
		F_PXL_UP = S.get(ary,121);F_PXL_DN = S.get(ary,122);
		F_PXL_HIT = S.get(ary,123);
		F_PXL_MOVE = S.get(ary,124);
		F_PXL_SLOW = S.get(ary,125);
		F_PXL_FAST = S.get(ary,126);
		F_POINT = S.get(ary,127);
		F_POINT_RANGE = S.get(ary,128);
		
		F_FALL_FAST = S.getA(ary,130);
		F_FALL_CHAR = S.getA(ary,131);
		F_FALL_CHAR_FAST = S.getA(ary,132);
		F_NUM = S.getA(ary,133);
		F_RATE_COIN = S.get(ary,135);
		F_RATE_EGG = S.get(ary,136);
		F_RATE_COIN_NIGHT = S.get(ary,137);
		F_RATE_EGG_NIGHT = S.get(ary,138);
		F_RATE_EXT = S.getA(ary,139);
	}
	
	/**
	 * Slot indices into Player info; PX, PY, RANGE and the other slots used below are inherited.
	 * DIE counts up as a fade timer, and 100 or more marks removal or the climber's death.
	 */
	public final int INDEX=0;private final int DIE=1,TYPE=2,DIRECT=3,PRESS_CNT=4,ADDX=5,ADDY=6,WID=7,HEI=8,STOP=9,COUNTER=10,ADD_RANGE=18;
	public G_WaterFall(int index,int state){
		F_GAME = index;
		F_STATE = state;
	}
	
	public void setCall() {
		releaseGameKey();
	}
	
	/**
	 * Drop per frame while stunned; character 9 drops 4 px less than F_PXL_HIT.
	 */
	private int get_FallSpeed(){
		if(user.getInfo(INDEX)==9){
			return F_PXL_HIT - 4;
		}else{
			return F_PXL_HIT;
		}
	}
	
	Vector item;//items (coin, egg)
	public void paint(Graphics g) {
		// state[0] picks the screen; state[1..3] hold a sub-state and counters whose meaning
		// depends on the screen.
		switch(G_Abstract.state[0])
		{
			case 0://init
					set_Init();
					set_State(200,0,0,0);   
				break;   
			case 100://restart
					set_Init();
					set_State(400,0,0,0);
				break;
			case 200://tip
					draw_Back(g);
					draw_User(g);
					draw_Info(g);
				
					if(G_Abstract.state[2] == 0){
						draw_Tip(g, F_GAME);
						// state[3] counts tip frames and keeps rising until key 8 sets state[2].
						draw_TipAni(g,G_Abstract.state[3]++);
						Root.flush();
					}else{
						set_State(400,0,0,0);
						set_ItemSelect();
					}
				break;
			case 400://item
				set_ItemSelect();
				// state[2] starts at 40 and is decremented on each paint as the countdown given to
				// draw_ItemSelect.
				set_State(500,0,40,0);
				break;
				
			case 444:
					XGraphics.drawImage(g, S.IMG_SHARE, 38, S.WID/2, S.HEI/2, 3);
					XGraphics.drawImage(g, S.IMG_SHARE, 39, S.WID/2, S.HEI/2, 3);
					
					XGraphics.drawImage(g, S.IMG_SHARE, 38, S.WID-32, S.HEI - 16, 3);
					S.draw_Info(g,S.WID-30,S.HEI-S.Y2(20)+10,2);
					
				
					Root.flush();
				break;//pause
			case 500://select
					draw_Back(g);draw_User(g);draw_Info(g);
					int result = draw_ItemSelect(g, G_Abstract.state[1], G_Abstract.state[2]--, G_Abstract.state[3]!=0);
					
					if(result >= 0){
						// Result 100 selects no item, so ITEM is left unchanged.
						if(result != 100) 
							user.setInfo(ITEM, result);//special effect
						set_State(1000,0,0,0);
					}
					Root.flush();
				break;
			case 1000://ready
					draw_Back(g);
					draw_Enermy(g);draw_User(g);draw_Info(g);
					
					boolean flag = draw_Ready(g);
					
					Root.flush();
					
					if(flag) set_State(2000,0,0,0);
					
				break;
				
				
			case 2000://game
					playGame(g);   
					Root.flush();   
					
					//check hit
					check_Crush();
					
					// Collisions are tested after the frame is drawn, so a hit shows from the next
					// frame. is_Hit only reads DIE, which set_User sets when the climber falls off
					// the bottom.
					if(is_Hit()){
						set_State(3000,0,0,0);//game end
					}
					
				break;
				
			case 3000://game end
					draw_GameEnd(g);
				break;
				
				
			case 10000:
					set_ResultSave(F_GAME);
					set_State(100,0,0,0);
				break;
			case 20000:          
					set_ResultSave(F_GAME);
					SHARE.set_MoveGameSelect();
				break;//moveselect
			case 30000:        
				
					draw_Back(g);draw_Info(g);
					// Returns to play once the option screen reports it has closed.
					if(!SHARE.draw_GOption(g))
						set_State(2000,-1,-1,-1);
							
				break;//g option
				
			case 40000:
					set_ResultSave(F_GAME);
					SHARE.set_MoveEggRoom();
				break;
		   }
	}

	public void keyPressed(int key) {
		 switch(G_Abstract.state[0])
		  {
			   case 200://tip            
				   	switch(key){
				   		case 8:
				   			if(G_Abstract.state[2] == 0) G_Abstract.state[2] = 1;
						   	break;
					}
				   break;   
			   case 444://pause
				   switch(key){
			   		case 190:
			   			// Resumes by setting only state[0], so play continues with its sub-state
			   			// unchanged.
			   			G_Abstract.state[0]=2000;
					   	break;
				}
				   break;
				   
			   case 500://item select
					key_ItemSelect(key);
				   break;   
	           case 2000://game
					switch(key){
						case 142:
						case 145:
							pressGameKey(key);
					   		break;
				   		case 8:
				   			set_ResultSave(F_GAME);
				   			set_State(30000,-1,-1,-1);
				   			Root.root.snd.stopSound();
				   			break;//gop

				   		case 190:
				   			G_Abstract.state[0]=444;
				   			break;//pause
					}
				   break;
				   
			   case 3000://game end
				   	// Sub-state 1500 is the unlock notice; key 131 moves on to the result screen.
				   	if(G_Abstract.state[1] == 1500){
				   		if(key == 131) set_State(-1,2000,-1,-1);
				   	}else if(G_Abstract.state[1] == 2000){
						switch(key){
	   						case 8:
	   						case 131:S.play(0,false);
	   							// state[3] is the result cursor: 0 egg room, 1 restart, 2 game
	   							// select; draw_GameEnd starts it at 1.
	   							if(G_Abstract.state[3]==0) set_State(40000,0,0,-1);
	   							else if(G_Abstract.state[3]==1) set_State(10000,0,0,-1);
	   							else if(G_Abstract.state[3]==2) set_State(20000,0,0,-1);
	   							break;
	   						case 142:
	   						// Steps the cursor by -1 for 142 and +1 for 145, passing 3 as the
	   						// entry count.
	   						case 145: S.play(18,false);G_Abstract.state[3] = S.set_Lotate(G_Abstract.state[3],key==142?-1:1,3);
					   			break;
	   					}
				   	}
				   break;
	   		case 30000:SHARE.key_GOption(key);break;
		  }

	}

	public void keyReleased(int key) { 
		switch(G_Abstract.state[0]){
			case 2000://game
				switch(key){
					// A release stops climbing only if that key still matches DIRECT, so once the
					// other key is pressed, releasing the first is ignored.
					case 145:if(user.getInfo(DIRECT)==0) releaseGameKey(); break;
					case 142:if(user.getInfo(DIRECT)==1) releaseGameKey();break;
				}
				break;  
		}
	}
   
   public void pressGameKey(int key){
	   switch(key){
	   		// DIRECT 1 makes set_User move left and DIRECT 0 right.
	   		case 142:user.setInfo(DIRECT,1);user.setInfo(PRESS_CNT,1); break; 
	   		case 145:user.setInfo(DIRECT,0);user.setInfo(PRESS_CNT,1); break; 
   		}
   }
   
   public void releaseGameKey(){
	   user.setInfo(PRESS_CNT,0); 
   }
   
   public void playGame(Graphics g){
	   // All updates run before any drawing, so everything is drawn at this frame's positions.
	   set_Enermy();
	   set_User();
	   set_Item();
	   
	   if(!S.is_Preview()){
		   draw_Back(g);
	   }
	   draw_Enermy(g);
	   draw_Item(g);
	   draw_User(g);
	   draw_Info(g);
	   
	   if(S.frame%35 == 0) S.play(39,false);
   }
   
   public void draw_TipAni(Graphics g,int count){
	   // Loops a 70-frame demo inside a 150x100 clip: frames 0-19 climb right with 145 lit, 20-39
	   // climb left with 142 lit, 40-69 show both keys and three help strings.
	   count = count%70;
	   int cy = S.HEI/2-5;
	   g.setClip(S.WID/2-75, cy-50, 150, 100);
	   
	   // pos resets below centre at each cycle start; state[3] begins at 0, so pos is set before
	   // its first use.
	   if(count == 0) pos = new int[]{S.WID/2,cy+40};
	   // Sample obstacle drops 2 px per frame from cy-40 for the first 40 frames.
	   if(count < 40){XGraphics.drawImage(g, S.IMG_FALL, 1, S.WID/2, cy-40+count*2, 3);}
	   
	   
	   if(count < 20){	
		   if(count < 17){
			   	// Frames 0-16 move the figure 3 px right and 1 px up each, 17 steps in all.
			   	pos[0]+=3;
			   	pos[1]--;
		   }Root.root.start.draw_Key(g,S.WID/2-60,cy-10, 142,false);
		   Root.root.start.draw_Key(g,S.WID/2-30,cy-10, 145,(count < 17));
		   draw_Char(g,0, 0, pos[0], pos[1], 0,1);
		   
	   }else if(count < 40){
		   if(count > 25){
			   	pos[0]-=3;
			   	pos[1]--;
		   }Root.root.start.draw_Key(g,S.WID/2-60,cy-10, 142,true);
		   Root.root.start.draw_Key(g,S.WID/2-30,cy-10, 145,false);
		   draw_Char(g,0, 1, pos[0], pos[1], 0,1);
		   
		   if(count < 25){XGraphics.drawClip(g, S.IMG_SHARE, 45, pos[0], pos[1]+15, 2, 20);}
	   }else{
		   // count/10 is 4 for frames 40-49 and 5 for 50-59, lighting 142 and then 145.
		   Root.root.start.draw_Key(g,S.WID/2-60,cy-40, 142,count%70/10 == 4);
		   Root.root.start.draw_Key(g,S.WID/2-30,cy-40, 145,count%70/10 == 5);
		   XGraphics.drawString(g,S.get_Str(21),S.WID/2-10,cy-40, 6, 0);
		   XGraphics.drawString(g,S.get_Str(22),S.WID/2-70,cy-10, 6, 0);
		   XGraphics.drawString(g,S.get_Str(23),S.WID/2-70,cy+20, 6, 0);
	   }
	   
	   XGraphics.reset_Clip(g);
   }
   
   public void set_Init(){
	   // Resets the round: fresh enemy and item lists, a new climber, weather and play width;
	   // RWEATHER keeps the starting weather for draw_Info.
	   set_MemoryNullGame();
	   vv = new Vector();
	   item = new Vector();
	   add_User();
	   set_Weather(user,WEATHER);
	   init_Back();
	   user.setInfo(RWEATHER,user.getInfo(WEATHER));	//record weather
	   	   
	   init_Max();
   }
   private void check_Crush(){
	   // The climber's hit point sits 12 px above PY.
	   int ux = user.getInfo(PX),uy = user.getInfo(PY) - 12;
	   for(int tem = 0; tem<vv.size(); tem++){
		  G_Abstract.Player p = (G_Abstract.Player) vv.elementAt(tem);
		  if(p.getInfo(DIE) <= 0){
			   int x = p.getInfo(PX),y = p.getInfo(PY),w = p.getInfo(WID),h = p.getInfo(HEI);
			   // Box test padded by 10 px: a 30x20 obstacle hits when dx <= 25 and dy <= 20. Only
			   // enemies with DIE <= 0 count, and DIE is then set to 1, so each hits once.
			   if(Math.abs(ux-x) <= w/2+10 && Math.abs(uy-y) <= h/2+10){
				   // Stuns for 8 frames, during which set_User makes the climber drop.
				   user.setInfo(STOP,8);
				   p.setInfo(DIE,1);
				   S.playVib(1000);
				   S.play(29, false);
			   }
			   
			   
		   }
	   }
   }
   
   private void init_Back(){
   }

   private void draw_Back(Graphics g){
	   if(G_Abstract.state[0] != 2000) S.frame--;
	   int gap = 40;
	   int range = user.getInfo(RANGE);
	   // Stripe offset mixes climbed range and frame, each mod 40: range 95 and frame 7 give 15 +
	   // 30 = 45.
	   int add = range%gap+S.frame*10%gap;
	   int gw = user.getInfo(GAMEWID)/2;
	   int weather = user.getInfo(WEATHER);
	   
	   XGraphics.fillRect(g, 0, 0, S.WID, S.HEI, weather==0?0x4992ff:0x2449aa);
	   
	   for(int tem = 0; tem <S.HEI/gap+2;tem++)
	   {
		  
		   XGraphics.drawImage(g, S.IMG_FALL, weather==0?9:10, S.WID/2, add+tem*gap-30, 10);
		   XGraphics.drawImage(g, S.IMG_FALL, weather==0?9:10, S.WID/2, add+tem*gap-30, 6);
	   }
	   
	   for(int tem = 0; tem <S.HEI/140+2;tem++)
	   {
		   // Wall images repeat every 140 px on both edges of the play width and scroll with
		   // RANGE.
		   XGraphics.drawImage(g, S.IMG_NON, 28+weather, S.WID/2-gw, -140+range%140+tem*140, 24);
		   XGraphics.drawImageEX(g, S.IMG_NON, 28+weather, S.WID/2+gw, -140+range%140+tem*140,  20, 1);
	   }
	   
	   // At night the ball offsets are drawn around the centre with random jitter; the first 10
	   // use clip frame 1, the rest frame 0.
	   if(weather == 1){
		   for(int tem = 0; tem<ball.length; tem++){
			   int xx = S.WID/2+ball[tem][0]+S.get_Random(2, false),
				   yy = S.HEI/2+ball[tem][1]+S.get_Random(2, false);
			   if(tem < 10) XGraphics.drawClip(g, S.IMG_FALL, 6, xx, yy,1,7);
			   else XGraphics.drawClip(g, S.IMG_FALL, 6, xx, yy,0,7);
		   }
	   }
   }
   
   private void set_GameSize(){
	   // GAMEWID is the climbable width; its half bounds the climber and places the walls.
	   if(S.WID == 176){user.setInfo(GAMEWID,S.WID-20);
	   }else{user.setInfo(GAMEWID,S.WID-70);}
   }
   
   private void add_User(){
	   //ini
	   user = new Player();
	   user.setInfo(INDEX,S.USER.SELECT);
	   user.setInfo(PX,S.WID/2);
	   // HEI - HEI/2 rounds up on odd heights, e.g. 207 gives 104.
	   user.setInfo(PY,S.HEI-S.HEI/2);
	   set_GameSize();
   }
   
   private void set_User(){
	   int press = user.getInfo(PRESS_CNT);
	   int direct = user.getInfo(DIRECT);
	   int stop = user.getInfo(STOP);
	   int gw = user.getInfo(GAMEWID)/2;
	   // Stun overrides input and input overrides idle falling; in preview mode the idle climber
	   // does not fall.
	   if(stop > 0){
		   user.setInfoAdd(STOP, -1);
		   
		   user.setInfoAdd(PY, get_FallSpeed());//set falling
	   }else if(press > 0){
		   user.setInfoAdd(PY, -F_PXL_UP);
		   user.setInfoAdd(PX, direct==0?F_PXL_MOVE:-F_PXL_MOVE);
	   }else{
		   if(!S.is_Preview())
			   user.setInfoAdd(PY, F_PXL_DN);
	   }
	   
	   int x = user.getInfo(PX),y = user.getInfo(PY);
	   if(x < S.WID/2-gw){
		   user.setInfo(PX,S.WID/2-gw);
	   }else if(x > S.WID/2+gw){
		   user.setInfo(PX,S.WID/2+gw);
	   }
	   
	   // Dropping below the screen sets DIE to 100, which is_Hit reads as game over.
	   if(y > S.HEI){
		   user.setInfo(DIE,100);
	   }else if(y < S.HEI/2){
		   int temy = y-S.HEI/2;
		   user.setInfo(PY,S.HEI/2);
		   user.setInfoAdd(RANGE, -temy);
		   //add enermy y
		   for(int tem = 0; tem<vv.size(); tem++){
			  G_Abstract.Player p = (G_Abstract.Player) vv.elementAt(tem);
			  p.setInfoAdd(PY, -temy);
		   }
	   }
	   
	   set_Point();
   }
   /**
    * Pays F_POINT for each full F_POINT_RANGE climbed since the last payout. ADD_RANGE only moves
    * when a payout happens, so partial distance carries over to the next step.
    */
   private void set_Point(){
	   // With ADD_RANGE 0, RANGE 250 and F_POINT_RANGE 100, value is 2, 2*F_POINT is paid and
	   // ADD_RANGE becomes 250.
	   int bnum = user.getInfo(ADD_RANGE),fnum = user.getInfo(RANGE);
	   int value = (fnum-bnum)/F_POINT_RANGE;
	   if(value > 0){
		   set_AddPoint(value*F_POINT);
		   user.setInfo(ADD_RANGE, fnum);
	   }
   }
   
   public void draw_User(Graphics g){
	   // Skipping even frames makes the climber blink while stunned.
	   if(user.getInfo(STOP) > 0 && S.frame%2 ==0) return;
	   int press = user.getInfo(PRESS_CNT);
	   int x = user.getInfo(PX),y = user.getInfo(PY);
	   int addx = user.getInfo(DIRECT)==0?-5:5;
	   int index = user.getInfo(INDEX);
	   int direct  = user.getInfo(DIRECT);
	   
	   if(user.getInfo(STOP) > 0) S.draw_Char(g, index, 4, direct, x, y);
	   else if(press > 0) S.draw_Char(g, index, S.C_MOVE, direct, x, y);
	   else S.draw_Char(g, index, 0, direct, x, y);
	   
	   //draw up
	   if(press > 0) {
		   // While climbing, a 3-frame effect is drawn behind the climber; the effect at x+addx
		   // below is drawn every frame.
		   Image imgup = XGraphics.getImageExt(S.IMG_NON, 25, direct == 0?0:1);
		   if(direct == 0) XGraphics.drawClip(g,imgup , x-addx, y-7, 24, S.frame%3, 50);
		   else XGraphics.drawClip(g,imgup , x-addx, y-7, 20, S.frame%3, 50);
	   }
	   
	   
	   
	   Image img = XGraphics.getImageExt(S.IMG_NON, 24, direct == 0?0:1);
	   XGraphics.drawClip(g,img , x+addx, y-10, 17, S.frame%3, 30);
	   
	   // Slot positions are rebuilt on every draw of the climber from the current GAMEWID.
	   set_AddX();
   }

   /**
    * Same drawing as draw_User but taken from parameters, for the tip animation; stop and press
    * choose the pose.
    */
   private void draw_Char(Graphics g,int index,int direct,int x,int y,int stop,int press){
	   int addx = direct == 0?-5:5;

	   if(stop > 0) S.draw_Char(g, index, 4, direct, x, y);
	   else if(press > 0) S.draw_Char(g, index, S.C_MOVE, direct, x, y);
	   else S.draw_Char(g, index, 0, direct, x, y);
	   
	   //draw up
	   if(press > 0) {
		   Image imgup = XGraphics.getImageExt(S.IMG_NON, 25, direct == 0?0:1);
		   if(direct == 0) XGraphics.drawClip(g,imgup , x-addx, y-7, 24, S.frame%3, 50);
		   else XGraphics.drawClip(g,imgup , x-addx, y-7, 20, S.frame%3, 50);
	   }
	   
	   Image img = XGraphics.getImageExt(S.IMG_NON, 24, direct == 0?0:1);
	   XGraphics.drawClip(g,img , x+addx, y-10, 17, S.frame%3, 30);
	   
   }
   
   private int add_ary[];
   /**
    * Splits the play width into slots half as wide as falling image 1, centred on screen: width
    * 170 and gap 20 give 8 slots from WID/2-70 to WID/2+70; 7 slots would run from WID/2-60 to
    * WID/2+60.
    */
   private void set_AddX(){
	   int gw = user.getInfo(GAMEWID);
	   int gap = XGraphics.getImageExt(S.IMG_FALL, 1, 0).getWidth()/2;
	   int gapnum = gw/gap;
	   add_ary = new int[gapnum];
	   for(int tem = 0; tem<add_ary.length; tem++){
         if(gapnum%2 == 0)add_ary[tem] = S.WID/2 + gap/2 - gapnum*gap/2 + tem*gap;
         else add_ary[tem] = S.WID/2 -gapnum/2*gap  + tem*gap;
      }
   }
   
   public void add_Enermy(int type,int move){
	   // Builds the slot table if draw_User has not run yet.
	   if(add_ary == null) set_AddX();
	   
	   int index = get_MON_Character(user.getInfo(INDEX));
	   G_Abstract.Player p = new G_Abstract.Player();
	   
	   
	   
	   p.setInfo(TYPE,type);
	   int ranx = S.get_Random(add_ary.length, true);
	   p.setInfo(PX,add_ary[ranx]);
	   p.setInfo(PY,-10);
	   
	   // Preview places obstacles 30 px left or right of centre and 150 px above the climber,
	   // sized as type 0, while TYPE keeps the requested value.
	   if(S.is_Preview()){
		   if(type == 0){
			   type = 0;
			   p.setInfo(PX,S.WID/2-30);
			   p.setInfo(PY,user.getInfo(PY)-150);
		   }
		   else {
			   type = 0;
			   p.setInfo(PX,S.WID/2+30); 
			   p.setInfo(PY,user.getInfo(PY)-150);
		   }
	   }
	   // Types 0 (slow) and 1 (fast) are 30x20; type 2 is a slow character drifting sideways by
	   // move px in a random direction; type 3 starts at -40 and drops at 1.5 times the fast speed
	   // in integer math (5 gives 7).
	   switch(type){
		   case 0:p.setInfo(ADDY,F_PXL_SLOW);p.setInfo(WID,30);p.setInfo(HEI,20);break;
		   case 1:p.setInfo(ADDY,F_PXL_FAST);p.setInfo(WID,30);p.setInfo(HEI,20);break;
		   case 2:p.setInfo(ADDY,F_PXL_SLOW);
		   			p.setInfo(ADDX,move);
		   			p.setInfo(INDEX,index);p.setInfo(WID,25);p.setInfo(HEI,25);
		   					p.setInfo(DIRECT,S.get_Random(10, true)%2);break;
		   case 3:p.setInfo(PY, -40);p.setInfo(ADDY,F_PXL_FAST+F_PXL_FAST/2);
		   			p.setInfo(INDEX,index);p.setInfo(WID,25);p.setInfo(HEI,25);break;//fall down charactor
	    	
	   }
	   
	   vv.addElement(p);
   }
   
   private void add_Enermy(){
	   // An empty list gets a slow obstacle at once, without pacing.
	   if(vv.size() == 0) {add_Enermy(0,0);return;}
	   
	   int pt = get_TotalPoint(true);
	   // The newest enemy's COUNTER counts frames since it spawned, so it paces spawns.
	   int add_frame = ((G_Abstract.Player)vv.lastElement()).getInfo(COUNTER);

	   // At 2000 points the gap is 10 - 4 = 6 frames; above 5000 points it goes negative and a
	   // spawn happens on every call.
	   int add_cnt = F_ADD_FRAME - pt/500;
	   
	   if(add_frame < add_cnt) return;
	   
	   int ran = S.get_Random(1000, true);
	   // Checks the rarest type first; the first whose point threshold is passed and whose roll is
	   // under base + pt/divisor wins, e.g. {500,100,20} at 1000 points needs a roll under 150.
	   if((pt > F_FALL_CHAR_FAST[0]) && (ran < F_FALL_CHAR_FAST[1]+pt/F_FALL_CHAR_FAST[2])) add_Enermy(3,0);
	   else if((pt > F_FALL_CHAR[0]) && (ran < F_FALL_CHAR[1]+pt/F_FALL_CHAR[2])) {add_Enermy(2,S.get_Random(5, true));
	   }else if((pt > F_FALL_FAST[0]) && (ran < F_FALL_FAST[1]+pt/F_FALL_FAST[2])) add_Enermy(1,0);
	   else add_Enermy(0,0);
   }
   
   private void set_Enermy(){
	   int tot = get_TotalPoint(true);
	   G_Abstract.Player p;
	   // Ages every enemy; dead ones are removed with tem-- so the shifted next element is not
	   // skipped.
	   for(int tem = 0; tem<vv.size(); tem++){
		   p = (G_Abstract.Player) vv.elementAt(tem);
		   p.setInfoAdd(COUNTER, 1);
		   if(p.getInfo(DIE) >= 100) {vv.removeElementAt(tem);tem--;}
	   }
	   
	   // At most one spawn per frame while under the cap.
	   int max = F_NUM[0]+tot/F_NUM[1];
	   if(!S.is_Preview()){
		   if(vv.size() < max) add_Enermy();
	   }
	   // gw here is the side margin outside the play width, not a half-width.
	   int gw = (S.WID-user.getInfo(GAMEWID))/2;
	   
	   for(int tem = 0; tem<vv.size(); tem++){
		   p = (G_Abstract.Player) vv.elementAt(tem);
		   int px = p.getInfo(PX),py = p.getInfo(PY),direct = p.getInfo(DIRECT),die = p.getInfo(DIE);
		   
		   p.setInfoAdd(PY, p.getInfo(ADDY));
		   p.setInfoAdd(PX, direct == 0?p.getInfo(ADDX):-p.getInfo(ADDX));
		   
		   // Bounces off the margins using the position read before this frame's move.
		   if(px < gw){
			   p.setInfo(DIRECT,0);//right 
		   }else if(px > S.WID-gw){
			   p.setInfo(DIRECT,1);//left
		   }
		   
		   // A hit enemy fades as DIE climbs from 1; once DIE was above 5 or it passes HEI+10 it
		   // is marked 100 and removed next frame.
		   if(py > S.HEI+10 || die > 5) p.setInfo(DIE,100);
		   if(die > 0) p.setInfoAdd(DIE, 1);
	   }
   
   }
   private void draw_Enermy(Graphics g){
	   int ux = user.getInfo(PX);
	   for(int tem = 0; tem<vv.size(); tem++){
		  G_Abstract.Player p = (G_Abstract.Player) vv.elementAt(tem);
		  int cnt = p.getInfo(COUNTER);
		  int x = p.getInfo(PX),y = p.getInfo(PY),type = p.getInfo(TYPE),index = p.getInfo(INDEX);
		  int die = p.getInfo(DIE);
		  
		  
		  if(die < 100){
			  // The fade colour falls by 20 per DIE step and is undone by reset_Alpha below.
			  if(die > 0) g.setColor(200-die*20);
			  switch(type){
			  	case 0:XGraphics.drawImage(g, S.IMG_FALL, 1, x, y, 3);break;
			  	case 1:XGraphics.drawImage(g, S.IMG_FALL, 1, x, y, 3);break;//fast
			  	case 2:S.draw_Char(g, index, 7, ux>x?0:1, x, y);//character
			  			XGraphics.drawClip(g, S.IMG_FALL, 3, x, y-10, S.frame%2,25);break;
			  	case 3:
			  		// While COUNTER is below 4, a type 3 is drawn at fixed heights 80-cnt*15 with
			  		// a 3-frame clip, while its PY, which hits use, already moves from -40.
			  		if(cnt < 4){//about to fall
			  			S.draw_Char(g, index, 7, ux>x?0:1, x, 80-cnt*15);//down
			  			XGraphics.drawClip(g, S.IMG_FALL, 5, x, 60, cnt-1,60);
			  		}else{//fall
			  			S.draw_Char(g, index, 7, ux>x?0:1, x, y);//character move
			  		}
			  	break;
			  }
			  if(die > 0) XGraphics.reset_Alpha(g);
		  }
	   }
   }
   
   ////////////////////
   //item: coin + egg
   ////////////////////
   private void add_Item(int type){
	   G_Abstract.Player p = new G_Abstract.Player();
	   p.setInfo(TYPE,type);
	   // x stays 60 px inside each screen edge; items do not move when the world scrolls.
	   p.setInfo(PX,60+S.get_Random(S.WID-120, true));
	   p.setInfo(PY,-20);
	   item.addElement(p);
   }
   private void set_Item(){
	   if(S.is_Preview()) return;
	   // Type 10 is a coin and 11 an egg; get_AddItem decides each frame whether one spawns.
	   if(get_AddItem(0, F_RATE_COIN, F_RATE_EXT)) add_Item(10);
	   if(get_AddItem(1, F_RATE_EGG, F_RATE_EXT)) add_Item(11);
	   
	   int ux = user.getInfo(PX),uy=user.getInfo(PY);
	   G_Abstract.Player p;
	   for(int tem = 0; tem<item.size(); tem++){
		   p = (G_Abstract.Player) item.elementAt(tem);
		   int px = p.getInfo(PX),py = p.getInfo(PY),die = p.getInfo(DIE);
		   
		   // Items leave the list once DIE reaches 100 or they fall past HEI+10.
		   if(die < 100 && py <= S.HEI+10){
			   if(die > 0)p.setInfoAdd(DIE,1);
			   else{
				   
				   // Pickup uses a 20 px box around PY itself, without check_Crush's 12 px offset.
				   // A collected item stops falling and its DIE then counts up each frame.
				   if(Math.abs(ux-px) <= 20 && Math.abs(uy-py) <= 20){
					   int type = p.getInfo(TYPE);
					   
					   if(type == 10){
						   user.setInfoAdd(COIN, 1);
						   S.play(17,false);
						   set_DisplayItem();
					   }else{
						   user.setInfoAdd(EGG, 1);
						   S.play(24,false);
						   set_DisplayItem();
					   }
					   
					   p.setInfo(DIE, 1);
					   
					   if(die == 10) p.setInfo(DIE, 100);
				   }
				   else {//fall
					   p.setInfoAdd(PY, F_PXL_SLOW);
				   }
			   }
		   }
		   else {item.removeElementAt(tem); tem--;}
	   }
   }
   private void draw_Item(Graphics g){
	   for(int tem = 0; tem<item.size(); tem++){
		  G_Abstract.Player p = (G_Abstract.Player) item.elementAt(tem);
		  int x = p.getInfo(PX),y = p.getInfo(PY),die = p.getInfo(DIE),type = p.getInfo(TYPE);
		  int form = type == 10?0:1;
		  // DIE_COUNT drives the pickup animation once DIE is set.
		  if(die != 0) {p.setInfoAdd(DIE_COUNT, 1);}
		  S.draw_Item(g, x, y, form,33, p.getInfo(DIE_COUNT));
	   }
   }
   
   ////////////////////
   //game end
   ////////////////////
   private boolean is_Hit(){
	   if(user.getInfo(DIE)  >= 100){
		   S.playVib(1000);
		   return true;
	   }return false;
   }
   private void draw_GameEnd(Graphics g){
	   int point = get_TotalPoint(true),coin = user.getInfo(COIN),egg = user.getInfo(EGG);
	   int index = user.getInfo(INDEX);
	   
	   switch(G_Abstract.state[1]){
		   case 0:
			   
			   draw_Back(g);draw_Enermy(g);draw_Info(g);
			   
			   // state[3] counts game-over animation frames until is_GameOverMotion reports done.
			   if(is_GameOverMotion(g, G_Abstract.state[3]++,index)) set_State(-1,1000,0,0);
			   
			   Root.flush();
			   	break;
		   case 1000:
			   	draw_Back(g);draw_Enermy(g);draw_Info(g);
			     boolean flag = draw_GameOver(g);
			   	if(flag){
			   		set_State(-1, 2000,0,1);
			   		// A score of at least 1000 with open_game[F_GAME] at most 10 raises it to 11,
			   		// saves, and shows unlock screen 1500 before the results.
			   		if(point >= 1000 && S.USER.open_game[F_GAME] <= 10){
			   			S.USER.open_game[F_GAME] = 11;
			   			S.USER.saveOpenGame();
			   			set_State(-1, 1500,0,1);
			   		}
			   		// Runs once, on the frame draw_GameOver finishes.
			   		set_Check();
			   	}
			   	break;
			   	
		   case 1500:
			   draw_Back(g);draw_NightOpen(g);
			   Root.flush();
			   break;
		   case 2000://result
			   draw_Back(g);
			   SHARE.draw_Result(g, F_GAME, point, coin, egg, user.getInfo(ITEM),G_Abstract.state[3]);
			   Root.flush();
			   break;
		   
	   }
   }
   private void set_Check(){
	   int point = get_TotalPoint(true);
	   S.USER.setAdd(S.USER.CNT_POINT,point);
	   
	   // A night round with no item raises DIE_NIGHT; from the third such round on, Do_Clear(10)
	   // is called.
	   if(S.USER.GAME_WEATHER == 1 && user.getInfo(ITEM)==0){//night
		   DIE_NIGHT++;
		   if(DIE_NIGHT >= 3) CDomain.Do_Clear(10);
	   }
   }

   private void set_ResultSave(int game){
	   int point = get_TotalPoint(true),coin = user.getInfo(COIN),egg = user.getInfo(EGG);
	   set_ResultSave(game, point, coin, egg);
   }
   
   private void draw_Info(Graphics g){
	   if(!S.is_Preview()){
		   int cx = user.getInfo(DIE_X),cy = user.getInfo(DIE_Y);
		   // Draws image 14 at DIE_X/DIE_Y while both are nonzero, clearing them once DIE_COUNT
		   // passes 5.
		   if(cx != 0 && cy != 0){
			   XGraphics.drawImage(g, S.IMG_SHARE, 14, cx, cy, 3);
			   int cnt = user.setInfoAdd(DIE_COUNT, 1);
			   if(cnt > 5){
				   user.setInfo(DIE_X, 0);user.setInfo(DIE_Y, 0);
			   }
		   }
	   }
	   
	   switch(user.getInfo(RWEATHER)){
	   	case 1://night
	   		// The night overlay follows the climber until the game end screen.
	   		if(G_Abstract.state[0] < 3000)
				draw_Night(g,user.getInfo(PX),user.getInfo(PY),true,15);
			break;
	   }
	   
	   if(!S.is_Preview()){
		   draw_TopInfo(g,true,F_GAME);	   
	   }
   }
   
   private int pos[];
   
   /**
    * Night sparkle offsets from screen centre, 14 pairs, drawn by draw_Back.
    */
   private int ball[][] = new int[][]{
			{-73,-130},{-72,-105},{-70,-1},{-75,113},{-65,128},{76,-128},{60,-60},{74,70},{75,83},{72,123},
			{-79,-117},{-70,124},{75,-55},{79,75},
   };
}
