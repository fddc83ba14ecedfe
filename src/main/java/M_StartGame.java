/*
 * Runs the mini-game selection screen as a state machine on state[0]: restore saved choices, pick
 * a game with a live preview, pay to unlock games or characters, pick a character, then hand
 * control to the chosen game. paint() draws the current state and then handles the one key that
 * keyPressed buffered in keyCode, so all input is processed on the paint path. addGame keeps
 * exactly one mini-game instance in Root.root.mini, and the draw_Preview* methods drive that same
 * instance with scripted keys inside a clipped box. The selections live in info slots SELX1 and
 * SELX2 of the shared `user` Player and are mirrored into S.USER.
 */
import javax.microedition.lcdui.Graphics;

public class M_StartGame extends G_Abstract{
	/**
	 * Info slot in `user` holding the selected game index, 0..7.
	 */
	public final int SELX1 = 0;
	/**
	 * Info slot in `user` holding the selected character index.
	 */
	public final int SELX2 = 1;
	public Player user;
	/**
	 * Last key accepted by keyPressed; paint consumes it and resets it to 0, so each press is
	 * handled once.
	 */
	int keyCode;
	/**
	 * X centres of the five columns of the character grid, spaced S.X2(33) apart around the screen
	 * centre; character t uses column t%5.
	 */
	int[] cx = new int[]{
			S.WID / 2 - S.X2(66),
			S.WID / 2 - S.X2(33),
			S.WID / 2,
			S.WID / 2 + S.X2(33),
			S.WID / 2 + S.X2(66)
	};

	/**
	 * Y centres of the two figure rows (character t uses row t/5) and of the description box below
	 * them.
	 */
	int[] cy = new int[]{
			S.HEI / 2 - S.Y2(60),
			S.HEI / 2 - S.Y2(10),
			S.HEI / 2 + S.Y2(35)
	};
	
	/**
	 * One animated figure per character, built lazily by draw_Select_C_I and dropped in state
	 * 20000 so the next visit starts from the grid positions.
	 */
	Player[] pp;
	/**
	 * Frames since the current preview started; the scripted demos key their events off its value.
	 */
	private int pre_counter;
	/**
	 * Game index of the last preview drawn; a change restarts the preview.
	 */
	private int pre_index;
	/**
	 * 0 means the previewed game still needs set_Init; 100 means the demo is running.
	 */
	private int priview_state;
	/**
	 * True only while a preview calls a mini-game's playGame on a translated Graphics;
	 * key_Select_Game is skipped while it is set.
	 */
	boolean isTranslate;
	/**
	 * Jump-demo state: [0] player x when a platform was found, [1] and [2] x of the next two
	 * entries, [3] last steering key.
	 */
	int[] info_jump;
	/**
	 * [1] is the demo key drawn under the preview, [2] the number of frames it still shows as
	 * pressed; [0] is not read here.
	 */
	int[] key_info;
	/**
	 * user is not created here; init() or paint state 0 must run before any method that reads it.
	 */
	public M_StartGame() {
				pre_index = 0;
				priview_state = 0;
				isTranslate = false;
				key_info = new int[3];
	}
	public void init() {
		user = new Player();
	}

	@Override
	public void paint(Graphics g) {
		// Each case either sets up and moves to another state, or draws one screen and flushes it.
		switch(state[0]){
		case 0:
			XGraphics.removeAll();
			// A fresh Player resets both selection slots before they are restored from saved
			// progress.
			user = new Player();
			int g_sel = S.USER.get(S.USER.GAME_SEL);
			int c_sel = S.USER.get(S.USER.CHAR_SEL);
			// Picks the highest unlocked game at or below the saved GAME_SEL, e.g. g_sel 3 with
			// open_game {10,0,10,0} selects 2; if none qualifies, the slot keeps its fresh
			// default.
			for(int tem = 0;tem < g_sel+1;tem++){
				if(S.USER.open_game[tem] >= 10){
					user.setInfo(SELX1, tem);
				}
			}
			// Only characters flagged exactly 1 count here; a flag of 2 (bought but not yet
			// played) is skipped.
			for(int tem = 0;tem < c_sel+1;tem++){
				if(S.USER.open_character[tem] == 1){
					user.setInfo(SELX2, tem);
				}
			}
			set_State(10, 0, 0, 0);
			break;
		case 10:
			XGraphics.removeAll();
			priview_state = 0;
			// The game cursor is set to 0 and game 0 is loaded, so the preview that follows
			// matches the cursor.
			user.setInfo(SELX1, 0);
			// Game 0 is only built if no G_Break instance exists; an existing one is reused with
			// whatever state it has.
			if(Root.root.run == null)
			addGame(0);
			set_State(100,0,0,0);
			break;
		case 100:
			Root.root.menu.draw_BackGround(g, 1);
			draw_Select_Game(g);
			Root.flush();
			break;
		case 1000:
			Root.root.menu.draw_BackGround(g, 1);
			draw_Select_Character(g);
			Root.flush();
			break;
		case 1100:
			Root.root.menu.draw_BackGround(g, 1);
			draw_CheckFish(g);
			Root.flush();
			break;
		case 2000:
			Root.root.menu.draw_BackGround(g, 1);
			draw_SelectMotoin(g);
			Root.flush();
			break;
		case 3000:
			Root.root.menu.draw_BackGround(g, 1);
			draw_OpenGame(g);
			Root.flush();
			break;
		case 10000:
			XGraphics.removeAll();
			Root.STATE = Root.STATE_MENU;
			set_State(Root.root.menu.F_MSTART,0,0,0);
			// Plays sound 0 as the screen returns to the main menu.
			S.play(0, false);
			break;
		case 20000:
			// Commits the choice and hands Root.STATE to the loaded game; pp is cleared so the
			// figure grid is rebuilt next time.
			set_Select();
			pp = null;
			XGraphics.removeAll();
			break;
		}
		// Keys are handled after drawing, so a state change made by a key takes effect on the next
		// paint.
		mykeyPressed(keyCode);
		keyCode = 0;
	}

	@Override
	public void keyPressed(int key) {
		// While addGame has Root.root.isFinishload cleared, presses are dropped rather than
		// queued.
		if(Root.root.isFinishload)
		keyCode = key;
	}

	public void mykeyPressed(int key) {
		if(Root.root.isFinishload)
		switch(state[0]){
		case 100:
			// Skipped while a preview is mid-draw on a translated Graphics.
			if(!isTranslate)
			key_Select_Game(key);
			break;
		case 1000:
			key_Select_Character(key);
			break;
		case 1100:
			key_CheckFish(key);
			break;
		case 2000:
			key_Select_Item(key);
			break;
		case 3000:
			key_OpenGame(key);
			break;
		}
	}

	@Override
	public void keyReleased(int key) {
	}
	
