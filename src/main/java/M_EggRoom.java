/*
 * Runs an egg-hatching room. state[0] picks one of four screens: the egg field, egg opening, item
 * view or coin purchase, and paint and keyPressed dispatch on it. state[1] steps each screen
 * through numbered stages that set_State advances. vv holds one Player per visible egg, placed
 * from egg_pos, while eggs beyond 17 wait in syqindex. Opening an egg first checks eggs and coins
 * on a key press, then plays blocking animations through Root.flush and Root.sleep, then deducts
 * the cost and applies a random reward. The coin purchase flow keeps its own step in rcv_select
 * instead of state.
 */
import javax.microedition.lcdui.Graphics;

public class M_EggRoom extends G_Abstract
{	public M_EggRoom()
	{
		// Builds the user Player and enters the egg field at step 0, so the first paint clears vv
		// and rebuilds the eggs.
		init();
	}
	
	/**
	 * Each screen's draw method both renders and moves its own state machine, so painting can
	 * change state[0] or state[1] for the next frame.
	 */
	public void paint(Graphics g)
	{	switch(state[0])
		{
			case EGG_LIST:
				draw_EggGround(g);
				break;
			case EGG_MENU:
				draw_EggOpen(g);
				break;
			case EGG_ITEM:
				draw_EggItem(g);
				break;
			case EGG_BUY:
				draw_CoinBuy(g);
				break;
		}
	}
	
	public void keyPressed(int key)
	{	switch(state[0])
		{
			case EGG_LIST:
				key_EggGround(key);
				break;
			case EGG_MENU:
				key_EggOpen(key);
				break;
			case EGG_ITEM:
				key_EggItem(key);
				break;
			case EGG_BUY:
				key_CoinBuy(key);
				break;
		}
	}
	
	public void keyReleased(int key)
	{	switch(state[0])
		{
		}
	}
	
	/**
	 * Two halves of the backdrop meet at the screen centre: frame 51 is drawn above the midline
	 * and frame 52 below it.
	 */
	public void draw_Background(Graphics g)
	{	XGraphics.drawImage(g, S.IMG_EGG, 51, S.WID/2, S.HEI/2, Graphics.BOTTOM | Graphics.HCENTER);
		XGraphics.drawImage(g, S.IMG_EGG, 52, S.WID/2, S.HEI/2, Graphics.TOP | Graphics.HCENTER);
	}
	
	public void init()
	{	user = new Player();
		set_State(EGG_LIST, 0, 0, 0);
	}
	
	/**
	 * Step 0 resets graphics and the egg list once, then step 1000 is the resting step that
	 * redraws every frame. The higher steps are one-shot transitions that the key handler sets.
	 */
	private void draw_EggGround(Graphics g)
	{	switch(state[1])
		{
			case 0:
				XGraphics.removeAll();
				vv.removeAllElements();
				set_State(-1, 1000, 0, 0);
				break;
			case 1000:
				draw_EggListScreen(g);
				Root.flush();
				// Sound 2 is only started when Root.root.snd reports nothing playing, so repeated
				// frames do not restart it.
				if(!Root.root.snd.is_Played())
					S.play(2, true);
				break;
			// Key 190 leads here, handing control to the shared move menu.
			case 10000:
				SHARE.set_MoveMenu();
				SHARE.set_MoveSubMenu(100, 0, 1);
				S.play(0, false);
				break;
			case 20000:
				S.play(0, false);
				set_State(EGG_ITEM, 0, 0, 0);
				break;
			case 30000:
				S.play(0, false);
				set_State(EGG_MENU, 0, 0, 0);
				break;
			// Too few coins: the open screen's step 4000 forwards to the coin purchase screen.
			case 40000:
				S.play(0, false);
				set_State(EGG_MENU, 4000, 0, 0);
				break;
			// No eggs: the open screen's step 30000 blinks message 58 and returns to the field.
			case 50000:
				S.play(0, false);
				set_State(EGG_MENU, 30000, 0, 0);
				break;
		}
	}
	
	/**
	 * Only step 1000 takes input, so keys pressed during one-shot steps are ignored.
	 */
	private void key_EggGround(int key)
	{	switch(state[1])
		{
			case 1000:
				// Keys 8 and 131 try to open the selected egg. With no eggs the flow goes to
				// 50000, with fewer than S.NEED_COIN coins to 40000, otherwise to 30000, the
				// confirmation dialog.
				switch(key)
				{	case 8: case 131:
						if(S.USER.get(S.USER.EGG) == 0)
							set_State(-1, 50000, -1, -1);
						else if(S.USER.get(S.USER.MONEY) < S.NEED_COIN)
							set_State(-1, 40000, -1, -1);
						else
							set_State(-1, 30000, -1, -1);
						break;
					// All four direction keys move the selection forward through vv and wrap to 0
					// after the last egg. For example, with 3 eggs and sjmIndex 2 it becomes 0. An
					// empty vv leaves sjmIndex unchanged.
					case 141: case 142: case 145: case 146:
					{
						if(vv.size() != 0)
						{
							if(sjmIndex < vv.size() -1)
								sjmIndex ++;
							else
								sjmIndex = 0;
						}
					}
						break;
					case 190:
						set_State(-1, 10000, -1, -1);
						break;
				}
				break;
		}
	}
	
