/*
 * Shared helper class for a set of mini-games: it holds the game's Chinese UI text, the player's
 * saved progress, screen-scaling helpers, the drawing routines that the menus and games reuse, the
 * record-store persistence, and vibration gating. Most drawing methods read the shared static
 * state WID, HEI and frame, so these must hold the screen size and the current animation tick
 * before anything is drawn. USER.init sets default progress and then overwrites each part from its
 * record store if that store exists. Each USER save method writes one store and then checks
 * progress thresholds that call CDomain.Do_Clear with a fixed number.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class S {

	public static final String version = "100";

	public static String get_Versioni(){
		return "1.0.2";
	}

	/**
	 * Picks the text for the given id and splits it with XRes.get_StringDivide into lines that fit
	 * the pixel width wid. An id with no case keeps the empty string, which is still passed to the
	 * splitter.
	 */
	public static String[] getTextData(int type,int wid){

		String str = "";

		switch(type){
			case 0:str="使用方向键躲开";break;
			case 1:str="障碍物同时前行";break;
			case 2:str="按确定键调节速";break;
			case 3:str="度,躲避从上面";break;
			case 4:str="掉下来的怪物.";break;
			case 5:str="用确定键调整下";break;
			case 6:str="落方向,被泡沫";break;
			case 7:str="围住时连点确定";break;
			case 8:str="键突破泡沫.";break;
			case 9:str="鱼竿动的时候连";break;
			case 10:str="点确定键,能钓";break;
			case 11:str="到金蛋.";break;
			case 12:str="下落时按左右调";break;
			case 13:str="节方向键,规定";break;
			case 14:str="跳跃轨道.";break;
			case 15:str="按确定键转换磁";break;
			case 16:str="铁的颜色,不能";break;
			case 17:str="碰到别的磁铁.";break;
			case 18:str="使用";break;
			case 19:str="左右键和确定键";break;
			case 20:str="演奏明快乐曲.";break;
			case 21:str="按左右键调整方";break;
			case 22:str="向,躲避木头和";break;
			case 23:str="障碍物.";break;
			case 24:str="<使用说明>||这是一款单机版游戏,利用网络部分时产生通信费.购买金币时最多产生1200元的信息费.||<请按任意键>";break;
			case 25:str="夜间钓鱼|姐姐会处理的…";break;
			case 26:str="唉!烦死了!|又该我出马了";break;
			case 27:str="提我的名字少交|点钱就可以钓鱼";break;
			case 28:str="该我出场了|我可是高科技";break;
			case 29:str="";break;
			case 30:str="蛋蛋|不知道是什么动物的蛋,好像不会孵化的样子.";break;
			case 31:str="贞子|偶尔从电视里爬出来的小姐.";break;
			case 32:str="玛丽|态度不好而且什么都不会的服务员.";break;
			case 33:str="天使|自称是20岁的怪老头.跟龟仙人好像是亲戚.";break;
			case 34:str="绿头兄弟|躲在叶子下面的双胞胎,没有什么办法把他们分开.";break;
			case 35:str="大嘴鳄|戴着红色围巾的凶恶鳄鱼.";break;
			case 36:str="多多|因为造纸厂事故而变异成的生命体.";break;
			case 37:str="火山兽|跟威严的外貌相反,是个很啰嗦的怪物.";break;
			case 38:str="小雪|用小女孩加上纸壳箱做成的高科技产品.";break;
			case 39:str="大胖|老是挺着大肚子跳舞,自以为很有魅力.";break;
			case 40:str="手电筒| 夜间也不会受影响";break;
			case 41:str="海盗的宝藏|游戏中金币翻倍.";break;
			case 42:str="";break;
			case 43:str="给";break;
			case 44:str="送礼物吗?";break;
			case 45:str="金币";break;
			case 46:str="购买金币吗?";break;
			case 47:str="查看版本";break;
			case 48:str="<接续网络>";break;
			case 49:str="<接续排行>会产生通话费.要使用吗?";break;
			case 50:str="<去游戏屋>会产生通话费.要使用吗?";break;
			case 51:str="<送礼物>会产生通话费.要使用吗?";break;
			case 52:str="打开所有游戏|才能使用.";break;
			case 53:str="可以送给朋友经典小游戏2|(产生通话费)";break;
			case 54:str="送礼物|(接续时产生通话费)";break;
			case 55:str="接续不稳定";break;
			case 56:str="砸金蛋,不知道会出来什么,|确定砸金蛋吗?|";break;
			case 57:str="需要金币.|现在购买吗?";break;
			case 58:str="没有金蛋了.";break;
			case 59:str="重新按号";break;
			case 60:str="重新输入|金蛋和金币.";break;
			case 61:str="要送出金币|超过所持金币.";break;
			case 62:str="要送出金蛋|超过所有的金蛋.";break;
			case 63:str="成功发送短信";break;
			case 64:str="金币不足";break;
			case 65:str="达到1000点!!|开放了夜间模式!!|选择游戏时请按下键";break;
			case 66:str="结束游戏吗?";break;
			case 67:str="|购买不足金币吗?";break;
			case 68:str="可以送给朋友金币和收受金币.使用这功能吗?";break;
			case 69:str="最多可以购买1500个金币.";break;
			case 70:str="|这款游戏支持低端机型,通话中和暂停时不会自动保存游戏.";break;
			case 71:str="游戏中获得的蛋,保管在[金蛋小屋].使用30个金币可以砸一个金蛋,蛋里会出现人物和道具,金币等各种各样的物品.";break;
			case 72:str="想在不同的环境下玩游戏,请在选择游戏后点击下方向键,可以在夜间模式进行游戏.在夜间模式可以获得更多的金币和蛋.获得1000分以上才能打开夜间模式.";break;
			case 73:str="砸金蛋后获得的物品里有[手电筒]和[海盗的宝藏].在[夜间模式]里[手电筒]可以消去黑暗,[海盗的宝藏]可以让游戏中获得的金币翻倍.";break;
			case 74:str="根据网络使用量通信费0元,最多可以购买1200元的金币.在国外利用时费用高.";break;
			case 75:str="解锁需要500个金币.用游戏开始时赋予的1000个金币打开游戏.";break;
			case 76:str="||<急刹车>|按确认(5)键使用急刹车来调节人物奔跑速度,躲开落下来的怪物,被怪物碰到游戏结束.";break;
			case 77:str="||<跳豌豆>|下落时使用左右方向(4,6)键调节跳跃轨道,向上跳,跌落在踏板之外游戏结束.";break;
			case 78:str="||<飘飘然>|使用上下左右(2,4,6,8)键前进,躲避怪物,吃掉金币和金蛋.碰到怪物则游戏结束.";break;
			case 79:str="||<冲浪>|按左右方向(4,6)键顶着瀑布逆向前进,躲避障碍物,碰到障碍物一定时间内不能控制,人物触碰底部时游戏结束.";break;
			case 80:str="||<正负极>|按确认键转换磁铁的颜色.同样的颜色相互排斥,不一样的颜色相互吸引,利用这个原理避免碰撞.";break;
			case 81:str="||<跳舞机>|按4,5,6键跳舞来打击踏板.踏板掉落下来,游戏结束.";break;
			case 82:str="||<躲泡泡>|按确认(5)键转换移动的方向.被困到泡沫里连点确定键击破泡沫,被推到画面的上下两端或碰到泡沫里的怪物,游戏结束.";break;
			case 83:str="||<钓金蛋>|白天需要支付100金币,夜间200金币才能打开游戏.鱼竿晃动时赶快按确认键才能钓上蛋.时间无限制,进行夜间游戏时人物会自动钓鱼,但不能使用物品.";break;
			case 84:str="";break;
			case 85:str="受推荐的朋友下载游戏可以从信箱里获得1000金币.";break;
			case 86:str="没有该电话号或者不支持该机能.";break;
			case 87:str="孵化室1:人物2:物品3:金币 {1,1,30},{1,2,20},{1,3,20},{1,4,20},{1,5,10},{1,6,10},{1,7,10},{1,8,1},{1,9,1},{2,0,20},{2,1,70},{3,5,612},{3,20,150},{3,50,20},{3,200,5},{3,700,1},";break;
			case 88:str="选择该人物需要500金币";break;
			case 89:str="获得该人物需要500金币.";break;
			case 90:str="打开3种以上游戏,可以使用|[送礼物]功能.";break;
			case 91:str="向朋友推荐该游戏,被推荐的朋友可以获得100金币.(发出短信免费)";break;
			case 92:str="|*电话号在卡里时不能使用.";break;
			case 93:str="没有接续上,再试一次.";break;
			case 94:str="推荐时产生1人5元的通话费.要推荐吗?";break;
			case 95:str=" ";break;
			case 96:str="正式版认证时3000元(免费充值时推荐10名成功时2000元)产生费用.";break;
			case 97:str="推荐给10位朋友以上时便宜1000元(发出短信免费)";break;
			case 98:str="[免费充值]推荐给10个朋友以上时,便宜1000元.(发出短信免费)";break;
			case 99:str="";break;
		}

		String[] rtn = XRes.get_StringDivide(wid,str);
		return rtn;
	}

	public static final String TEST_MIN = null;

	public static final int NEED_COIN = 30;

	public static final int COIN_GAMEOPEN = 500;
	public static final int BUY_CHARACTER = 500;

	/**
	 * Player progress. game_data is an int array indexed by the constants below and accessed
	 * through get, set and setAdd. open_game, open_character, rank and top are separate arrays,
	 * each saved to its own record store.
	 */
	public static class USER{
		public static final int MONEY = 0;
		public static final int EGG = 1;
		public static final int SOUND = 2;
		public static final int VIB = 3;
		public static final int SPEED = 4;
		public static final int ITEM = 5;

		public static final int GAME_SEL = 7;
		public static final int CHAR_SEL = 8;
		public static final int CNT_LETTER = 9;
		public static final int CNT_POINT = 10;

		// Characters
		public static final int FISH_CHAR2 = 1;

		public static final int EGG_CHAR			= 2;
		public static final int JUMP_CHAR			= 3;
		public static final int BUBBLE_CHAR			= 4;
		public static final int BREAK_CHAR			= 5;
		public static final int AIR_CHAR			= 6;
		public static final int FISH_CHAR			= 7;
		public static final int COIN_CHAR			= 8;
		public static final int FALL_CHAR			= 9;

		//                                   0 1 2 3 4 5 6 7 8 9 10
		public static int[] game_data;
		public static byte[] open_game;
		public static byte[] open_character;
		public static int[] rank;
		public static int[] top;

		public static void init(){

			// Defaults for a new player: 1000 coins, 10 eggs, sound 2, vibration 0, speed 2, and
			// every other slot 0. Slot 6 has no named constant but is read by saveGameData.
			game_data = new int[]{1000,10,2,0,2,0,0,0,0,0,0};

			// There is one entry per game, eight in total. saveOpenGame counts entries at 10 or
			// more and at 20 or more, so these bytes are levels and not just flags.
			open_game = new byte[]{20,20,20,0,0,0,0,20};

			// Ten character slots, of which the first five start unlocked; saveOpenCharacter
			// counts every entry above zero.
			open_character = new byte[]{1,1,1,1,1,0,0,0,0,0};

			rank = new int[20];
			top = new int[10];

			// The loads run after the defaults are assigned because each load only replaces an
			// array when its store has a record. A new install therefore keeps the defaults above.
			loadTopData();
			loadGameData();
			loadOpenCharacter();
			loadOpenGame();
			loadRank();
		}

		public static int get(int index){
			return game_data[index];
		}

		public static void set(int index,int value){
			game_data[index] = value;
		}

		public static void setAdd(int index,int value){
			game_data[index] += value;
		}

		/**
		 * Stores top as bytes through XRes.int2byte_Array, then calls CDomain.Do_Clear(8) once
		 * top[8] reaches 200.
		 */
		public static void saveTopData(){
			byte[] data = XRes.int2byte_Array(top);
			S.rmsWrite("mini_top",data);
			if(top[8] >= 200)CDomain.Do_Clear(8);

		}
		private static void loadTopData(){
			if(S.exists("mini_top")){
				byte[] data = S.rmsRead("mini_top");
				top = XRes.byte2int_Array(data);
			}
		}
		/**
		 * Saves every game_data slot to "mini_data" and checks the egg, letter, item and point
		 * thresholds. Each threshold check calls CDomain.Do_Clear with its own number.
		 */
		public static void saveGameData(){
			// The eggs the egg room parks above 17 are saved and counted with the rest.
			game_data[EGG] += M_EggRoom.syqindex;
			byte[] data = XRes.int2byte_Array(game_data);
			S.rmsWrite("mini_data",data);
			// The egg threshold is checked while the parked eggs are still included, and the
			// subtraction that follows returns the in-memory count to its earlier value.
			// Reordering these lines would either miss the parked eggs or double-count them on the
			// next save.
			if(game_data[EGG]>=100)CDomain.Do_Clear(3);
			game_data[EGG] -= M_EggRoom.syqindex;
			if(game_data[CNT_LETTER]>=30)CDomain.Do_Clear(5);
			// Both slot 5 (ITEM) and the unnamed slot 6 must reach 20.
			if(game_data[ITEM]>=20&&game_data[6]>=20)CDomain.Do_Clear(6);
			if(game_data[CNT_POINT]>=100000)CDomain.Do_Clear(7);
		}
		private static void loadGameData(){
			if(S.exists("mini_data")){
				byte[] data = S.rmsRead("mini_data");
				game_data = XRes.byte2int_Array(data);
			}
		}
		/**
		 * Writes the raw byte array without conversion. It then counts the unlocked characters,
		 * meaning entries above zero, and calls Do_Clear(0) at exactly two and Do_Clear(1) at
		 * exactly ten.
		 */
		public static void saveOpenCharacter(){
			S.rmsWrite("mini_char",open_character);
			int num=0;
			for(int tem=0;tem<open_character.length;tem++){
				if(open_character[tem]>0)num++;
			}
			// These are equality checks, so a save made at any other count triggers nothing.
			if(num==2)CDomain.Do_Clear(0);
			else if(num==10)CDomain.Do_Clear(1);
		}
		private static void loadOpenCharacter(){
			if(S.exists("mini_char")){
				open_character = S.rmsRead("mini_char");
			}
		}
		/**
		 * Writes the level bytes and then makes two passes. Do_Clear(2) runs when 8 games are at
		 * level 10 or more, and Do_Clear(9) runs when 8 games are at level 20 or more. A game at
		 * 20 counts in both passes.
		 */
		public static void saveOpenGame(){
			S.rmsWrite("mini_game",open_game);
			int num=0;
			for(int tem=0;tem<open_game.length;tem++){
				if(open_game[tem]>=10)num++;
			}
			if(num==8)CDomain.Do_Clear(2);
			num=0;
			for(int tem=0;tem<open_game.length;tem++){
				if(open_game[tem]>=20)num++;
			}
			if(num==8)CDomain.Do_Clear(9);
		}
		private static void loadOpenGame(){
			if(S.exists("mini_game")){
				open_game = S.rmsRead("mini_game");
			}
		}
		public static void saveRank(){
			byte[] data = XRes.int2byte_Array(rank);
			S.rmsWrite("mini_rank",data);
		}
		private static void loadRank(){
			if(S.exists("mini_rank")){
				byte[] data = S.rmsRead("mini_rank");
				rank = XRes.byte2int_Array(data);
			}
		}
		public static int SELECT;
		public static int GAME_WEATHER;
	}

	public static int getAnc(int codeAnc){
		int anc = codeAnc;
		switch(codeAnc){
			case 3:anc=3;break;
			case 6:anc=6;break;
			case 10:anc=10;break;
			case 17:anc=17;break;
			case 20:anc=20;break;
			case 24:anc=24;break;
			case 33:anc=33;break;
			case 36:anc=36;break;
			case 40:anc=40;break;
		}
		return anc;
	}



	/**
	 * With mine true, the result is in 0..range-1. With mine false, Java's % keeps the sign of
	 * nextInt, so the result is in -(range-1)..range-1. For example, -7 % 5 gives -2. A range of 0
	 * throws ArithmeticException.
	 */
	public static int get_Random(int range,boolean mine){
		return (mine)?Math.abs(r.nextInt()%range):r.nextInt()%range;
	}
	static private Random r = new Random();

	/**
	 * Animation modes start at 20 so that they never clash with plain frame numbers 0..10, which
	 * the default branch of draw_Char accepts. C_MOVE also serves as the 20-slot block size of
	 * each character's frames.
	 */
	public static final int C_MOVE		= 20;
	public static final int C_JUMP1		= C_MOVE+1;
	public static final int C_JUMP2		= C_MOVE+2;
	public static final int C_JUMP		= C_MOVE+3;
	public static final int C_STOP		= C_MOVE+4;
	public static final int C_STOP2		= C_MOVE+5;

	/**
	 * Horizontal draw offsets, one row per character (0..9) and one column per frame (0..10).
	 * draw_Char reads a column at sind % 20, so every reachable frame offset must stay at 10 or
	 * below.
	 */
	final private static byte[][] cpos ={
						{10,9 ,9 ,9 ,8 ,11,11,9 ,9 ,9 ,9 },
						{15,15,15,12,13,14,14,13,13,13,20},
						{14,13,13,13,15,7 ,7 ,10,10,10,13},
						{12,12,10,12,11,8 ,8 ,11,11,11,18},
						{16,16,16,16,16,16,16,16,15,15,15},
						{6 ,7 ,8 ,11,11,8 ,7 ,14,15,20,13},
						{11,9 ,9 ,8 ,11,12,12,11,11,11,11},
						{17,15,16,16,17,14,14,16,15,17,15},
						{14,14,14,16,14,12,14,23,22,16,26},
						{12,14,17,20,21,14,14,12,12,12,11}
					};
	/**
	 * The frame index sind is index * 20 plus an offset picked by mode and the global frame
	 * counter. For example, index 2, C_MOVE and frame 5 give 40 + get_Lotate(1) = 42, and
	 * cpos[2][2] = 13. For dir 0 the image is drawn at x - 13; otherwise the image from the second
	 * variant is placed at x - width + 13, which mirrors the offset. Any exception, including from
	 * a missing image, is caught and logged.
	 */
	final static public void draw_Char(Graphics g,int index,int mode,int dir,int x,int y){
		int sind = index * C_MOVE;
		try{
			switch(mode){
				case C_MOVE	: sind += get_Lotate(frame%4);break;
				case C_JUMP1: sind += frame%2+3;break;
				case C_JUMP2: sind += frame%2+5;break;
				case C_JUMP	: sind += frame%4+3;break;
				case C_STOP	: sind += 7+frame%3;break;
				case C_STOP2: sind += 7+frame%2;break;
				// A mode above 10 that is not one of the named modes adds nothing and draws frame
				// 0 of the block.
				default:if(mode<=10)sind += mode;break;
			}

			Image img = XGraphics.getImageExt(IMG_CHAR,sind,(dir==0)?0:1);
			int dx = x + ((dir == 0)?-cpos[index][sind%20]:-img.getWidth()+cpos[index][sind%20]);

			if(img != null)XGraphics.drawImage(g,img,dx,y,36);
		}catch(Exception e){
			System.out.println("draw_Char err index="+sind);
		}

	}

	/**
	 * Variant that fetches the image through getImageExt2 with gam and size. The value of dir is
	 * not passed to the image lookup here and only affects placement. At size 100 the frame is
	 * placed with the cpos offset as above; at any other size it is centred horizontally on x.
	 */
	final static public void draw_Char(Graphics g,int index,int mode,int dir,int x,int y,int gam,int size){
		int sind = index * C_MOVE;
		try{
			switch(mode){
				case C_MOVE	: sind += get_Lotate(frame%4);break;
				case C_JUMP1: sind += 4;break;
				case C_JUMP2: sind += 5;break;
				case C_JUMP	: sind += frame%2+3;break;
				case C_STOP	: sind += 7+frame%3;break;
				default		: if(mode<=10)sind += mode;break;
			}

			Image img = XGraphics.getImageExt2(IMG_CHAR,sind,gam,size);

			if(size==100)
				x+=(dir==0)?-cpos[index][sind%20]:-img.getWidth()+cpos[index][sind%20];
			else
				x-=img.getWidth()/2;

			if(img != null)XGraphics.drawImage(g,img,x,y,36);
		}catch(Exception e){
			System.out.println("draw_Char err index="+sind);
		}
	}

	/**
	 * Scales a y value designed for a 200-pixel-high screen to HEI. For example, with HEI 320,
	 * Y(100) gives 160. Multiplying before dividing keeps precision but needs y * HEI to fit in an
	 * int.
	 */
	final static public int Y(int y){
		return y * HEI / 200;
	}

	/**
	 * Same scaling as Y, but from a 176-pixel-wide design to WID. For example, with WID 240, X(88)
	 * gives 120.
	 */
	final static public int X(int x){
		return x * WID / 176;
	}
	/**
	 * Halfway between the scaled and unscaled value, to soften scaling. For example, with HEI 320,
	 * Y(15) is 24, so Y2(15) is (24 + 15) / 2 = 19.
	 */
	final static public int Y2(int y){
		return (Y(y)+y)/2;
	}

	final static public int X2(int x){
		return (X(x)+x)/2;
	}


	/**
	 * Draws a rounded panel of the given size centred at (WID/2, y). It then places image 17 of
	 * IMG_START centred 6 pixels above the top edge and 6 pixels below the bottom edge.
	 */
	final static public void draw_WindowBar(Graphics g,int width,int height,int y,int type){
		XGraphics.fillRound(g,WID/2,y,width,height,type);
		XGraphics.drawImage(g,IMG_START,17,WID/2,y-height/2-6,3);
		XGraphics.drawImage(g,IMG_START,17,WID/2,y+height/2+6,3);
	}


	/**
	 * Only types 10 and 11 draw anything; they differ only in the inner fill colour. The panel is
	 * centred horizontally, with y as its vertical centre. Edge strips are drawn under clips so
	 * that they stop 5 pixels short of the corners, and the four corner frames 0..3 of strip 37
	 * are drawn last, after the clip is reset.
	 */
	final static public void draw_Window(Graphics g,int width,int height,int y,int type){
		int img_index;
		int sx = WID / 2 - width / 2;
		int sy = y - height / 2;

		img_index = type;

		switch(type){
			case 10:
			case 11:
				int col = (type == 10)?0x71C8E1:0xDCFEFC;

				XGraphics.fillRect(g,sx+2,sy+2,width-4,height-4,0x9BEAED);
				XGraphics.fillRect(g,sx+5,sy+5,width-10,height-10,col);

				// This clip limits the top and bottom strips to the inner width; the next clip
				// limits the side strips to the inner height.
				g.setClip(sx+5,0,width-10,HEI);
				XGraphics.drawImage(g,IMG_SHARE,35,WID/2,sy,3);
				XGraphics.drawImage(g,IMG_SHARE,35,WID/2,sy+height,3);
				g.setClip(0,sy+5,WID,height-10);
				XGraphics.drawImage(g,IMG_SHARE,36,sx,y,3);
				XGraphics.drawImage(g,IMG_SHARE,36,sx+width,y,3);

				XGraphics.reset_Clip(g);
				XGraphics.drawClip(g,IMG_SHARE,37,sx+4,sy+4,0,15);
				XGraphics.drawClip(g,IMG_SHARE,37,sx-5+width,sy+4,1,15);
				XGraphics.drawClip(g,IMG_SHARE,37,sx+4,sy+height-5,2,15);
				XGraphics.drawClip(g,IMG_SHARE,37,sx-5+width,sy+height-5,3,15);
			break;
		}
	}

	/**
	 * Tiles img over a wid by hei rectangle centred on the screen and moved by -x and -y, with the
	 * tiles clipped to that rectangle. When ani is true, the tiles shift by frame % tile size each
	 * call. One extra row and column plus a start one tile earlier keep the area covered at every
	 * shift. For example, 16-pixel tiles over width 100 give 8 columns starting 16 pixels to the
	 * left.
	 */
	final static public void draw_RectImage(Graphics g,Image img,int x,int y,int wid,int hei,boolean ani){
		int imgx = img.getWidth();
		int imgy = img.getHeight();

		if(ani){
			g.setClip(WID/2-wid/2-x,HEI/2-hei/2-y,wid,hei);
			for(int ttt=0;ttt<hei/imgy+2;ttt++){
				for(int tem=0;tem<wid/imgx+2;tem++){
					int dx=WID/2-wid/2-x-imgx+tem*imgx+frame%imgx;
					int dy=HEI/2-hei/2-y-imgy+ttt*imgy+frame%imgy;
					XGraphics.drawImage(g,img,dx,dy,20);
				}
			}
			XGraphics.reset_Clip(g);
		}else{
			g.setClip(WID/2-wid/2-x,HEI/2-hei/2-y,wid,hei);
			for(int ttt=0;ttt<hei/imgy+1;ttt++){
				for(int tem=0;tem<wid/imgx+1;tem++){
					int dx=WID/2-wid/2-x+tem*imgx;
					int dy=HEI/2-hei/2-y+ttt*imgy;
					XGraphics.drawImage(g,img,dx,dy,20);
				}
			}
			XGraphics.reset_Clip(g);
		}
	}


	final static public int draw_Number(Graphics g,int value,int x,int y,int anc,int type,boolean shake){
		return draw_Number(g,""+value,x,y,anc,type,shake,-1);
	}
	final static public int draw_Number(Graphics g,String value,int x,int y,int anc,int type,boolean shake){
		return draw_Number(g,""+value,x,y,anc,type,shake,-1);
	}

	/**
	 * Draws the characters of value as digit images from right to left. The last character is at x
	 * + rx, and each earlier one is w pixels further left. Each byte minus 48 (ASCII '0') selects
	 * the strip frame. With index -1 every digit is drawn; otherwise only the digit at that
	 * position counted from the right is drawn. Returns the character count.
	 */
	final static public int draw_Number(Graphics g,String value,int x,int y,int anc,int type,boolean shake,int index){

		byte[] num = value.getBytes();

		int len = num.length;

		int ind;
		int dy;
		int img_index = 0;
		int h = 0;
		int w = 0;
		int rx;

		// img_index selects the digit strip inside the IMG_SHARE group
		switch(type){
			// Each type sets the cell width w, the cell height h and the strip number for one
			// digit font. A type outside 0..3 leaves w and h at 0.
			case 0:
				w = 10;
				h = 13;
				img_index = 4;
			break;
			case 1:
				w = 12;
				h = 17;
				img_index = 3;
			break;
			case 2:
				w = 8;
				h = 8;
				img_index = 15;
			break;
			case 3:
				w = 12;
				h = 16;
				img_index = 7;
			break;
		}

		// Alignment: anc 3 centres the number on x, anc 6 makes it start at x and extend right,
		// and any other value makes it end at x. For example, "123" with type 0 (w 10) and anc 3
		// gives rx = -5 + 15 = 10, so the digits land at x+10, x and x-10.
		rx=-w/2;

		switch(anc){
			case 3:rx+=w*len/2;break;
			case 6:rx+=w*len;break;
		}

		for(int tem=0;tem<len;tem++){
			if(index < 0 || tem == index){
				ind = (num[len-1-tem]-48);
				dy = y;
				// Even and odd digit positions drop one pixel on opposite frame parities, so
				// neighbouring digits jiggle against each other.
				if(shake){
					if((tem % 2)==0){
						if(frame%2==0)dy++;
					}else{
						if(frame%2==1)dy++;
					}
				}
				XGraphics.drawClip(g,IMG_SHARE,img_index,rx+x-(tem*w),dy,ind,h);
			}
		}
		return num.length;
	}

	/**
	 * Draws a vertical track of height h from y, caps above and below it, and a knob at value /
	 * (max-1) of the track. For example, value 4 of max 9 over h 80 puts the knob at y+40. A max
	 * of 1 divides by zero.
	 */
	final static public void draw_ScrollBar(Graphics g,int x,int y,int h,int value,int max){
		int per = value * h / (max-1);
		XGraphics.fillRect(g,x-5,y,11,h,0x84BE84);
		XGraphics.drawImageEX(g,IMG_NON,2,x,y-5,33,0);
		XGraphics.drawImageEX(g,IMG_NON,2,x,y+h+5,17,2);
		XGraphics.drawImage(g,IMG_EGG,14,x,y+per,3);
	}

	final static public void draw_Alert(Graphics g,String[] str,int start,int delay){
		int hei = (str.length-start)*20+10;
		draw_Window(g,WID-10,hei,HEI/2,11);

		int sh = HEI/2-hei/2+15;
		for(int tem=start;tem<str.length;tem++){
			XGraphics.drawString(g,str[tem],WID/2,sh,3,0x4824AA);
			sh+=20;
		}
		Root.flush();
		Root.sleep(delay);
	}

	/**
	 * Steps prev by add and wraps to the other end when it goes past either end. With max 5, 0 - 1
	 * gives 4 and 4 + 1 gives 0. A step that overshoots by more than one still lands on the end
	 * value, so 3 + 3 gives 0 and not 1.
	 */
	final static public int set_Lotate(int prev,int add,int max){
		prev += add;
		if(prev < 0)prev = max-1;
		if(prev >= max)prev = 0;
		return prev;
	}

	/**
	 * Vertical offsets that make an item hop: the item rises to -32 at count 4 and settles back to
	 * 0 at count 8.
	 */
	private static int[] item_y = new int[]{0,-10,-18,-28,-32,-25,-19,-7,0};


	/**
	 * count drives a short animation. At -1 a still image is drawn, at 0 an idling frame picked by
	 * get_Lotate, at 1..5 the pop frames of strip 32+index, and at 6..8 frames 0..2 of strip 34. A
	 * count above 8, or below -1, draws nothing.
	 */
	static public void draw_Item(Graphics g,int x,int y,int index,int anc,int count){

		if(count > 8)return;

		switch(count){
			case -1:
				if(index == 0){
					XGraphics.drawImage(g,IMG_NON,32,x,y,anc);
				}else{
					XGraphics.drawImage(g,IMG_NON,37,x,y,anc);
				}
				break;
			case 0:
				int sec;
				if(index == 0){
					sec = 32 + get_Lotate(frame%4);
				}else{
					sec = 36 + get_Lotate(frame%4);
				}

				Image img = XGraphics.getImageExt2(IMG_NON,sec,0,100);
				XGraphics.drawImage(g,img,x,y+item_y[count],anc);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				int h = (index == 0)?40:50;
				XGraphics.drawClip(g,IMG_SHARE,32+index,x,y+item_y[count],count-1,h);
				break;
			case 6:
			case 7:
			case 8:
				XGraphics.drawClip(g,IMG_SHARE,34,x,y+item_y[count],count-6,18);
				break;
		}
	}

	/**
	 * Draws frame index of the 16-pixel-high label strip 14 in IMG_MENU; draw_ArrayString uses
	 * frames 0, 1 and 3 of this strip for its buttons.
	 */
	static public void draw_Info(Graphics g,int x,int y,int index){
		XGraphics.drawClip(g,IMG_MENU,14,x,y,index,16);
	}

	/**
	 * Maps 0, 1, 2, 3 to 1, 2, 1, 0, so that frame % 4 makes a back-and-forth cycle over three
	 * poses. Any other input gives 0.
	 */
	final static public int get_Lotate(int frame){
		return (frame==0)?1:(frame==1)?2:(frame==2)?1:0;
	}

	/**
	 * Returns the text for an id without splitting it into lines. An unknown id gives the empty
	 * string.
	 */
	public static String get_Str(int index){
		String str = "";
			switch(index){
				case 0:str="用方向键躲";break;
				case 1:str="开障碍物";break;
				case 2:str="";break;
				case 3:str="按确定(5)键调";break;
				case 4:str="节速度,躲避从上面";break;
				case 5:str="掉下来的怪物.";break;
				case 6:str="确定键调方向";break;
				case 7:str="被围住连点确定";break;
				case 8:str="键突破泡沫.";break;
				case 9:str="鱼竿动的时候";break;
				case 10:str="连点确定键,";break;
				case 11:str="能钓到金蛋.";break;
				case 12:str="下落按左右";break;
				case 13:str="方向键调节规定";break;
				case 14:str="的跳跃轨道.";break;
				case 15:str="按确定键转换";break;
				case 16:str="磁铁的颜色";break;
				case 17:str="";break;
				case 18:str="使用";break;
				case 19:str="左右键和确定键演";break;
				case 20:str="奏明快乐曲.";break;
				case 21:str="按左右键";break;
				case 22:str="调方向,躲避木头";break;
				case 23:str="和障碍物.";break;

				case 24:str="<使用说明>||这是一款单机版游戏,利用网络部分时产生通信费.购买金币时最多产生1200元的信息费.||<请按任意键>";break;
				case 25:str="夜间钓鱼|姐姐会处理的…";break;
				case 26:str="唉!吧烦死了!不管是蛋|还是什么都拿过来了?";break;
				case 27:str="提我的名字|少交一点钱就可以钓鱼了";break;
				case 28:str="按命令|追踪金币的位子";break;
				case 29:str="";break;
				case 30:str="蛋蛋|不知道是什么动物的蛋,好像不会孵化的样子.";break;
				case 31:str="贞子|偶尔从电视里爬出来的小姐.";break;
				case 32:str="玛丽|态度不好而且什么都不会的服务员.";break;
				case 33:str="天使|自称是20岁的怪老头.跟龟仙人好像是亲戚.";break;
				case 34:str="绿头兄弟|躲在叶子下面的双胞胎,没有什么办法把他们分开.";break;
				case 35:str="大嘴鳄|戴着红色围巾的凶恶鳄鱼.";break;
				case 36:str="多多|因为造纸厂事故而变异成的生命体.";break;
				case 37:str="火山兽|跟威严的外貌相反,是个很啰嗦的怪物.";break;
				case 38:str="小雪|用小女孩加上纸壳箱做成的高科技产品.";break;
				case 39:str="大胖|老是挺着大肚子跳舞,自以为很有魅力.";break;
				case 40:str="手电筒| 夜间也不会受影响";break;
				case 41:str="海盗的宝藏|游戏中金币翻倍.";break;
				case 42:str="";break;
				case 43:str="给";break;
				case 44:str="送礼物吗?";break;
				case 45:str="金币";break;
				case 46:str="购买金币吗?";break;
				case 47:str="查看版本";break;
				case 48:str="<接续网络>";break;
				case 49:str="<接续排行>会产生通话费.要使用吗?";break;
				case 50:str="<去游戏屋>会产生通话费.要使用吗?";break;
				case 51:str="<送礼物>会产生通话费.要使用吗?";break;
				case 52:str="打开所有游戏|才能使用.";break;
				case 53:str="可以送给朋友经典小游戏2|(产生通话费)";break;
				case 54:str="送礼物|(接续时产生通话费)";break;
				case 55:str="接续不稳定";break;
				case 56:str="砸金蛋,不知道会出来什么,|确定砸金蛋吗?|";break;
				case 57:str="需要金币.|现在购买吗?";break;
				case 58:str="没有金蛋了.";break;
				case 59:str="重新按号";break;
				case 60:str="重新输入|金蛋和金币.";break;
				case 61:str="要送出金币|超过所持金币.";break;
				case 62:str="要送出金蛋|超过所有的金蛋.";break;
				case 63:str="成功发送短信";break;
				case 64:str="金币不足";break;
				case 65:str="达到1000点!!|开放了夜间模式!!|选择游戏时请按下键";break;
				case 66:str="结束游戏吗?";break;
				case 67:str="|购买不足金币吗?";break;
				case 68:str="可以送给朋友金币和收受金币.使用这功能吗?";break;
				case 69:str="最多可以购买1500个金币.";break;
				case 70:str="|这款游戏支持低端机型,通话中和暂停时不会自动保存游戏.";break;
				case 71:str="游戏中获得的蛋,保管在[金蛋小屋].使用30个金币可以砸一个金蛋,蛋里会出现人物和道具,金币等各种各样的物品.";break;
				case 72:str="想在不同的环境下玩游戏,选择游戏后按下方向键,可以在夜间模式进行游戏.在夜间模式可以获得更多的金币和蛋.获得1000分以上才能打开夜间模式.";break;
				case 73:str="砸金蛋后获得的物品里有[手电筒]和[海盗的宝藏].在[夜间模式]里[手电筒]可以消去黑暗,[海盗的宝藏]可以让游戏中获得的金币翻倍.";break;
				case 74:str="根据网络使用量通信费0元,最多可以购买1200元的金币.在国外利用时费用高.";break;
				case 75:str="解锁需要500个金币.用游戏开始时赋予的1000个金币打开游戏.";break;

				case 76:str="||<急刹车>|按确认(5)键使用急刹车来调节人物奔跑速度,躲开落下来的怪物,被怪物碰到游戏结束.";break;
				case 77:str="||<跳豌豆>|下落时使用左右方向(4,6)键调节跳跃轨道,向上跳,跌落在踏板之外游戏结束.";break;
				case 78:str="||<飘飘然>|使用上下左右(2,4,6,8)键前进,躲避怪物,吃掉金币和金蛋.碰到怪物则游戏结束.";break;
				case 79:str="||<冲浪>|按左右方向(4,6)键顶着瀑布逆向前进,躲避障碍物,碰到障碍物一定时间内不能控制,人物触碰底部时游戏结束.";break;
				case 80:str="||<正负极>|按确认键转换磁铁的颜色.同样的颜色相互排斥,不一样的颜色相互吸引,利用这个原理避免碰撞.";break;
				case 81:str="||<跳舞机>|按4,5,6键跳舞来打击踏板.踏板掉落下来,游戏结束.";break;
				case 82:str="||<躲泡泡>|按确认(5)键转换有用的方向.被困到泡沫里连点确定键击破泡沫,被推到画面的上下两端或碰到泡沫里的怪物,游戏结束.";break;
				case 83:str="||<钓金蛋>|白天需要支付100金币,夜间200金币才能打开游戏.鱼竿晃动时赶快按确认键才能钓上蛋.时间无限制,进行夜间游戏时人物会自动钓鱼,但不能使用物品.";break;

				case 84:str="";break;
				case 85:str="受推荐的朋友下载游戏可以从信箱里获得1000金币.";break;
				case 86:str="没有该电话号或者不支持该机能.";break;
				case 87:str="孵化室1:人物2:物品3:金币 {2,0,20},{2,1,70},{3,5,612},{3,20,150},{3,50,20},{3,200,5},{3,700,1},{2,0,20},{2,1,70},{3,5,612},{3,20,150},{3,50,20},{3,200,5},{2,0,20},{2,1,70},{3,5,612},{3,20,150},{3,50,20},";break;
				case 88:str="选择该人物需要500金币";break;
				case 89:str="获得该人物需要500金币.";break;
				case 90:str="打开3种以上游戏,可以使用|[送礼物]功能.";break;
				case 91:str="向朋友推荐该游戏,被推荐的朋友可以获得100金币.(发出短信免费)";break;
				case 92:str="|*电话号在卡里时不能使用.";break;
				case 93:str="没有接续上,再试一次.";break;
				case 94:str="推荐时产生1人5元的通话费.要推荐吗?";break;
				case 95:str="";break;
				case 96:str="正式版认证时3000元(免费充值时推荐10名成功时2000元)产生费用.";break;
				case 97:str="推荐给10位朋友以上时便宜1000元(发出短信免费)";break;
				case 98:str="[免费充值]推荐给10个朋友以上时,便宜1000元.(发出短信免费)";break;
				case 99:str="";break;
			}
		return str;
	}

	/**
	 * If the buffered key in Root.buf_key is an ASCII digit ('0'..'9', codes 48..57), that code
	 * replaces oriKey. Otherwise oriKey is returned as it is.
	 */
	public static int key_Match(int oriKey){
		int rtn = oriKey;

		int buf = Root.buf_key;
		if(buf >= 48 && buf <= 57)rtn = buf;

		return rtn;
	}

	/**
	 * Returns {selection, confirmed}. Codes 8 and 131 confirm the current choice, 142 and 145
	 * select choice 0 or 1, and 190 selects 1 and confirms. Any other code returns the current
	 * choice unconfirmed.
	 */
	public static int[] set_Select(int key,int curr,boolean sound){
		int[] rtn = new int[2];
		rtn[0] = curr;
		switch(key){
			case 8:
			case 131:
				if(sound)play(0,false);
				rtn[1] = 1;
				break;

			case 142:
				rtn[0]=0;
				if(sound)play(18,false);
			break;
			case 145:
				rtn[0]=1;
				if(sound)play(18,false);
			break;
			case 190:
				rtn[0]=1;
				rtn[1] = 1;
				if(sound)play(0,false);
			break;
		}
		return rtn;
	}

	/**
	 * Draws menu background 1, the text split to fit the screen and left-aligned without a frame,
	 * and label 2 near the bottom of the screen.
	 */
	static public void draw_ConnectInfo(Graphics g,String con,int use){
		Root.root.menu.draw_BackGround(g,1);
		String str = con;
		int yy = draw_ArrayString(g,str,false,use,6,false)[1];
		draw_Info(g,WID/2,HEI-Y2(20),2);
	}


	/**
	 * The cursor's last drawn position, eased toward the target on each call.
	 */
	private static int[] mpos = {100,100};
	/**
	 * Moves the cursor halfway to (x, y) on each frame, for example from 100 to 140 it goes 120,
	 * 130, 135. When the cursor was not drawn on the previous frame, it first jumps to the target,
	 * so it never slides in from a stale spot.
	 */
	public static void draw_Cursor(Graphics g,int x,int y,int type){
		if(d_frame != frame-1){
			mpos[0]=x;
			mpos[1]=y;
		}

		d_frame = frame;

		mpos[0] = (x + mpos[0]) / 2;
		mpos[1] = (y + mpos[1]) / 2;

		if(type == 0){
			XGraphics.drawImage(g,IMG_EGG,19,mpos[0]+10,mpos[1]-3,33);
		}else if(type == 1){
			XGraphics.drawClip(g,IMG_MENU,6,mpos[0]+frame%3,mpos[1],0,18);
		}
	}
	private static int d_frame=0;

	/**
	 * Stacks the lines vertically around the screen centre, Y2(15) pixels apart. With fram set,
	 * the lines are drawn inside a type-11 window that is 10 pixels taller when buttons follow.
	 * Returns {first line y, y after the last line or button row}.
	 */
	public static int[] draw_ArrayString(Graphics g,String[] str,boolean fram,int use,int anc,boolean down){
		int sh,start;
		start = sh = HEI/2 - (str.length*Y2(15))/2+5;
		if(fram){
			if(use == -10){
				draw_Window(g,WID-5,str.length*Y2(15)+60,HEI/2,11);
			}else{
				if(use >= 0){
					draw_Window(g,WID-5,str.length*Y2(15)+60,HEI/2,11);
				}else{
					draw_Window(g,WID-5,str.length*Y2(15)+50,HEI/2,11);
				}
			}
		}

		for(int tem=0;tem<str.length;tem++){
			if(str[tem] != null){
				if(anc == 6){
					XGraphics.drawString(g,str[tem],10,sh,6,0);
				}else if(anc == 3){
					XGraphics.drawString(g,str[tem],WID/2,sh,3,0);
				}
			}
			sh+=Y2(15);
		}
		// use 0 or 1 draws a two-choice button row with the cursor on that choice. use -10 draws a
		// single centred button, and any other negative value draws no buttons.
		if(use >= 0){
			sh += 10;
			XGraphics.drawClip(g,IMG_MENU,14,WID/4,sh,0,16);
			XGraphics.drawClip(g,IMG_MENU,14,WID/4*3,sh,1,16);

			if(use == 0){
				draw_Cursor(g,WID/4-30,sh,1);
			}else{
				draw_Cursor(g,WID/4*3-35,sh,1);
			}
		}else if(use == -10){
			sh+=10;
			XGraphics.drawClip(g,IMG_MENU,14,WID/2,sh,3,16);
		}

		return new int[]{start,sh};
	}

	/**
	 * Same layout as draw_ArrayString but never draws buttons, so use only affects the window
	 * height.
	 */
	public static int[] draw_ArrayString01(Graphics g,String[] str,boolean fram,int use,int anc,boolean down){
		int sh,start;
		start = sh = HEI/2 - (str.length*Y2(15))/2+5;
		if(fram){
			if(use == -10)
			{
				draw_Window(g,WID-5,str.length*Y2(15)+60,HEI/2,11);
			}
			else{

				if(use >= 0)
				{
					draw_Window(g,WID-5,str.length*Y2(15)+60,HEI/2,11);
				}
				else
				{
					draw_Window(g,WID-5,str.length*Y2(15)+50,HEI/2,11);
				}

			}

		}

		for(int tem=0;tem<str.length;tem++)
		{
			if(str[tem] != null){
				if(anc == 6)
				{
					XGraphics.drawString(g,str[tem],10,sh,6,0);
				}
				else if(anc == 3)
				{
					XGraphics.drawString(g,str[tem],WID/2,sh,3,0);
				}

			}

			sh+=Y2(15);
		}

		return new int[]{start,sh};
	}

	/**
	 * Splits the text to WID - 21 pixels before laying it out.
	 */
	public static int[] draw_ArrayString(Graphics g,String str,boolean fram,int use,int anc,boolean down){
		String[] astr = XRes.get_StringDivide(WID-21,str);
		return draw_ArrayString(g,astr,fram,use,anc,down);
	}


	public static int[] draw_ArrayString01(Graphics g,String str,boolean fram,int use,int anc,boolean down){
		String[] astr = XRes.get_StringDivide(WID-21,str);
		return draw_ArrayString01(g,astr,fram,use,anc,down);
	}


	static public boolean is_Preview(){
		boolean rtn = false;
		// Only on the game-select screen and in certain sub-states does the game count as a
		// preview, which suppresses vibration in playVib.
		if(Root.STATE == Root.STATE_START_GAME){
			switch(G_Abstract.state[0]){
				case 100:
				case 1000:
				case 1100:
				case 3000:
				case 10000:
					rtn = true;
					break;
			}
		}
		return rtn;
	}

	/**
	 * The value of free does not affect is_Fre's result.
	 */
	static private boolean free = true;
	static public boolean is_Fre(){
		return false;
	}

	private static int transy = -1;
	private static boolean b_trans = false;

	public static void rmsDelete(String rms_name) {
		try {
			if (exists(rms_name)) {
				RecordStore.deleteRecordStore(rms_name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Opens the store and creates it if needed. Names longer than 32 characters, the MIDP limit,
	 * return null, as does any open failure.
	 */
	public static RecordStore openRSAnyway(String rsname) {
		RecordStore rs = null;
		if(rsname.length() > 32)
			return null;
		try{
			rs = RecordStore.openRecordStore(rsname, true);
		}catch(Exception e){
			System.out.println("创建数据库错误："+ e.getMessage());
			return null;
		}
		return rs;
	}
	/**
	 * The store counts as present only if it holds at least one record. Opening it with create set
	 * means a missing store is created empty as a side effect. A null store from openRSAnyway
	 * raises an exception that is caught, so the result is false.
	 */
	final static public boolean exists(String rsname){
		boolean rtn = false;
		try{
			RecordStore rs = openRSAnyway(rsname);
			if( rs.getNumRecords()>0 ){
				rtn=true;
			}
			rs.closeRecordStore();
			rs = null;
		}catch(Exception e){
			System.out.println("errorerrorerroererror");
			rtn = false;
		}
		return rtn;
	}

	/**
	 * Reads record 1 only. Returns null when the store is empty, when the name is too long, or on
	 * any error.
	 */
	final static public byte[] rmsRead(String rsname){
		byte[] rData = null;
		int i=0;
		try{
			RecordStore rs = openRSAnyway(rsname);

			if( rs.getNumRecords()>0 ){
				rData = rs.getRecord(1);

			}
			rs.closeRecordStore();
			rs = null;

		}catch(Exception e){
			System.out.println("loadData error");
		}
		return rData;
	}

	/**
	 * Keeps one record per store: record 1 is overwritten when present, and otherwise the data is
	 * added as the first record. Failures are printed and otherwise ignored.
	 */
	final static public void rmsWrite(String rsname,byte[] rData){
		try{
			RecordStore rs = openRSAnyway(rsname);

			if( rs.getNumRecords()>0 ){
				rs.setRecord(1,rData,0,rData.length);
			}
			else{
				rs.addRecord(rData,0,rData.length);
			}
			rs.closeRecordStore();
			rs = null;

		}catch(Exception e){e.printStackTrace();
		}
	}

	/**
	 * The flush_counter value at which vibration last fired, used to fire at most once per flushed
	 * frame.
	 */
	static private int play_frame=0;
	static private int vib_time = 0;
	public static int INDEX;
	public static boolean LOOP;



		static void dyPlaySound(int index,boolean loop){
			Root.root.snd.startSound(index,loop);
		}


	public static void play(int index,boolean loop){
	}


	static void dySoundStop(){
		Root.root.snd.stopSound();
	}



	public static void playStop()
	{
	}

	public static void playSetVolume(){

		int volume = USER.get(USER.SOUND)%3;

		Root.root.snd.set_Volume(80);

	}
	/**
	 * Only records the requested duration. The next playVib() call decides whether it actually
	 * runs.
	 */
	public static void playVib(int time){
		vib_time = time;
	}

	/**
	 * Fires a pending request at most once per value of flush_counter. vib_time is cleared before
	 * the checks, so a request blocked by a call, a preview or vibration set off (VIB 1) is
	 * dropped rather than kept for later.
	 */
	public static void playVib(){
		if(flush_counter != play_frame && (vib_time>0)){

			int tem_time = vib_time;
			vib_time = 0;
			play_frame = flush_counter;

			if(Game.CALL==1)return;
			if(is_Preview())return;
			if(USER.get(USER.VIB)==1)return;
			Root.root.snd.startVib(tem_time);
		}
	}
	/**
	 * Stopping is skipped when vibration is set off, matching playVib.
	 */
	public static void stopVib(){
		if(USER.get(USER.VIB)==1)return;
		Root.root.snd.stopVib();
	}

	/**
	 * Returns the first column of the given row.
	 */
	public static int get(int[][] data,int index){
		return data[index][0];
	}

	public static int[] getA(int[][] data,int index){
		return data[index];
	}

	/**
	 * Image group numbers passed to XGraphics to choose which loaded image set a drawing call
	 * uses.
	 */
	public static final byte IMG_MENU=0;
	public static final byte IMG_EGG=1;
	public static final byte IMG_START=2;
	public static final byte IMG_SHARE=3;
	public static final byte IMG_AIR=4;
	public static final byte IMG_BUBBLE=5;
	public static final byte IMG_MAGNET=6;
	public static final byte IMG_JUMP=7;
	public static final byte IMG_BREAK=8;
	public static final byte IMG_PIPE=9;
	public static final byte IMG_FALL=10;
	public static final byte IMG_FISH=11;
	public static final byte IMG_NON=12;
	public static final byte IMG_CHAR=13;
	public static final byte IND_SOUND=15;
	public static final byte IMG_ETC=16;
	/**
	 * Screen width and height in pixels. X, Y and every layout in this class depend on them.
	 */
	public static int WID;
	public static int HEI;
	/**
	 * Animation tick read by the drawing routines; flush_counter is read by playVib to limit
	 * vibration to once per frame.
	 */
	public static int frame;
	public static int flush_counter;


}