	/**
	 * Resets state[0] to 0 so a later visit restores selections again, then switches Root.STATE to
	 * the F_STATE of the single game addGame left in mini and stores the character index in
	 * S.USER.SELECT.
	 */
	private void set_Select() {
		user.getInfo(SELX1);
		set_State(0, 0, 0, 0);
		G_Abstract game = ((G_Abstract)Root.root.mini.elementAt(0));
		Root.STATE = game.F_STATE;
		S.USER.SELECT = user.getInfo(SELX2);
	}

	/**
	 * S.USER.SELECT holds the character index here (set in key_Sel_Character); its flag becomes 1,
	 * which also clears the sparkle shown for flag 2, and is saved.
	 */
	private void set_NewCharacter() {
		int game_select = S.USER.SELECT;
		S.USER.open_character[game_select] = 1;
		S.USER.saveOpenCharacter();
	}

	private void draw_Select_Game(Graphics g) {
		int sel = user.getInfo(SELX1);
		Root.root.menu.set_Word(g, 54,0, 4, S.WID-45,20, false, true);
		draw_SelectGame(g,sel,S.HEI/2-S.Y2(50));

    	int coin = S.USER.get(S.USER.MONEY);
    	// The shown egg total adds M_EggRoom.syqindex to the stored EGG count.
    	int egg = S.USER.get(S.USER.EGG) + M_EggRoom.syqindex;
    	S.draw_Item(g, S.WID/2-74, S.HEI/2-S.Y2(85),0,3,0);
    	S.draw_Number(g, coin, S.WID/2-59, S.HEI/2-S.Y2(85), 6, 3,false);
    	S.draw_Item(g, S.WID/2+20, S.HEI/2-S.Y2(85),1,3,0);
    	S.draw_Number(g, egg, S.WID/2+35, S.HEI/2-S.Y2(85), 6, 3,false);

    	draw_Preview(g, sel, S.HEI/2+S.Y2(50));
    	// In the states[1] 300 and 1000 dialogs only the right-hand hint is drawn.
    	if(state[1] == 300 || state[1] == 1000)
    		S.draw_Info(g, S.WID-15, S.HEI-S.Y2(20)+12,2);
    	else{
    		 S.draw_Info(g, S.WID-15, S.HEI-S.Y2(20)+12,2);
    		 S.draw_Info(g, 18, S.HEI-S.Y2(20)+11,3);
    	}
    	// On screens taller than 290 px the best score is drawn, with its icon placed left of the
    	// digits using the length returned by draw_Number: a 4-long number puts it 12*4+15 = 63 px
    	// left of the number's x.
    	if(S.HEI > 290){
    	int num = S.USER.top[sel];
    	int len = S.draw_Number(g, num, S.WID/2+80, S.HEI/2+S.Y2(100), 10,3,false);
		XGraphics.drawImage(g, S.IMG_SHARE, 8, S.WID/2+80-12*len-15, S.HEI/2+S.Y2(100), 3);
    	}
	}

	/**
	 * Clears mini and isFinishload, parses the /1561.txt table and builds game `a`, passing the
	 * table to TEST. If the file fails to load it returns with mini empty and isFinishload still
	 * false. Each case also nulls the two neighbouring slots in the cyclic order 0..7 (case 0
	 * clears 7 and 1), since a single left or right step can only have come from one of them, then
	 * calls System.gc before constructing.
	 */
	void addGame(int a){
		 Root.root.isFinishload = false;
		 Root.root.mini.removeAllElements();
		byte[] data = XRes.fileLoad("/1561.txt");
		if(data == null)
			return;
		int[][] ary = XRes.get_ArrayInt(data);
		switch(a){
		case 0:
			if(Root.root.fish != null)
				Root.root.fish = null;
			if(Root.root.air != null)
			Root.root.air = null;
			Root.root.run = null;System.gc();
			Root.root.run = new G_Break(0,Root.STATE_GAME_BREAK);
			Root.root.mini.addElement(Root.root.run);
			Root.root.run.TEST(ary);
			break;
		case 1:
			if(Root.root.run != null)
			Root.root.run = null;
			if(Root.root.bubble != null)
			Root.root.bubble = null;
			Root.root.air = null;System.gc();
			Root.root.air = new G_AirPlane(1,Root.STATE_GAME_AIR);
			Root.root.mini.addElement(Root.root.air);
			Root.root.air.TEST(ary);
			break;
		case 2:
			if(Root.root.air != null)
			Root.root.air = null;
			if(Root.root.jump != null)
			Root.root.jump = null;
			Root.root.bubble = null;System.gc();
			Root.root.bubble = new G_Bubble(2,Root.STATE_GAME_BUBBLE);
			Root.root.mini.addElement(Root.root.bubble);
			Root.root.bubble.TEST(ary);
			break;
		case 3:
			if(Root.root.bubble != null)
			Root.root.bubble = null;
			if(Root.root.magnet != null)
			Root.root.magnet = null;
			Root.root.jump = null;System.gc();
			Root.root.jump = new G_Jump(3,Root.STATE_GAME_JUMP);
			Root.root.mini.addElement(Root.root.jump);
			Root.root.jump.TEST(ary);
			break;
		case 4:
			if(Root.root.jump != null)
			Root.root.jump = null;
			if(Root.root.pipe != null)
			Root.root.pipe = null;
			Root.root.magnet = null;System.gc();
			Root.root.magnet = new G_Magnet(4,Root.STATE_GAME_MAGNET);
			Root.root.mini.addElement(Root.root.magnet);
			Root.root.magnet.TEST(ary);
			break;
		case 5:
			if(Root.root.magnet != null)
			Root.root.magnet = null;
			if(Root.root.water != null)
			Root.root.water = null;
			Root.root.pipe = null;System.gc();
			Root.root.pipe = new G_Pipe(5,Root.STATE_GAME_PIPE);
			Root.root.mini.addElement(Root.root.pipe);
			Root.root.pipe.TEST(ary);
			break;
		case 6:
			if(Root.root.pipe != null)
			Root.root.pipe = null;
			if(Root.root.fish != null)
			Root.root.fish = null;
			Root.root.water = null;System.gc();
			Root.root.water = new G_WaterFall(6,Root.STATE_GAME_WATER);
			Root.root.mini.addElement(Root.root.water);
			Root.root.water.TEST(ary);
			break;
		case 7:
			if(Root.root.water != null)
			Root.root.water = null;
			if(Root.root.run != null)
			Root.root.run = null;
			Root.root.fish = null;System.gc();
			Root.root.fish = new G_Fish(7,Root.STATE_GAME_FISH);
			Root.root.mini.addElement(Root.root.fish);
			Root.root.fish.TEST(ary);
			break;
		}
	}