	/**
	 * Values of state[0]. EGG_LIST's value 10000 is also used as a state[1] step in key_EggOpen.
	 */
	final public int EGG_LIST = 10000; //기본 띄워주는 창
	final private int EGG_MENU = 11000;  //알 화면 연출 창
	final private int EGG_ITEM = 12000;  //아이템 보유창
	final private int EGG_BUY = 13000;   //코인 구입창
	/**
	 * Slot numbers for Player.setInfo/getInfo, used next to the PX and PY slots to store per-egg
	 * data.
	 */
	final private int DIRECT = 2;
	final private int IS_BTN = 3;
	final private int INDEX = 4;
	final private int CNT = 5;
	/**
	 * Common frame for every screen: backdrop, eggs, counters and the key hints along the bottom.
	 */
	private void draw_EggListScreen(Graphics g)
	{	this.draw_Background(g);
		int egg_amount = S.USER.get(S.USER.EGG);
		int shake = -1;
		// Only on the resting field step and only every 40th frame is a random egg index picked
		// for a shake.
		if(vv.size() > 0 && state[1] == 1000 && S.frame % 40 == 0)
			shake = S.get_Random(vv.size(), true);
		this.draw_Egg(g, egg_amount, shake);
		this.draw_Info(g);
		// The coin purchase screen shows only the right-hand hint; the other screens show both.
		if(state[0] == EGG_BUY)
			S.draw_Info(g, S.WID - 15, S.HEI-S.Y2(20)+12, 2);
		else
		{
			S.draw_Info(g, 20, S.HEI-S.Y2(20)+12, 4);
			S.draw_Info(g, S.WID - 15, S.HEI-S.Y2(20)+12, 2);
		}
	}
	/**
	 * Static, so parked eggs outlive a new M_EggRoom. draw_Info adds it to the displayed egg
	 * total.
	 */
	static int syqindex=0;//超出17个的蛋数
	int syqindex01=0;
	
	/**
	 * sjmIndex is the egg the user has selected. It is drawn separately with a jitter and is the
	 * egg removed when the count drops.
	 */
	int sjmIndex=0;//保存备份的下标
	int sjmIndex01=0;//保存备份的x
	int sjmIndex02=0;//保存备份的y
	int sjmIndex03=0;//保存备份的当前下标
	/**
	 * Offsets from the screen centre for 18 egg places. The first 10 lie below the centre and the
	 * last 8 above it.
	 */
	private final int[][] egg_pos = 
	{
		{-59, 66}, 
		{-44, 54},
		{-39, 82},
		{-19, 61},
		{-3, 87},
		{-2, 51},
		{16, 64},
		{40, 56},
		{42, 80},
		{62, 62},
		{-17, -35},
		{3, -75},
		{3, -52},
		{24, -28},
		{37, -83},
		{38, -58},
		{66, -49},
		{71, -82}
	};
	private int[] egg_shake = new int[2];
	/**
	 * Brings vv in line with num, which is the egg count, then draws each egg. The selected egg is
	 * drawn last with a jitter.
	 */
	public void draw_Egg(Graphics g, int num, int shake_index)
	{	if(vv.size() == 0 && syqindex==0&& S.USER.get(S.USER.EGG)>17){
			syqindex= S.USER.get(S.USER.EGG)-17;//保存多余的
			S.USER.set(S.USER.EGG,17);
		}
		// The selected egg must be one of the eggs on show.
		if(sjmIndex >= vv.size())
			sjmIndex = 0;
		// Adds or removes one egg per pass until vv matches num. The loop also stops at 18 eggs,
		// since egg_pos has no more places.
		while(vv.size() != num)
		{
			int index = vv.size();
			if(index == egg_pos.length)
				break;
			// A new egg gets a random INDEX and DIRECT, which later pick its clip frame as index +
			// direct*4. Its position comes from its slot in egg_pos.
			if(index < num)
			{	Player p = new Player();
				p.setInfo(INDEX, S.get_Random(4, true));
				p.setInfo(PX, S.WID/2 + egg_pos[index][0]);
				p.setInfo(PY, S.HEI/2 + egg_pos[index][1]);
				p.setInfo(DIRECT, S.get_Random(2, true));
				// Eggs in the upper places, index 10 and up, also get the extra clip drawn below
				// them.
				if(index >= 10)
					p.setInfo(IS_BTN, 1);
				vv.addElement(p);
			}
			else if(index > num)
			{
				// Removing at sjmIndex takes the opened egg from its own place. Other eggs keep
				// their stored PX and PY, so they do not move.
				vv.removeElementAt(sjmIndex);//移除备份保存的下标
				if(vv.size()!=0){
					sjmIndex=0;
				}
			}
		}
		// When every shown egg is gone, up to 17 parked eggs are released. Example: syqindex 23
		// gives EGG 17 and leaves 6 parked. The next refill releases the last 6.
		if(vv.size() == 0&&syqindex>0)
		{
			if(syqindex>17){
				syqindex01=syqindex-17;//保存多余的
				syqindex=17;
			}
			S.USER.set(S.USER.EGG,syqindex);
			if(syqindex01>0)
			{
				syqindex=syqindex01;
				syqindex01=0;
			}else{
				syqindex=0;
				syqindex01=0;
			}
		}
		// An empty list leaves only the backdrop; the drawing below would fail on vv.elementAt.
		int egg_num = vv.size();
		if(egg_num == 0)
			return;
		if(shake_index >= 0)
			egg_shake = new int[] {shake_index, 10};
		for(int tem=0;tem<egg_num;tem++)
		{	
			sjmIndex03=tem;//保存当前的下标
			Player p = (Player)vv.elementAt(tem);
			int x = p.getInfo(PX);
			int y = p.getInfo(PY);
			// CNT counts draws for each egg. An egg is not drawn here until the value returned
			// exceeds 1, and for values under 10 the colour is set to 20*cnt.
			int cnt = p.setInfoAdd(CNT, 1);
			int direct = p.getInfo(DIRECT);
			int btn = p.getInfo(IS_BTN);
			int index = p.getInfo(INDEX);
			if(cnt > 1)
			{
				if(cnt < 10)
					g.setColor(20*cnt);
				// The selected egg is skipped here because the block after the loop draws it with
				// a jitter.
				if(sjmIndex !=tem){//判断是否是抖动的蛋
					XGraphics.drawClip(g, S.IMG_EGG, 20, x, y, index + direct*4, 25);
				}
				XGraphics.reset_Alpha(g);
			}
			// The extra clip uses frame index direct and sits 10 pixels below the egg.
			if(btn == 1)
				XGraphics.drawClip(g, S.IMG_EGG, 21, p.getInfo(PX), p.getInfo(PY)+10, direct, 24);
		}
		// Jitters the selected egg. x moves by a random amount and y moves 5 pixels up or down
		// depending on the sign of a second random draw. The result is drawn with frame 58.
		if(vv.size()!=0){//画抖动的蛋
			Player p = (Player)vv.elementAt(sjmIndex);
			sjmIndex01=p.getInfo(PX);
			sjmIndex02=p.getInfo(PY);
			sjmIndex01+=S.get_Random(2, false);
			int shake_dir = S.get_Random(2, false);
			if(shake_dir < 0)
				sjmIndex02-=5;
			else
				sjmIndex02+=5;
			egg_shake[1]--;
			int direct = p.getInfo(DIRECT);
			int btn = p.getInfo(IS_BTN);
			int index = p.getInfo(INDEX);
			XGraphics.drawClip(g, S.IMG_EGG, 58, sjmIndex01, sjmIndex02, index + direct*4, 25);
			XGraphics.reset_Alpha(g);
		}
		
	}
	/**
	 * The coin count's digit length shifts the coin icon left, at 9 pixels per digit. The egg
	 * total includes the eggs parked in syqindex.
	 */
	public void draw_Info(Graphics g)
	{	int coin_len = S.draw_Number(g, S.USER.get(S.USER.MONEY), S.WID - S.X2(10), S.Y2(10), 10, Graphics.VCENTER | Graphics.HCENTER, false);
		S.draw_Number(g, S.USER.get(S.USER.EGG)+syqindex, 30, S.Y2(10), 6, Graphics.VCENTER | Graphics.HCENTER, false);
		S.draw_Item(g, S.WID - 40 - coin_len*9, S.Y2(10), 0, Graphics.VCENTER | Graphics.HCENTER, 0);
		S.draw_Item(g,15, S.Y2(10), 1, Graphics.VCENTER | Graphics.HCENTER, 0);
		
	}
	//------------------------------------------------------- Cmd Egg Open Event Start -------------
	private void draw_EggOpen(Graphics g)
	{	switch(state[1])
		{
			case 0:
			{
				draw_EggListScreen(g);
				String str = S.get_Str(56) + "(需要" + S.NEED_COIN + "金币)";
				// state[3] is the highlighted choice, 0 or 1, which key_EggOpen sets.
				S.draw_ArrayString(g, str, true, state[3], Graphics.VCENTER | Graphics.HCENTER, false);
				Root.flush();
				break;
			}
			case 1500:
				// Blocking 12-frame shake of about 30 ms each. Every fourth frame draws the two
				// frame-57 pieces at fixed offsets, and the other frames draw them 2 pixels
				// further out for each step of tem % 4. S.frame is advanced by hand because no
				// outer loop runs meanwhile.
				for(int tem=0;tem<12;tem++)
				{
					draw_Background(g);
					draw_Egg(g, vv.size(), vv.size() - 1);//最后一个乱摇
					draw_Info(g);
					Player eg = (Player)vv.elementAt(sjmIndex);
					int ex = eg.getInfo(PX);
					int ey = eg.getInfo(PY);
					if(tem % 4 == 0)
					{
						XGraphics.drawClip(g, S.IMG_EGG, 57, ex + (tem % 4)*2, ey - 15 - (tem % 4)*2, 0, 18);
						XGraphics.drawClip(g, S.IMG_EGG, 57, ex - 15 - (tem % 4)*2, ey - (tem % 4)*2, 1, 18);
					}
					else
					{
						XGraphics.drawClip(g, S.IMG_EGG, 57, ex + (tem % 4)*2, ey - 17 - (tem % 4)*2, 0, 18);
						XGraphics.drawClip(g, S.IMG_EGG, 57, ex - 13 - (tem % 4)*2, ey - (tem % 4)*2, 1, 18);
					}
					S.frame ++;
					Root.flush();
					Root.sleep(30);
				}
				// Cost and reward are applied in step 2000, only after the animation has finished.
				set_State(-1, 2000, 0, 0);
			break;
			case 2000:
			{
				// The NEED_COIN coins and one egg are only deducted after the shake animation
				// finishes. key_EggGround checks the same amount before it allows the open.
				S.USER.setAdd(S.USER.MONEY, -S.NEED_COIN);
				S.USER.setAdd(S.USER.EGG, -1);
				draw_Background(g);
				draw_Egg(g, S.USER.get(S.USER.EGG), -1);
				draw_Info(g);
				// Runs the reveal animation and grants the reward before the flow returns to the
				// field through step 10000.
				draw_EggMenuOpen(g);
				// Keeps vv below egg_pos.length by dropping the last egg when all 18 places are
				// filled.
				if(vv.size() == egg_pos.length)
					vv.removeElement(vv.lastElement());
				set_State(-1, 10000, 0, 0);
			break;
			}
			case 4000:
				set_State(EGG_BUY, 0, 0, 0);
				break;
			case 10000:
				set_State(EGG_LIST, 1000, 0, 0);
				break;
			// Blinks the coin-cost message and then sets step 3000.
			case 20000:
				draw_Twincle(g, "孵化蛋时需要 30 金币");
				set_State(-1, 3000, 0, 0);
				break;
			case 30000:
				draw_Twincle(g, S.get_Str(58));
				set_State(-1, 10000, 0, 0);
				break;
		}		
	}
	