	private void key_Select_Game(int key) {
		int select = user.getInfo(SELX1);
    	int weather = S.USER.GAME_WEATHER;
    	// 142 and 145 step the game cursor by -1 and +1 through S.set_Lotate over 8 games and
    	// reload the preview game; 8 or 131 confirm; 190 leaves; 141 and 146 switch GAME_WEATHER
    	// to 0 and 1.
    	switch(key){
    	case 142:
    		select = S.set_Lotate(select, -1, 8);
    		// setInfo returns the stored value, which becomes the saved GAME_SEL.
    		int game = user.setInfo(SELX1, select);
    		S.USER.set(S.USER.GAME_SEL, game);
    		S.play(18, false);
    		int index = user.getInfo(SELX1);
    		addGame(index);
    		break;
    	case 145:
    		select = S.set_Lotate(select, 1, 8);
    		game = user.setInfo(SELX1, select);
    		S.USER.set(S.USER.GAME_SEL, game);
    		S.play(18, false);
    		index = user.getInfo(SELX1);
    		addGame(index);
    		break;
    	case 8:case 131:
    		// open_game encodes progress per mode: 0 locked, 1..9 unlocking animation, 10 open in
    		// mode 0, 11..19 animating towards 20, 20 open in mode 1.
    		boolean open = false;
    		int opengame = S.USER.open_game[select];
    		if(weather == 0)
    			open = opengame >= 10 ;
    		else 
        		open = opengame >= 20;
    		// a game that is still being unlocked cannot be entered
    		if(weather == 0 && opengame != 0 && opengame < 10)
    			break;
    		// In mode 1 anything other than 0, 10 or 20 is mid-animation, so the key is ignored.
    		if(weather == 1 && opengame != 0 && opengame != 10 && opengame != 20)
    			break;
    		S.play(0, false);
    		// Game 7 goes through the coin check in state 1100 before character selection; any
    		// locked game opens the unlock dialog in state 3000.
    		if(open){
    			priview_state = 0;
    			if(select != 7)
    				set_State(1000, 0, 0, 0);
    			else
    				set_State(1100, 0, 0, 0);
    		}
    		else
    			set_State(3000, 0, 0, 0);
    		break;
    	case 190:
    		set_State(10000, 0, 0, 0);
    		break;
    	case 141:
    		if(S.USER.GAME_WEATHER == 1){
    			S.play(0, false);
    		S.USER.GAME_WEATHER = 0;
    		// Resetting priview_state makes the preview reinitialise for the other mode.
    		priview_state = 0;
    		}
    		break;
    	case 146:
        	if(S.USER.GAME_WEATHER == 0){
        	S.play(0, false);
        	S.USER.GAME_WEATHER = 1;
        	priview_state = 0;
    		}
    		break;
    	}
	}
	
	/**
	 * Draws the eight game icons 21 px apart from S.WID/2-74 (game 7 at S.WID/2+73), frame 9
	 * marking a locked icon. It also advances any unlock animation by one step per call and saves
	 * when it completes.
	 */
	private void draw_SelectGame(Graphics g,int sel,int top_center) {
    	int weather = S.USER.GAME_WEATHER;
		S.draw_WindowBar(g, 180, 50, top_center, 0x7CCEE5);
		for(int t = 0;t < 8;t++){
    		int cnt = S.USER.open_game[t];
    		if(weather == 0){
    		if(cnt >= 10)
    		XGraphics.drawClip(g, S.IMG_START, 13, S.WID/2-74+t*21,top_center, t, 20);
    		else
    			XGraphics.drawClip(g, S.IMG_START, 13, S.WID/2-74+t*21,top_center, 9, 20);
    		// A counter of 1..5 shows egg frames 0..4 (cnt%10-1), 6..9 show none; after nine
    		// paints a game bought at 1 reaches 10 and is saved. Mode 1 does the same from 11 to
    		// 20.
    		if(cnt > 0 && cnt < 10){
    			if(cnt < 6)
    				XGraphics.drawClip(g, S.IMG_EGG, 11, S.WID/2-74+t*21,top_center, cnt%10-1, 35);
    				S.USER.open_game[t]++;
    				if(S.USER.open_game[t] == 10)
    		    		S.USER.saveOpenGame();
    		}
    		}else{
        		if(cnt == 20)
        		XGraphics.drawClip(g, S.IMG_START, 20, S.WID/2-74+t*21,top_center, t, 20);
        		else
        			XGraphics.drawClip(g, S.IMG_START, 20, S.WID/2-74+t*21,top_center, 9, 20);
        		if(cnt > 10 && cnt < 20){
        			if(cnt < 16)
        				XGraphics.drawClip(g, S.IMG_EGG, 11, S.WID/2-74+t*21,top_center, cnt%10-1, 35);
        				S.USER.open_game[t]++;
        				if(S.USER.open_game[t] == 20)
                    		S.USER.saveOpenGame();
        		}
        	}
    	}
    	
    	int gcnt = S.USER.open_game[sel];
    	// The enlarged bobbing icon is drawn only when the selected game is not mid-animation in
    	// the current mode.
    	if(weather == 0 && (gcnt == 0 || gcnt >= 10)){
    		int index = gcnt >= 10 ? sel:9;
    		XGraphics.drawClip(g, S.IMG_START, 15, S.WID/2-74+sel*21,top_center, weather, 26);
			XGraphics.drawClip(g, S.IMG_START, 14, S.WID/2-74+sel*21,top_center+S.get_Lotate(S.frame%4), index, 20);
    	}
    	else if(weather == 1 && (gcnt <= 10 || gcnt >= 20)){
    		int index = gcnt == 20 ? sel:9;
    		XGraphics.drawClip(g, S.IMG_START, 15, S.WID/2-74+sel*21,top_center, weather, 26);
			XGraphics.drawClip(g, S.IMG_START, 14, S.WID/2-74+sel*21,top_center+S.get_Lotate(S.frame%4), index, 20);
    	}
		// The arrow is drawn below the icons in mode 0 and above them in mode 1.
		if(weather == 0)
    	XGraphics.drawClip(g, S.IMG_START, 18, S.WID/2-74+sel*21,top_center+20, 2+S.frame%2,15);
		else
    		XGraphics.drawClip(g, S.IMG_START, 18, S.WID/2-74+sel*21,top_center-20, S.frame%2,15);
	}
	
	
	private void draw_CheckFish(Graphics g) {
		draw_Select_Game(g);
		switch(state[1]){
		case 0:
			// The fishing cost is looked up per weather mode; too few coins switches to the
			// state[1] 1000 message.
			int use_money = Root.root.fish.F_FISH_MONEY[S.USER.GAME_WEATHER];
			int user_coin = S.USER.get(S.USER.MONEY);
			String str = "您剩余"+user_coin+"金币| 钓金蛋  需要"+use_money+"金币";
			if(user_coin >= use_money){
				S.draw_ArrayString(g, str, true, state[3], 6, false);
			}else
				set_State(-1, 1000, 0, 0);
			break;
		case 1000:
			use_money = Root.root.fish.F_FISH_MONEY[S.USER.GAME_WEATHER];
			user_coin = S.USER.get(S.USER.MONEY);
			str = "钓金蛋  需要"+use_money+"金币|余额不足";
			S.draw_ArrayString01(g, str, true, state[3], 6, false);
			break;
		}
	}