	private void key_EggOpen(int key)
	{	switch(state[1])
		{
			// Step 0 is the yes/no confirmation. Key 190 is turned into key 131 with choice 1, so
			// it cancels the same way.
			case 0:
				if(key == 190)
				{
					key = 131;
					state[3] = 1;
				}
				switch(key)
				{
					case 8: case 131:
						// Choice 0 starts the shake at 1500. Choice 1 sets state[1] to 10000,
						// which draw_EggOpen turns back into the field's resting step.
						if(state[3] == 0)
							set_State(-1, 1500, 0, 0);
						else
							set_State(-1, EGG_LIST, 0, 0);
						S.play(0, false);
						break;
					case 142:
						state[3] = 0;
						S.play(18, false);
						break;
					case 145:
						state[3] = 1;
						S.play(18, false);
						break;
				}
				break;
		}
	}
	/**
	 * When egg is true, the egg under the panel is drawn each frame with a random offset of up to
	 * 1 pixel.
	 */
	private void draw_EggMenuList(Graphics g, boolean egg)
	{	draw_EggListScreen(g);
		XGraphics.drawImage(g, S.IMG_EGG, 55, S.WID/2, S.HEI/2, Graphics.VCENTER | Graphics.HCENTER);
		if(egg)
		{
			XGraphics.drawImage(g, S.IMG_EGG, 7, S.WID/2, S.HEI/2+8, Graphics.VCENTER | Graphics.HCENTER);
			XGraphics.drawClip(g, S.IMG_EGG, 20, S.WID/2-1 + S.get_Random(2, true), S.HEI/2-1 + S.get_Random(2, true), 0, 25);
		}
	}
	/**
	 * The reward is chosen before any frame is drawn, so the animation can show it. The return
	 * value is always -1.
	 */
	private int draw_EggMenuOpen(Graphics g)
	{
		int type = 0;  int type_value = 0;
		// The reward table is parsed from string 87. Each row holds a type and a value: 1 is a
		// character, 2 an item and 3 coins.
		int[][] ary = XRes.get_ArrayInt(S.get_Str(87).getBytes()); //蛋内容
		int ran = S.get_Random(18, true);
		int rate = 0;
		
		type = ary[ran][0];
		type_value = ary[ran][1];
		// A character that is already open is swapped. An even roll gives 5 coins and an odd roll
		// gives item 0. For example, roll 6 on an owned character pays 5 coins.
		if(type == 1 && S.USER.open_character[type_value] != 0) //已有角色时换成金币或道具
		{
			if(ran%2 == 0)
			{
			type = 3;
			type_value = 5;
			}
			else
			{
			type = 2;
			type_value = 0;
			}
		}
		
		
		// Three blocking phases follow. First 6 frames of the egg cracking, the first 4 with clip
		// frames 0 to 3. Then vibration and sound 16 with 4 burst images, 46 to 49. Last, 15
		// frames of the reward rising.
		for(int tem=0;tem<6;tem++)
		{
			draw_EggMenuList(g, true);
			if(tem < 4)
				XGraphics.drawClip(g, S.IMG_EGG, 0, S.WID/2, S.HEI/2-10, tem, 40);	
			Root.flush();
			Root.sleep(30);
		}
		S.playVib(300);
		S.play(16, false);
		for(int tem=0;tem<4;tem++)
		{
			draw_EggMenuList(g, tem == 0);
			XGraphics.drawImage(g, S.IMG_EGG, 46 + tem, S.WID/2, S.HEI/2, Graphics.VCENTER | Graphics.HCENTER);
			Root.flush();
			Root.sleep(30);
		}
		for(int tem=0;tem<15;tem++)
		{
			draw_EggMenuList(g, tem == 0);
			if(type == 1 || type == 2)
				XGraphics.drawClip(g, S.IMG_EGG, 50, S.WID/2, S.HEI/2-7, tem%2, 54);
			draw_EggResult(g, type, type_value, S.WID/2, S.HEI/2 + 20, tem);
			Root.flush();
			Root.sleep(30);	
		}
		// The reward is applied and saved only after all the animation frames.
		set_EggResult(type, type_value);
		return -1;
	}
	
	/**
	 * Five 100 ms frames alternate the text with an equal-length empty array. The message shows on
	 * frames 0, 2 and 4, about half a second in all.
	 */
	private void draw_Twincle(Graphics g, String msg)
	{
		String[] astr = XRes.get_StringDivide(S.WID - 20, msg);
		for(int tem=0;tem<5;tem++)
		{	draw_EggListScreen(g);
			if(tem%2 == 0)
				S.draw_ArrayString(g, astr, true, -1, Graphics.VCENTER | Graphics.HCENTER, false);
			else
				S.draw_ArrayString(g, new String[astr.length], true, -1, Graphics.VCENTER | Graphics.HCENTER, false);
			Root.flush();
			Root.sleep(100);
		}
	}
	
	/**
	 * top[8] counts every opened egg whatever the reward. Both game and top data are saved after
	 * each one.
	 */
	private void set_EggResult(int type, int value)
	{	
		S.USER.top[8]++;
		if(type == 1)
		{
			// Marks the character open with the value 10 and saves that list separately.
			S.USER.open_character[value] = 10;
			S.USER.saveOpenCharacter();
		}
		else if(type == 2)
			S.USER.setAdd(S.USER.ITEM + value, 1);
		else if(type == 3)
			S.USER.setAdd(S.USER.MONEY, value);
		S.USER.saveGameData();
		S.USER.saveTopData();
	}
	