	private void key_CheckFish(int key) {
		int select = user.getInfo(SELX1);
		int user_coin = S.USER.get(S.USER.MONEY);
		switch(state[1]){
		case 0:
			int use_money = Root.root.fish.F_FISH_MONEY[S.USER.GAME_WEATHER];
			if(user_coin >= use_money){
			// S.set_Select returns the cursor in [0] and a confirm flag in [1]; cursor 0 is the
			// accept choice.
			int[] sel = S.set_Select(key, state[3],true);
			state[3] = sel[0];
			if(sel[1] == 1){
			if(sel[0] == 0){
				// This takes 100 coins straight from game_data without saving; key_Sel_Character
				// puts them back when leaving.
				if(select == 7) S.USER.game_data[S.USER.MONEY] -= 100;
				set_State(1000, 0, 0, 0);
			}else
				set_State(100, 0, 0, 0);
			}
			}
			break;
		case 1000:
			Root.root.eggroom.key_CoinBuyProcess(key);
			break;
		}
	}

	private void draw_Select_Character(Graphics g) {
		switch(state[1]){
		case 0:
			draw_Select_C_I(g,0,user.getInfo(SELX2));
			break;
		case 1000:
			draw_BuyCharacter(g);
			break;
		}
	}

	private void key_Select_Character(int key) {
				switch(state[1]){
				case 0:
					key_Sel_Character(key);
					break;
				case 1000:
					key_BuyCharacter(key);
					break;
				}
	}

	/**
	 * Characters form two rows of five: 142 and 145 move by one, 141 and 146 by five to the other
	 * row.
	 */
	private void key_Sel_Character(int key) {
		int select = user.getInfo(SELX1);
		int sel = user.getInfo(SELX2);
    	switch(key){
    	case 8:case 131:
    		S.play(0, false);
    		// An owned character records the choice and starts the 15-frame state 2000 animation;
    		// an unowned one opens the buy dialog at depth 1000 when coins reach S.BUY_CHARACTER,
    		// otherwise at 2000.
    		boolean open = S.USER.open_character[sel] > 0; 
    		if(open){
    			// Returns the 100 coins held back by key_CheckFish, as the back key at 490 also
    			// does, so the deduction only lasts while this list is shown.
    			if(select == 7) S.USER.game_data[S.USER.MONEY] += 100;
    			set_State(2000, 0, 0, 0);
    			S.USER.SELECT = sel;
    			}
    		else{
    			int depth = S.USER.get(S.USER.MONEY) >= S.BUY_CHARACTER ? 1000 : 2000;
    			set_State(-1, 1000, depth, 0);
    			S.play(0, false);
    		}
    		break;
    	case 142:
    		sel = S.set_Lotate(sel, -1, 10);
    		S.play(18, false);
    		break;
    	case 145:
    		sel = S.set_Lotate(sel, 1, 10);
    		S.play(18, false);
    		break;
    	case 141:
    		sel = S.set_Lotate(sel, -5, 10);
    		S.play(18, false);
    		break;
    	case 146:
    		sel = S.set_Lotate(sel, 5, 10);
    		S.play(18, false);
    		break;
    	case 190:
    		S.play(0, false);
    		set_State(100, 0, 0, 0);
    		if(select == 7)
    			S.USER.game_data[S.USER.MONEY] += 100;
    		break;
    	}
    	// Runs after every key, including confirm and back, so the cursor is always stored in both
    	// `user` and CHAR_SEL.
    	user.setInfo(SELX2, sel);
    	S.USER.set(S.USER.CHAR_SEL, sel); 
	}
	
	
	private void draw_BuyCharacter(Graphics g) {
		switch(state[2]){
		case 1000:
			Root.root.menu.draw_BackGround(g, 1);
			String strA = "您现在剩余 "+S.USER.get(S.USER.MONEY)+"金币|"+S.get_Str(88);
			S.draw_ArrayString(g, strA, true, state[3], 6, false);
			break;
		case 2000:
			// Not enough coins: goes straight to the 9000 message.
			set_State(-1, -1, 9000, -1);
			break;
		case 8000:
			// Purchase cost is fixed at 500 coins, matching the threshold checked in
			// key_Sel_Character. The game data is saved before the character flag, so coins are
			// deducted first; the 100 that key_CheckFish holds back for fishing is saved with them.
			S.USER.setAdd(S.USER.MONEY,-S.BUY_CHARACTER);
			if(user.getInfo(SELX1) == 7) S.USER.game_data[S.USER.MONEY] += 100;
			S.USER.saveGameData();
			if(user.getInfo(SELX1) == 7) S.USER.game_data[S.USER.MONEY] -= 100;
			S.USER.open_character[user.getInfo(SELX2)] = 2;
			S.USER.saveOpenCharacter();
			// State 10000 then returns to the character list with the new figure flagged 2.
			set_State(-1, -1, 10000, -1);
			break;
		case 9000:
			Root.root.menu.draw_BackGround(g, 1);
			S.draw_ArrayString01(g, "现在您剩余"+S.USER.get(S.USER.MONEY)+"金币|"+S.get_Str(89), true, state[3], 6, false);
			S.draw_Info(g, S.WID-15, S.HEI-S.Y2(20)+12,2);
			break;
		case 10000:
			set_State(-1, 0, 0, 0);
			S.play(0, false);
			break;
		}
	}

	private void key_BuyCharacter(int key) {
		// In the 1000 dialog 142 selects yes (state[3] 0), 145 no, and 131 commits: yes goes to
		// purchase in 8000, no to 10000.
		switch(state[2]){
		case 1000:
    		switch(key){
    		case 142:
    			state[3] = 0;
        		S.play(18, false);
    			break;
    		case 145:
    			state[3] = 1;
        		S.play(18, false);
    			break;
    		case 131:
    			if(state[3] == 0)
    				set_State(-1, -1, 8000, -1);
    			else 
    				set_State(-1, -1, 10000, -1);
    			break;
    		}
			break;
		case 9000:
			// The shortage message hands its keys to the egg room's coin purchase handling.
			Root.root.eggroom.key_CoinBuyProcess02(key);
			break;
		}
	}
	
	private void draw_SelectMotoin(Graphics g) {
		draw_Select_C_I(g,1,user.getInfo(SELX2));
		// state[3] counts frames from the set_State that entered 2000, so the animation lasts 15
		// paints before state 20000 commits it.
		state[3]++;
		if(state[3] >= 15){
		set_State(20000, 0, 0, 0);
		set_NewCharacter();
		}
	}
	private void key_Select_Item(int key) {
	}
	private void draw_OpenGame(Graphics g) {
    	int money = S.USER.get(S.USER.MONEY);
    	int weather = S.USER.GAME_WEATHER;
    	String str = "",str01 = "";
    	draw_Select_Game(g);
		switch(state[1]){
    	case 0:
    		// Mode 1 cannot be bought (state 300 shows a score message); mode 0 offers a purchase
    		// if coins reach S.COIN_GAMEOPEN, otherwise shows the shortage message.
    		if(weather == 1)
    			set_State(-1, 300, 0, 0);
    		else if(money >= S.COIN_GAMEOPEN)
    			set_State(-1, 100, 0, 0);
    		else
    			set_State(-1, 1000, 0, 0);
    		break;
    	case 100:
    		str = "您现在剩余 "+money+" 金币|打开游戏需要 "+S.COIN_GAMEOPEN+" 金币";
    		S.draw_ArrayString(g, str, true, state[3], 6, false);
    		break;
    	case 300:
    		S.draw_ArrayString(g, "超过1000分才能打开游戏|", true, -1, 3, false);
    		break;
    	case 1000:
    		str01 = "您现在剩余 "+money+" 金币|打开游戏需要 "+S.COIN_GAMEOPEN+" 金币";
    		S.draw_ArrayString01(g, str01, true, state[3], 6, false);
    		break;
    	}
	}

	private void key_OpenGame(int key) {
		int select = user.getInfo(SELX1);
    	int[] sel = null;
    	switch(state[1]){
    	case 100:
    		sel = S.set_Select(key, state[3],true);
    		state[3] = sel[0];
    		if(sel[1] == 1){
    		if(sel[0] == 0){
    			// The coins are saved first, then open_game goes from 0 to 1, which starts the
    			// unlock animation in draw_SelectGame; the state 100 return redraws it.
    			S.USER.setAdd(S.USER.MONEY,-S.COIN_GAMEOPEN);
    			S.USER.saveGameData();
    			S.USER.open_game[select]++;
    			set_State(100, 0, 0, 0);
    		}else
    			set_State(100, 0, 0, 0);
    			}
    		break;
    	case 300:
    		// The score message only closes on key 190.
    		if(key == 190)
    		set_State(100, 0, 0, 0);
    		break;
    	case 1000:
    		Root.root.eggroom.key_CoinBuyProcess(key);
    		break;
    	}
	}

	

	/**
	 * type 0 lays figures out on the grid; type 1 moves the chosen one to the centre between the
	 * rows and gathers the others to the left (indices up to 5) or right.
	 */
	private void draw_Select_C_I(Graphics g,int type , int select) {
		if(pp == null){
			pp = new Player[S.USER.open_character.length];
		for(int t = 0;t < pp.length;t++){
		 pp[t] = new Player();
		 pp[t].setInfo(PX, cx[t%5]);
		 pp[t].setInfo(PY, cy[t/5]);
		}
		}
		if(type == 0){
			for(int t = 0;t < pp.length;t++){
				 pp[t].setInfo(DIE_X, cx[t%5]);
				 pp[t].setInfo(DIE_Y, cy[t/5]);
				}
			}
		else{
			for(int t = 0;t < pp.length;t++){
				if(t == select){
					pp[t].setInfo(DIE_X, S.WID/2);
					pp[t].setInfo(DIE_Y,(cy[0]+cy[1])/2);
				}
				else if(t <= 5){
					pp[t].setInfo(DIE_X, (cx[0]+cx[1])/2);
					pp[t].setInfo(DIE_Y,(cy[0]+cy[1])/2);
				}
				else {
					pp[t].setInfo(DIE_X, (cx[3]+cx[4])/2);
					pp[t].setInfo(DIE_Y,(cy[0]+cy[1])/2);
				}
			}
		}
			XGraphics.fillRound(g, S.WID/2, (cy[1]+cy[0])/2-10, S.X2(170), cy[1]-cy[0]+60, 0x6DC7DF);
			XGraphics.drawImage(g, S.IMG_START, 17, S.WID/2, cy[0]-45, 3);
			XGraphics.drawImage(g, S.IMG_START, 17, S.WID/2, cy[1]+25, 3);
		for(int tem = 0;tem < pp.length;tem++){
			int c_flag = S.USER.open_character[tem];
			// move each figure halfway towards its target every frame
			int x = pp[tem].setInfo(PX, (pp[tem].getInfo(PX)+pp[tem].getInfo(DIE_X))/2);
			int y = pp[tem].setInfo(PY, (pp[tem].getInfo(PY)+pp[tem].getInfo(DIE_Y))/2);
			XGraphics.drawClip(g, S.IMG_START, 3, x,y, tem==select?S.frame%3+1:0, 19);
			// Owned figures are animated only if selected; other owned ones are drawn only on the
			// grid. A flag above 1 adds the sparkle during state 1000, and unowned figures show a
			// lock image on the grid.
			if(c_flag>0){
			if(select == tem){
				if(state[0] == 2000)
			    S.draw_Char(g, tem, S.C_MOVE, 0, x, y);
				else
					S.draw_Char(g, tem, S.C_STOP, 0, x, y);
			}
			else if(select != tem && type == 0)
				S.draw_Char(g, tem, 7, 0, x, y,0,100);
			if(state[0]==1000 && c_flag>1)
				XGraphics.drawClip(g, S.IMG_MENU, 19, x,y+15, S.frame%3, 9);
			}
			else if(type == 0){
				XGraphics.drawImage(g, S.IMG_START, 19, x, y, 33);
			}
			if(type == 0 && tem == select)
				S.draw_Cursor(g, x-5, y-20+S.frame%8, 0);
		}
		XGraphics.fillRound(g, S.WID/2, cy[2]+S.Y2(37)-12-10, S.X2(170), S.Y2(75)+15, 0xFFFFFF);
		// Description text id is 30 plus the character index, wrapped to S.X2(80).
		String[] str = S.getTextData(30+select,S.X2(80));
		for(int tem = 0;tem < str.length;tem++){
			int yy = cy[2]+tem*S.Y2(17);
			XGraphics.drawString(g, str[tem], S.WID/2-S.X2(75)+5, yy-20, 6,(tem == 0 ? 0x42424FF : 0x000000));
		}
		Root.root.menu.set_Word(g, 54, 0, 4, S.WID-45,20, false, true);
		if(type==1)
		draw_SpecialCharacter(g, select);
		if(state[0] != 2000){
		S.draw_Info(g, S.WID-15, S.HEI-S.Y2(20)+12,2);
		 S.draw_Info(g, 18, S.HEI-S.Y2(20)+11,3);
		}
	}

	/**
	 * Extra text exists only for characters 1, 2, 7 and 8 (text ids 25..28), and only on screens
	 * taller than 220 px.
	 */
	private void draw_SpecialCharacter(Graphics g, int sel) {
		if(S.HEI > 220){
		String[] str = null;
		switch(sel){
		case 1:
			str = S.getTextData(25,200);
			break;
		case 2:
			str = S.getTextData(26,200);
			break;
		case 7:
			str = S.getTextData(27,200);
			break;
		case 8:
			str = S.getTextData(28,200);
			break;
		default:
			return;
		}
		for(int tem = 0;tem < str.length;tem++){
			XGraphics.drawString(g, str[tem], S.WID/2, (cy[0]+cy[1])/2+12+tem*S.Y2(15), 3, 0);
		}
		}
	}
	