	/**
	 * cnt is the animation frame. The balloon settles from y+32 to y+23 to y+20, and a character
	 * drops from -45 through -10 to 2, then rests at 0 from frame 3 on.
	 */
	private void draw_EggResult(Graphics g, int type, int value, int x, int y, int cnt)
	{
		int popy = 0;
		switch(cnt)
		{
			case 0: 
				popy = y+32;break;
			case 1: 
				popy = y+23;break;
			default: 
				popy = y+20;break;
		}
		
		XGraphics.drawImage(g, S.IMG_EGG, 56, x, popy, Graphics.VCENTER | Graphics.HCENTER);//气球
		if(type == 1) //角色
		{
			int addy = 0;
			if(cnt == 0)
				addy = -45;
			else if(cnt == 1)
				addy = -10;
			else if(cnt == 2)
				addy = 2;
			S.draw_Char(g, value, 7 + (cnt % 3), 0, x, y+addy);
			XGraphics.drawString(g, S.getTextData(30+value, 200)[0], x, popy, Graphics.VCENTER | Graphics.HCENTER, 0);
		}
		else if(type == 2) //道具
		{
			XGraphics.drawImage(g, S.IMG_SHARE, 46+value, x, y, Graphics.BOTTOM | Graphics.HCENTER);
			XGraphics.drawString(g, S.getTextData(40 + value, 200)[0], x, popy, Graphics.VCENTER | Graphics.HCENTER, 0);
		}
		else if(type == 3) //金币
		{
			XGraphics.drawImage(g, S.IMG_FISH, 35, x, y, Graphics.BOTTOM | Graphics.HCENTER);
			// The coin icon moves down 4 pixels per frame. At cnt 0 it sits at y-47, and at cnt 14
			// at y+9.
			S.draw_Item(g, S.WID/2-30, y-35+(cnt-3)*4, 0, Graphics.VCENTER | Graphics.HCENTER, 0);
			XGraphics.drawString(g, value + " " + S.get_Str(45), x, popy, Graphics.VCENTER | Graphics.HCENTER, 0);
			S.frame ++;
		}
	}
	
	
	//---------------------------------------------------- Egg Item List Cmd Event ------------
	public void draw_EggItem(Graphics g)
	{
		switch(state[1])
		{
			// Step 0 plays the sound once, then moves to the display step.
			case 0:
				set_State(-1, 100, 0, 0);
				S.play(0, false);
				break;
			case 100:
			{
				// state[3] picks which item is shown. Its text comes from getTextData(40 + select,
				// 140), and a third line is drawn only if one exists.
				int select = state[3];
				int item_num = S.USER.get(S.USER.ITEM + select);
				String[] str = S.getTextData(40 + select, 140);
				draw_EggListScreen(g);
				XGraphics.drawImage(g, S.IMG_EGG, 53, S.WID/2, S.HEI/2, Graphics.VCENTER | Graphics.HCENTER);
				// The two side arrows sway by S.frame % 3, moving outward 0 to 2 pixels.
				XGraphics.drawClip(g, S.IMG_EGG, 54, S.WID/2-40-(S.frame % 3), S.HEI/2-10, 0, 14);
				XGraphics.drawClip(g, S.IMG_EGG, 54, S.WID/2+40+(S.frame % 3), S.HEI/2-10, 1, 14);
				XGraphics.drawImage(g, S.IMG_SHARE, 46 + select, S.WID/2, S.HEI/2-24, Graphics.VCENTER | Graphics.HCENTER);
				S.draw_Number(g, item_num, S.WID/2, S.HEI/2+18, 10, Graphics.HCENTER, false);
				
				XGraphics.drawString(g, str[0], S.WID/2+5, S.HEI/2-67, Graphics.VCENTER | Graphics.HCENTER, 0xffffff);
				XGraphics.drawString(g, str[1], S.WID/2, S.HEI/2+53, Graphics.VCENTER | Graphics.HCENTER, 0);
				if(str.length >= 3)
					XGraphics.drawString(g, str[2], S.WID/2, S.HEI/2+68, Graphics.VCENTER | Graphics.HCENTER, 0);
				Root.flush();
			}
			break;
			// Leaving the item view goes straight to the field's resting step, not step 0, so vv
			// is kept.
			case 1000:
				set_State(EGG_LIST, 1000, 0, 0);
				break;
		}
	}
	public void key_EggItem(int key)
	{
		switch(state[1])
		{
			case 100:
				switch(key)
				{
					case 8: case 35:
						set_State(-1, 1000, 0, 0);
						break;
					case 142: case 145:
						S.play(18, false);
						// Keys 142 and 145 step the item selection by -1 and +1, passing 2 as the
						// limit to S.set_Lotate.
						state[3] = S.set_Lotate(state[3], key == 142 ? -1 : 1, 2);
						break;
				}
				break;
		}
	}
	//----------------------------------------------------- buy coin start ---------------------
	private void draw_CoinBuy(Graphics g)
	{
		// This screen redraws its message each frame. Its keys go to key_CoinBuyProcess01, which
		// reads rcv_select rather than state[1].
		draw_EggListScreen(g);
		this.draw_Info(g);
		String str01 = " 孵化蛋时需要 30金币|余额不足";
		S.draw_ArrayString01(g, str01, true, state[3], Graphics.VCENTER | Graphics.HCENTER, false);
		Root.flush();
		
	}
	private void key_CoinBuy(int key)
	{
		key_CoinBuyProcess01(key);
	}
	/**
	 * rcv_select[0] is the purchase step, [1] the highlighted package row and [2] the pay/cancel
	 * choice on the confirmation.
	 */
	public int[] rcv_select = new int[]{0, 0, 0};
	private String[][] rcv_buy;
	/**
	 * Returns false only at step 1000, after resetting rcv_select to zeros; every other step
	 * returns true.
	 */
	public boolean draw_CoinBuyProcess(Graphics g, String str)
	{
		String[] receive = null;
		switch(rcv_select[0])
		{
			case 0:
			{
				Root.root.menu.draw_BackGround(g, 1);
				Root.root.menu.set_Word(g, 54, 10, 4, S.WID-60, 20, false, true);
				str = str + "连接网络购买金币吗?";
				S.draw_ArrayString(g, str, false, rcv_select[1], Graphics.VCENTER | Graphics.LEFT, false);
				S.draw_Info(g, S.WID/2, S.HEI-S.Y2(20), 2);
			}
				break;
			// Step 5 only forwards to step 10 with a fresh selection.
			case 5:
				rcv_select = new int[]{10, 0, 0};
				break;
			case 10:
				rcv_select = new int[]{10, 0, 0};
				if(receive == null)
				{
					rcv_select[0] = 1000;
					break;
				}
				if(receive[0].equals("F0"))
				{
					if(receive.length >= 2)
					{
						S.draw_ArrayString(g, rcv_buy[1], true, -1, Graphics.VCENTER | Graphics.HCENTER, false);
						Root.flush();
						Root.sleep(2000);
					}
					rcv_select[0] = 1000;
					return true;
				}
				// Rows of three fields start at receive[1]. With 7 entries, 7/3 gives 2 rows from
				// indices 1 to 3 and 4 to 6. In each row, field 1 is parsed as coins and field 2
				// as the price.
				rcv_buy = new String[receive.length / 3][3];
				for(int tem=0;tem<rcv_buy.length;tem++)
				{
					rcv_buy[tem][0] = receive[1+tem*3];
					rcv_buy[tem][1] = receive[2+tem*3];
					rcv_buy[tem][2] = receive[3+tem*3];
				}
				rcv_select[0] = 100;
				break;
			case 100:
			{
				// The list is centred vertically with one row for the title. For 2 packages the
				// height is 3*S.Y2(20).
				int h = (rcv_buy.length+1)*S.Y2(20);
				int starty = S.HEI/2 - h/2;
				S.draw_Window(g, 170, h+40, S.HEI/2, 11);
				XGraphics.drawString(g, S.get_Str(46), S.WID/2, starty, Graphics.VCENTER|Graphics.HCENTER, 0);
				starty += S.Y2(20);
				for(int tem=0;tem<rcv_buy.length;tem++)
				{
					int coin = Integer.parseInt(rcv_buy[tem][1].trim());
					int price = Integer.parseInt(rcv_buy[tem][2].trim());
					if(rcv_select[1] == tem)
					{
						XGraphics.fillRound(g, S.WID/2+5, starty, 140, 20, 0x9beaed);
						S.draw_Item(g, S.WID/2-65, starty, 0, Graphics.VCENTER|Graphics.HCENTER, 0);
					}
					S.draw_Number(g, coin, S.WID/2-25, starty, 10, Graphics.VCENTER, false);
					XGraphics.drawClip(g, S.IMG_START, 21, S.WID/2-5, starty, 1, 15);
					S.draw_Number(g, price, S.WID/2+45, starty, 10, Graphics.VCENTER, false);
					XGraphics.drawClip(g, S.IMG_START, 21, S.WID/2+55, starty, 4, 15);
					starty += S.Y2(20);
				}
				S.draw_Info(g, S.WID/2, starty, 7);
				// Each list frame resets the confirmation choice, so the confirm step opens on
				// choice 0.
				rcv_select[2] = 0;
			}
				break;
			case 150:
			{				
				Root.root.menu.draw_BackGround(g, 1);
				// The prompt shows the price field of the highlighted row.
				str = "需要支付 " +  rcv_buy[rcv_select[1]][2] + "通信费"; 
				S.draw_ArrayString(g, str, false, rcv_select[2], Graphics.VCENTER | Graphics.LEFT, false);
				S.draw_Info(g, S.WID/2, S.HEI-S.Y2(20), 2);
			}
				break;
			case 200:
				if(receive != null)
				{	if(receive[0].equals("F0"))
					{
						String[] sstr = XRes.get_StringDivide(S.WID-25, receive[2]);
						S.draw_Alert(g, sstr, 0, 2000);
					}
					else
					{
						// On a reply other than "F0", the row's coin amount is added and saved
						// before the alert. Either way the flow ends at step 1000.
						int money = Integer.parseInt(rcv_buy[rcv_select[1]][1].trim());
						S.USER.setAdd(S.USER.MONEY, money);
						S.USER.saveGameData();
						String ment = rcv_buy[rcv_select[1]][1] + " 购买金币 !!";
						S.draw_Alert(g, new String[]{ment}, 0, 2000);
						CDomain.Do_Clear(4);
					}
				}
				rcv_select[0] = 1000;
				break;
			case 1000:
				rcv_select = new int[]{0, 0, 0};
				Root.sleep(200);
				return false;
		}
		return true;
	}
	/**
	 * Drives the purchase steps from keys. At step 0 only key 190 acts, leaving for the field's
	 * step 0, which rebuilds the eggs.
	 */
	public void key_CoinBuyProcess01(int key)
	{
		switch(rcv_select[0])
		{
			case 0:
				switch(key)
				{
					case 190:
						S.play(0, false);
						set_State(EGG_LIST, 0, 0, 0);
						break;
				}
				break;
			// Key 131 opens the confirmation, keys 141 and 146 move between rows within
			// rcv_buy.length, and key 190 ends the flow.
			case 100:
				switch(key)
				{
					case 131:
						S.play(0, false);
						rcv_select[0] = 150;
						break;
					case 141: case 146:
						rcv_select[1] = S.set_Lotate(rcv_select[1], key == 141 ? -1 : 1, rcv_buy.length);
						S.play(18, false);
						break;
					case 190:
						S.play(0, false);
						rcv_select[0] = 1000;
						break;
					
				}
				break;
			// Key 8 returns to the list. Key 131 pays on choice 0 and goes back on choice 1. Keys
			// 142 and 145 set the choice.
			case 150:
				switch(key)
				{
					case 8:
						rcv_select[0] = 100;
						S.play(0, false);
						break;
					case 131:
						if(rcv_select[2] == 0)//支付
							rcv_select[0] = 200;
						else      			//退出
							rcv_select[0] = 100;
						S.play(0, false);
						break;
					case 142:
						rcv_select[2] = 0;
						S.play(18, false);
						break;
					case 145:
						rcv_select[2] = 1;
						S.play(18, false);
						break;
				}
				break;
		}
	}
	/**
	 * Same steps as key_CoinBuyProcess01, except that key 190 at step 0 calls set_State with 100
	 * as the first argument.
	 */
	public void key_CoinBuyProcess(int key)
	{
		switch(rcv_select[0])
		{
			case 0:
				switch(key)
				{
					case 190:
						S.play(0, false);
						set_State(100, 0, 0, 0);
						break;
				}
				break;
			case 100:
				switch(key)
				{
					case 131:
						S.play(0, false);
						rcv_select[0] = 150;
						break;
					case 141: case 146:
						rcv_select[1] = S.set_Lotate(rcv_select[1], key == 141 ? -1 : 1, rcv_buy.length);
						S.play(18, false);
						break;
					case 190:
						S.play(0, false);
						rcv_select[0] = 1000;
						break;
					
				}
				break;
			case 150:
				switch(key)
				{
					case 8:
						rcv_select[0] = 100;
						S.play(0, false);
						break;
					case 131:
						if(rcv_select[2] == 0)//支付
							rcv_select[0] = 200;
						else      			//退出
							rcv_select[0] = 100;
						S.play(0, false);
						break;
					case 142:
						rcv_select[2] = 0;
						S.play(18, false);
						break;
					case 145:
						rcv_select[2] = 1;
						S.play(18, false);
						break;
				}
				break;
		}
	}