	/**
	 * A changed index resets the counter and priview_state so the newly loaded game is
	 * reinitialised, and clears S.USER.SELECT. The box is 170x100 when S.WID exceeds 187, else
	 * 160x90; with S.WID 240 it spans x 35..205.
	 */
	public void draw_Preview(Graphics g,int index,int cy){
		if(index != pre_index){
			pre_index = index;
			pre_counter = 0;
			priview_state = 0;
			S.USER.SELECT = 0;
		}
		int cx = S.WID/2;
		int set[] = null;
		if(S.WID > 187)
			set = new int[]{cx-85,cy-50,170,100};
		else
			set = new int[]{cx-80,cy-45,160,90};
		g.setColor(100);
		XGraphics.fillRect(g, set[0], set[1], set[2], set[3],S.USER.GAME_WEATHER != 0 ? 0x000000 : 0xFFFFFF );
		XGraphics.reset_Alpha(g);
		// The clip confines the demo game's full-screen drawing to the box until it is reset
		// below.
		g.setClip(set[0], set[1], set[2], set[3]);
		switch(index){
		case 0:
			if(Root.root.run != null)
				draw_PreviewRun(g,cx,cy);
			break;
		case 1:
			if(Root.root.air != null)
				draw_PreviewAir(g,cx,cy);
			break;
		case 2:
			if(Root.root.bubble != null)
				draw_PreviewBubble(g,cx,cy);
			break;
		case 3:
			if(Root.root.jump != null)
				draw_PreviewJump(g,cx,cy);
			break;
		case 4:
			if(Root.root.magnet != null)
				draw_PreviewMagnet(g,cx,cy);
			break;
		case 5:
			if(Root.root.pipe != null)
				draw_PreviewPipe(g,cx,cy);
			break;
		case 6:
			if(Root.root.water != null)
				draw_PreviewFall(g,cx,cy);
			break;
		case 7:
			if(Root.root.fish != null)
				draw_PreviewFish(g,cx,cy);
			break;
		}
		g.setClip(0,0,S.WID,S.HEI);
		g.setColor(0x3E6E88);
		g.drawRect(set[0]-1, set[1]-1, set[2]+1, set[3]+1);
		g.setColor(0x4A85A5);
		g.drawRect(set[0]-2, set[1]-2, set[2]+3, set[3]+3);
		draw_Key(g,cx+50,cy+30);
		final int infoy = cy-65;
		XGraphics.drawImage(g, S.IMG_START, 16, S.WID/2, infoy, 3);
		XGraphics.drawClip(g, S.IMG_MENU, 17, cx, infoy-3, index, 20);
		XGraphics.drawClip(g, S.IMG_START, 3, S.WID/2-70, infoy, 0, 19);
		XGraphics.drawClip(g, S.IMG_START, 3, S.WID/2+70, infoy, 0, 19);
		XGraphics.drawClip(g, S.IMG_START, 11, S.WID/2-70, infoy-13, S.frame%2, 25);
		if(S.USER.open_game[index] >= 1){
			int frm = pre_counter % 2;
			XGraphics.drawClip(g, S.IMG_START, 12, S.WID/2+70-16, infoy-8, 3+frm, 30);
		}
		else{
			// While the game is locked, the padlock frame is pre_counter-1 for counts 1..2 and 2
			// from then on.
			int frm = (pre_counter < 3 ? pre_counter-1: 2);
			// Reassigning index only affects the mode-1 item check below.
			if(pre_counter == 0) index = 4;
		    XGraphics.drawClip(g, S.IMG_START, 12, S.WID/2+70-16, infoy-8, frm, 30);
		}
		if(S.USER.GAME_WEATHER == 1 & index!=7)
		draw_PreviewItem(g,pre_counter,S.WID/2+70,cy-35);
	}

	private void draw_PreviewItem(Graphics g, int cnt, int x, int y) {
		// Counts 1..7 animate item 0 and 11..17 item 1, rising 2 px per step and then fading;
		// other counts draw nothing, so each plays once per preview start.
		int i = cnt < 10 ? 0 : 1;
		switch(cnt){
		case 1:case 11:
			S.draw_Item(g, x, y,i, 3,0);
			XGraphics.drawImage(g, S.IMG_SHARE, 43, x, y-10, 3);
			break;
		case 2:case 12:
			S.draw_Item(g, x, y,i, 3,0);
			XGraphics.drawImage(g, S.IMG_SHARE, 44, x, y-12, 3);
			break;
		case 3:case 13:
			S.draw_Item(g, x, y,i, 3,0);
			XGraphics.drawImage(g, S.IMG_SHARE, 43, x, y-14, 3);
			break;
		case 4:case 5:case 6:case 7:
		case 14:case 15:case 16:case 17:
			S.draw_Item(g, x, y,i, 3,0);
			// The alpha fades by 50 per frame from count 4 (and 14): 200, 150, 100, 50.
			g.setColor(250-(cnt%10-3)*50);
			XGraphics.drawImage(g, S.IMG_SHARE, 43, x, y-16-(cnt%10-3)*1, 3);
			XGraphics.reset_Alpha(g);
			break;
		}
	}

	private void draw_PreviewAir(Graphics g, int cx, int cy) {
		G_AirPlane air = Root.root.air;
		switch(priview_state){
		case 0:
			// Each preview's case 0 has no break: after setup it falls into case 100 and plays its
			// first frame at once. XGraphics.removeAll is called first when free heap is under
			// 100000 bytes.
			if(freeMemory() < 100000)
			XGraphics.removeAll();
			air.set_Init();
			air.user.setInfoAdd(air.PY, -20);
			pre_counter = 0;set_Key(146,0);
			air.user.setInfo(air.INDEX, 0);
			priview_state = 100;
		case 100:
			 // Shifting by cy-S.HEI/2 moves the game's screen centre onto the box centre, e.g.
			 // S.HEI 320 and cy 210 give ty 50.
			 final int ty = cy-S.HEI/2;
			 air.user.setInfo(air.SPEED, 100);
			isTranslate = true;
			g.translate(0,ty);
			Root.root.air.playGame(g);
			g.translate(0, -ty);
			isTranslate = false;
			int ux = air.user.getInfo(PX);
			int uy = air.user.getInfo(PY);
			// A 100-frame script: 146 pairs with a positive MOVEY, 145 with positive MOVEX, 142
			// with negative MOVEX and 141 with negative MOVEY. Each move runs only while the
			// player is on the far side of the centre, and monsters appear at 0, 20, 40 and 60.
			int cnt = pre_counter % 100;
			if(cnt >= 10 && cnt < 20){
				if(uy < S.HEI/2){
					air.key_type = 146;
					air.user.setInfo(air.MOVEY, air.F_PIXEL_MOVE[1]);
					set_Key(146,1);
				}else
					air.key_type =0;
			}else if(cnt >= 30 && cnt < 40){
				if(ux < S.WID/2){
					air.key_type = 145;
					air.user.setInfo(air.MOVEX, air.F_PIXEL_MOVE[3]);
					set_Key(145,1);
				}else
					air.key_type =0;
			}else if(cnt >= 50 && cnt < 60){
				if(ux > S.WID/2-20){
					air.key_type = 142;
					air.user.setInfo(air.MOVEX, -air.F_PIXEL_MOVE[2]);
					set_Key(142,1);
				}else
					air.key_type =0;
			}else if(cnt >= 70 && cnt < 80){
				if(uy > S.HEI/2){
					air.key_type = 141;
					air.user.setInfo(air.MOVEY, -air.F_PIXEL_MOVE[0]);
					set_Key(141,1);
				}else
					air.key_type =0;
			}
			switch(cnt){
			case 0:
				air.add_Monster(0, S.WID, S.HEI/2-35);
				break;
			case 20:
				air.add_Monster(3, S.WID/2-40, S.HEI/2-60);
				break;
			case 40:
				air.add_Monster(3, S.WID/2+20, S.HEI/2-60);
				break;
			case 60:
				air.add_Monster(0, S.WID, S.HEI/2+5);
				break;
			}
			pre_counter++;
			break;
		}
	}