	/**
	 * Same steps again, except that key 190 at step 0 calls set_State with 1000 as the first
	 * argument.
	 */
	public void key_CoinBuyProcess02(int key)
	{
		switch(rcv_select[0])
		{
			case 0:
				switch(key)
				{
					case 190:
						S.play(0, false);
						set_State(1000, 0, 0, 0);
						break;
				}
				break;
			case 100:
				switch(key)
				{
					case 131:
						S.play(0, false);
						rcv_select[0] = 150;
						break;
					case 141: case 146:
						rcv_select[1] = S.set_Lotate(rcv_select[1], key == 141 ? -1 : 1, rcv_buy.length);
						S.play(18, false);
						break;
					case 190:
						S.play(0, false);
						rcv_select[0] = 1000;
						break;
					
				}
				break;
			case 150:
				switch(key)
				{
					case 8:
						rcv_select[0] = 100;
						S.play(0, false);
						break;
					case 131:
						if(rcv_select[2] == 0)//支付
							rcv_select[0] = 200;
						else      			//退出
							rcv_select[0] = 100;
						S.play(0, false);
						break;
					case 142:
						rcv_select[2] = 0;
						S.play(18, false);
						break;
					case 145:
						rcv_select[2] = 1;
						S.play(18, false);
						break;
				}
				break;
		}
	}
}