	private void draw_PreviewBubble(Graphics g, int cx, int cy) {
		G_Bubble b = Root.root.bubble;
		switch(priview_state){
		case 0:
			if(freeMemory() < 100000)
			XGraphics.removeAll();
			b.set_Init();
			b.user.setInfo(PY, S.HEI/2);
			pre_counter = 0;set_Key(131,0);
			b.user.setInfo(b.INDEX, 0);
			priview_state = 100;
		case 100:
			// A 60-frame script: enemies at 8-9 and 38-39, presses at 12, 23, 25, 27 and 29,
			// repeated 30 frames later; 29 and 59 also put the player back at mid-height.
			switch(pre_counter%60){
			case 8:
				b.add_EnermyPreview(2);
				break;
			case 9:
				b.add_EnermyPreview(1);
				break;
			case 12: case 23:case 25:case 27:
				b.set_Press();
				set_Key(131,1);
				break;
			case 29:
				  b.set_Press();
					b.user.setInfo(PY, S.HEI/2);
					set_Key(131,1);
				break;
			case 38:
				b.add_EnermyPreview(0);
				break;
			case 39:
				b.add_EnermyPreview(1);
				break;
			case 42: case 53:case 55:case 57:
				b.set_Press();
				set_Key(131,1);
				break;
			case 59:
				  b.set_Press();
					b.user.setInfo(PY, S.HEI/2);
					set_Key(131,1);
				break;
			}
			final int ty = cy-S.HEI/2;
			isTranslate = true;
			g.translate(0,ty);
			b.playGame(g);
			g.translate(0, -ty);
			isTranslate = false;
			b.is_Hit();
			pre_counter++;
			break;
		}
	}

	private void draw_PreviewJump(Graphics g, int cx, int cy) {
		G_Jump j = Root.root.jump;
		switch(priview_state){
		case 0:
			if(freeMemory() < 100000)
			XGraphics.removeAll();
		Root.root.jump.set_Init();
		set_Key(0,0);
		pre_counter = 0;
		j.user.setInfo(j.INDEX, 0);
		priview_state = 100;
		case 100:
			pre_counter++;
			int ux = j.user.getInfo(PX);
			int jcount = j.user.getInfo(j.JUMP_COUNTER);
			 // A non-null result records the player x and the x of the next two entries in j.vv
			 // after GINDEX, and sets MOVEX to an eighth of the gap, e.g. 40 to 120 gives 10. The
			 // else branch relies on info_jump set by such an earlier result.
			 Player p = Root.root.jump.is_Check();
			 if(p!=null){
				Player p1 = (Player)j.vv.elementAt(j.user.getInfo(j.GINDEX)+1);
				Player p2 = (Player)j.vv.elementAt(j.user.getInfo(j.GINDEX)+2);
				info_jump = new int[4];
				info_jump[0] = ux;
			    info_jump[1] = p1.getInfo(PX);
				info_jump[2] = p2.getInfo(PX);
				int add = (info_jump[1]-info_jump[0])/8;
				j.user.setInfo(j.MOVEX, add);
		     }else{
		    	int value = (info_jump[2]-info_jump[1])/8;
			// Once JUMP_COUNTER exceeds 3, MOVEX is nudged by 2 twice per frame (up to 4) toward
			// an eighth of the following gap, and the matching key is shown.
			for(int tem = 0;tem < 2;tem++){
			 int m = j.user.getInfo(j.MOVEX);
			if(jcount > 3 && m < value){
			 j.user.setInfoAdd(j.MOVEX, 2);
			 info_jump[3] = 145;
			 set_Key(145,1);
			}else if(jcount > 3 && m > value){
			 j.user.setInfoAdd(j.MOVEX, -2);
			 info_jump[3] = 142;
			 set_Key(142,1);
			}
			}
			 }
			 // The camera follows the player's PY so the player stays at the box centre line.
			 final int ty = cy-Root.root.jump.user.getInfo(PY);
				isTranslate = true;
				g.translate(0,ty);
				Root.root.jump.playGame(g);
				g.translate(0, -ty);
				isTranslate = false;
			break;
		}
	}

	private void draw_PreviewMagnet(Graphics g, int cx, int cy) {
		G_Magnet m = Root.root.magnet;
		switch(priview_state){
		case 0:
			if(freeMemory() < 100000)
			XGraphics.removeAll();
			Root.root.magnet.set_Init();
			pre_counter = 0;set_Key(131,0);
			m.user.setInfo(m.INDEX, 0);
			priview_state = 100;
		case 100:
			Player near = m.get_Other();
			if(near != null){
				int u_polar = m.user.getInfo(m.POLAR);
				int e_polar = near.getInfo(m.POLAR);
				// Within distance 60 of the nearest other object with a different POLAR, the
				// player's polarity is flipped and INVERT cleared.
				int r = get_Sqart(m.user.getInfo(PX)-near.getInfo(PX), m.user.getInfo(PY)-near.getInfo(PY));
				if(r < 60 && u_polar != e_polar){
					m.user.setInfo(m.POLAR, u_polar == 0 ? 1 : 0);
					m.user.setInfo(m.INVERT, 0);
					set_Key(131,1);
				}
			}
			 final int ty = cy-Root.root.magnet.user.getInfo(PY);
				isTranslate = true;
				g.translate(0,ty);
				Root.root.magnet.playGame(g);
				g.translate(0, -ty);
				isTranslate = false;
			pre_counter++;
			break;
		}
	}

	private void draw_PreviewRun(Graphics g, int cx, int cy) {
		G_Break b = Root.root.run;
		switch(priview_state){
		case 0:
			if(freeMemory() < 100000)
			XGraphics.removeAll();
			Root.root.run.set_Init();
			b.user.setInfo(b.SPEED, b.F_SPEED_MAX);
			pre_counter = 0;set_Key(131,0);
			b.user.setInfo(b.INDEX, 0);
			priview_state = 100;
		case 100:
			// A 90-frame script: enemies at 0 and 50, BREAK on at 25 with the key held for 100
			// frames, off at 60.
			switch(pre_counter%90){
			case 0:
				b.add_Enermy(S.WID/2-10, S.HEI-100);
				b.add_Enermy(S.WID/2-40, S.HEI-120);
				break;
			case 25:
				b.user.setInfo(b.BREAK, 1);
				set_Key(131,100);
				break;
			case 50:
				b.add_Enermy(S.WID/2-40, S.HEI-90);
				b.add_Enermy(S.WID/2-10, S.HEI-100);
				b.add_Enermy(S.WID/2+20, S.HEI-110);
				break;
			case 60:
				b.user.setInfo(b.BREAK, 0);
				set_Key(131,0);
				break;
			}
			 // cy+50 is the box's bottom edge, so the game's bottom line is drawn there: S.HEI 320
			 // and cy 210 give ty 60.
			 final int ty = S.HEI-(cy+50);
				isTranslate = true;
				g.translate(0,-ty);
				Root.root.run.playGame(g);
				g.translate(0, ty);
				isTranslate = false;
			pre_counter++;
			break;
		}
	}

	private void draw_PreviewPipe(Graphics g, int cx, int cy) {
		G_Pipe p = Root.root.pipe;
		switch(priview_state){
		case 0:
			if(freeMemory() < 100000)
			XGraphics.removeAll();
			p.set_Init();
			pre_counter = 0;set_Key(0,0);
			p.user.setInfo(p.INDEX, 0);
			priview_state = 100;
		case 100:
			int k1,k2,k3;
			k1 = p.set_Check(0);
			k2 = p.set_Check(1);
			k3 = p.set_Check(2);
			// The first lane whose set_Check result is non-negative decides the key, checked in
			// order 142, 131, 145.
			if(k1 >= 0){
				set_Key(142,1);
			}else if(k2 >= 0){
				set_Key(131,1);
			}else if(k3 >= 0){
				set_Key(145,1);
			}
			final int ty = S.HEI-p.user.getInfo(PY)-40;
			isTranslate = true;
			g.translate(0,-ty);
			p.playGame(g);
			g.translate(0, ty);
			isTranslate = false;
			pre_counter++;
			break;
		}
	}

	private void draw_PreviewFall(Graphics g, int cx, int cy) {
		G_WaterFall w = Root.root.water;
		switch(priview_state){
		case 0:
			if(freeMemory() < 100000)
			XGraphics.removeAll();
			Root.root.water.set_Init();
			w.user.setInfo(PX, S.WID/2-40);
			pre_counter = 0;set_Key(145,0);
			w.user.setInfo(w.INDEX, 0);
			priview_state = 100;
		case 100:
			// A 50-frame script presses 145 at 10 and 142 at 30, showing each for 10 frames, with
			// releases at 20, 26, 40 and 46; enemies appear at 1 and 21.
			switch(pre_counter%50){
			case 1:
				w.add_Enermy(0, 0);
				break;
			case 10:
				w.pressGameKey(145);
				set_Key(145,10);
				break;
			case 20:
				w.releaseGameKey();
				break;
			case 21:
				w.add_Enermy(1, 0);
				break;
			case 26:
				w.releaseGameKey();
				break;
			case 30:
				w.pressGameKey(142);
				set_Key(142,10);
				break;
			case 40:
				w.releaseGameKey();
				break;
			case 46:
				w.releaseGameKey();
				break;
			}
			break;
		}
		// This drawing and the counter increment sit outside the switch, so they run every call
		// whatever priview_state is.
		final int ty = cy-w.user.getInfo(PY)+30;
		isTranslate = true;
		g.translate(0,ty);
		w.playGame(g);
		g.translate(0, -ty);
		isTranslate = false;
		pre_counter++;
	}

	private void draw_PreviewFish(Graphics g, int cx, int cy) {
		G_Fish f = Root.root.fish;
		Player p = f.get_Enermy();
		switch(priview_state){
		case 0:
			if(freeMemory() < 100000)
			XGraphics.removeAll();
			pre_counter = 0;
			Root.root.fish.set_Init();
			f.user.setInfo(f.INDEX, 0);
			priview_state = 100;
		case 100:
			int status = f.user.getInfo(f.STATUS);
			pre_counter++;
           // Status 0 shows 131 unpressed; at 200 a press moves the game to 300 once M_CNT reaches
           // 1; 600 sets status 0 to start the cycle again.
           switch(status){
           case 0:
               set_Key(131,0);
			break;
			case 200:
			if(p.getInfo(f.M_CNT) == 1){
				set_Key(131,1);
	           f.set_Status(300);
			}
			break;
			case 600:
	           f.set_Status(0);
			break;
           }
           final int ty = cy-Root.root.fish.user.getInfo(PY)+40;
			isTranslate = true;
			// The fishing demo is also shifted 20 px left, undone after playGame.
			g.translate(-20,ty);
			Root.root.fish.playGame(g);
			g.translate(20, -ty);
			isTranslate = false;
			Root.root.fish.check_User();
			break;
		}
	}
	// key_info[1] holds the demo key shown, key_info[2] the frames it stays pressed
	private void set_Key(int key,int frame) {
		// A negative key keeps the shown key and only changes its press time; key 0 hides the
		// indicator.
		if(key >= 0)
		key_info[1] = key;
		key_info[2] = frame;
	}
	private void draw_Key(Graphics g, int xx, int yy) {
		if(key_info[1] > 0)
		draw_Key(g,xx,yy,key_info[1],key_info[2] > 0);
		// Counting down every frame keeps a key pressed for the frames given, e.g. set_Key(145,10)
		// shows it pressed for 10 frames.
		key_info[2]--;
	}
	public void draw_Key(Graphics g,int xx,int yy,int key,boolean press){
		int index = 0;
		// Codes outside the five handled keys use sprite 0; a pressed key uses the sprite 5 frames
		// further on plus an overlay image.
		switch(key){
		case 131:
			index = 4;
			break;
		case 141:
			index = 0;
			break;
		case 142:
			index = 2;
			break;
		case 145:
			index = 3;
			break;
		case 146:
			index = 1;
			break;
		}
		if(press){
		XGraphics.drawClip(g, S.IMG_SHARE, 27, xx, yy, index+5, 20);
		XGraphics.drawImage(g, S.IMG_SHARE, 28, xx-11, yy-6, 3);
		}
		else
			XGraphics.drawClip(g, S.IMG_SHARE, 27, xx, yy, index, 20);
	}
	   /**
	    * Free heap in bytes from the Java runtime, used for the 100000-byte threshold in the
	    * previews.
	    */
	   public long freeMemory(){
		   return Runtime.getRuntime().freeMemory();
	   }
	  
}
