/*
 * A side-scrolling mode where the player's speed builds each frame unless the brake is held, and
 * distance travelled earns points while coins, eggs and characters drop onto the road. paint runs
 * a state machine in state[0]: init, tips, item select, Ready Go, play, game end, then save and
 * move on, with pause and hold states in between. keyPressed and keyReleased change the same state
 * array and the user's BREAK flag, which set_Back reads each frame to speed up or slow down.
 * During play, objects in vv are spawned, scrolled and moved, and is_Hit ends the run when the
 * user touches one that is not a coin or egg. The tuning fields are set only in TEST, and
 * F_SPEED_DEFINE, F_POINT_RANGE and F_SPEED_MAX are used as divisors, so TEST has to run before
 * play.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class G_Break extends G_Abstract {
private int F_SPEED_DEFINE;
public int F_SPEED_MIN;
public int F_SPEED_MAX;
private int F_SPEED_FALL;
private int F_SPEED_UP;
private int [] F_MAX_ADD_ENERMY;
private int F_POINT;
private int F_POINT_RANGE;
private int [] F_RATE_EXT;

public void TEST(int [][] ary){
// Each value comes from a fixed slot of the table. Slots 27 and 39 are read as arrays.
// F_MAX_ADD_ENERMY holds the base object count in [0] and the points per extra object in [1].
F_SPEED_DEFINE=S.get(ary,20);
F_SPEED_MIN=S.get(ary,21);
F_SPEED_MAX=S.get(ary,22);
F_SPEED_FALL=S.get(ary,23);
F_SPEED_UP=S.get(ary,25);
F_MAX_ADD_ENERMY=S.getA(ary,27);
F_POINT=S.get(ary,28);
F_POINT_RANGE=S.get(ary,29);
F_RATE_COIN=S.get(ary,35);
F_RATE_EGG=S.get(ary,36);
F_RATE_COIN_NIGHT=S.get(ary,37);
F_RATE_EGG_NIGHT=S.get(ary,38);
F_RATE_EXT=S.getA(ary,39);
}

/**
 * Keys for Player info slots, shared by the user and every object in vv.
 */
public final int INDEX;
public final int SPEED;
private final int SPEEDY;
private final int RANGE;
private final int TYPE;
private final int HEI;
private final int DIE;
public final int BREAK;
private final int ADD_RANGE;
private final int BREAK_COUNT;
private final int ISMAX;

int [] pos;
/**
 * Star offsets from the bottom centre of the screen, drawn only when WEATHER is 1.
 */
private int [][] star={
{-111,-284},
{-87,-226},
{-18,-252},
{39,-280},
{26,-207},
{78,-238},
{105,-278}};

public void setCall(){
	user.setInfo(BREAK,0);
	S.stopVib();
}

public G_Break(int index,int state){
INDEX=0;
SPEED=1;
SPEEDY=2;
RANGE=3;
TYPE=4;
HEI=6;
DIE=7;
BREAK=8;
ADD_RANGE=9;
BREAK_COUNT=10;
ISMAX=11;
F_GAME=index;

F_STATE=state;
}
/**
 * Per-frame change in speed. Character 5 gains or loses 10 more each frame.
 */
private int get_Speed(){
//キャラクタ5の場合は、スピードを速めにする
if (user.getInfo(INDEX)==5) return F_SPEED_UP+10;
else return F_SPEED_UP;
}

public void paint(Graphics g){
//APPLI進行時に流れる処理
switch (state[0]){
//初期化
case 0:
	set_Init();
	// A first start shows tips at 200. A replay comes through 100 and skips straight to item
	// select at 400.
	set_State(200,0,0,0);
break;
case 100:
	set_Init();
	set_State(400,0,0,0);
break;
//Tipsの表示
case 200:
	draw_Back(g);
	draw_Road(g);
	draw_User(g);
	draw_Info(g);
	// keyPressed sets state[2] to 1 when key 8 is pressed, which ends the tips.
	if (state[2]==0){
		draw_Tip(g,F_GAME);
		draw_TipAni(g,state[3]++);
		Root.flush();
	}
	else{
		set_State(400,0,0,0);
		set_ItemSelect();
	}
break;
//アイテム選択処理
case 400:
	set_ItemSelect();
	set_State(500,0,40,0);
break;
//一時停止画面の表示
case 444:
	XGraphics.drawImage(g,S.IMG_SHARE,38,S.WID/2,S.HEI/2,3);
	XGraphics.drawImage(g,S.IMG_SHARE,39,S.WID/2,S.HEI/2,3);
	XGraphics.drawImage(g,S.IMG_SHARE,38,S.WID-32,S.HEI-16,3);	
	S.draw_Info(g,S.WID-30,(S.HEI-S.Y2(20))+10,2);
	Root.flush();
break;
//アイテム選択処理
case 500:
	draw_Back(g);
	draw_Road(g);
	draw_User(g);
	draw_Info(g);

	// A result of 0 or more ends selection. A result of 100 leaves ITEM unchanged.
	int result=draw_ItemSelect(g,state[1],state[2]--,state[3]!=0);			
	if (result>=0){
		//アイテムを選択していた場合は、アイテムをセットする
		if (result!=100) user.setInfo(ITEM,result);	//100の場合はセットしない
		set_State(1000,0,0,0);
	}
	Root.flush();
break;
//Ready Go表示
case 1000:
	//Ready Goの表示をする　Go時にゲーム開始にする
	state[3]++;
	// Speed ramps up during Ready Go: on frame 10 speed is 30, and 30 is added to RANGE.
	int sp=state[3]*3;
	user.setInfoAdd(RANGE,sp);
	user.setInfo(SPEED,sp);
	
	draw_Back(g);
	draw_Road(g);
	draw_User(g);
	draw_Info(g);

	boolean flag=draw_Ready(g);
	Root.flush();
	if (flag) set_State(2000,0,0,0);
break;
//ゲーム処理
case 2000:
  playGame(g);
	// Collision is tested after playGame, so it uses the positions from this frame.
	if (is_Hit(g)) set_State(3000,0,0,0);	
	Root.flush();
break;
//ゲーム終了時に流れる処理
case 3000:
	//ブレーキを解除する
	user.setInfo(BREAK,0);
	user.setInfo(BREAK_COUNT,0);
	
	// BREAK is cleared first so that draw_User does not vibrate or draw the brake pose on the end
	// screens.
	draw_GameEnd(g);
break;
//結果をセーブして再戦する
case 10000:
	set_ResultSave(F_GAME);
	set_State(100,0,0,0);
break;
//結果をセーブしてゲーム選択へ移る
case 20000:
	set_ResultSave(F_GAME);
	SHARE.set_MoveGameSelect();
break;
//ポーズ処理
case 30000:
	draw_Back(g);
	draw_Road(g);
	draw_Info(g);
	if (!SHARE.draw_GOption(g)){
		//ポーズから抜け、ゲームプレイに移る
		set_State(2000,-1,-1,-1);
	}
break;
//結果をセーブしてエッグルームへ移る
case 40000:
	set_ResultSave(F_GAME);
	SHARE.set_MoveEggRoom();
break;
}
}

public void keyPressed(int key){
switch (state[0]){
//Tipsの表示
case 200:
	//Tipを表示しているとき説明を進める
	if (key==8 && state[2]==0){
		state[2]=1;
	}
break;

//アイテム選択処理
case 500:
	key_ItemSelect(key);
break;
//ゲーム処理
case 2000:
  switch (key){
	//ポーズ処理
  case 8:	
	// The result is saved before the pause screen opens.
	set_ResultSave(F_GAME);
  set_State(30000,-1,-1,-1);
  Root.root.snd.stopSound();
	break;
	//ブレーキ
	case 131:
	// The brake stays on until keyReleased clears it.
	user.setInfo(BREAK,1);
	break;
 //一時停止画面へ
 case 190:
	// Only state[0] changes, so state[1..3] are kept when key 190 toggles back to 2000.
	state[0]=444;
 break;
  }
break;
case 444:
switch (key){
 case 190:
	state[0]=2000;
 break;
}
break;
//ゲーム終了時に流れる処理
case 3000:
	// At 1500 the night-unlock screen waits for key 131. At 2000, keys 8 and 131 pick state[3]: 0
	// egg room, 1 replay, 2 game select. Keys 142 and 145 move the choice through those three.
	if (state[1]==1500){
		if (key==131) set_State(-1,2000,-1,-1);
	}
	else if (state[1]==2000){
		switch (key){
		case 8:
		case 131:
			S.play(0,false);
			if (state[3]==0) set_State(40000,0,0,-1);		//エッグルームへ移行
			else if (state[3]==1) set_State(10000,0,0,-1);		//再戦	
			else if (state[3]==2) set_State(20000,0,0,-1);		//ゲーム選択へ
		break;
		case 142:
		case 145:
			S.play(18,false);
			state[3]=S.set_Lotate(state[3],key==142?-1:1,3);
		break;
		}
	}
break;
//ポーズ処理
case 30000:
	SHARE.key_GOption(key);
break;
}	
}
public void keyReleased(int key){
switch (state[0]){
case 2000:
	//キーを離したらブレーキを解除する
	user.setInfo(BREAK,0);
	break;
}
}
public void draw_TipAni(Graphics g,int count){
// The animation loops every 60 frames. Frames 0 to 14 show the key up while the character falls
// straight down. Frames 15 to 34 show the key pressed while it moves diagonally. Frames 35 to 59
// show text. pos is reset at frame 0.
count%=60;
g.setClip(S.WID/2-75,S.HEI/2-50,150,100);
if (count==0) pos=new int[]{S.WID/2,S.HEI/2-40};
if (count<15){
	pos[1]+=2;
	Root.root.start.draw_Key(g,S.WID/2-40,S.HEI/2-10,131,false);
	XGraphics.drawImage(g,S.IMG_BREAK,7,pos[0],pos[1]-25,33);
	S.draw_Char(g,1,S.C_STOP,1,pos[0],pos[1]);
	draw_Char(g,0,0,S.WID/2,S.HEI/2+40);
}
else if (count<35){
	pos[0]+=2;
	pos[1]+=2;
	Root.root.start.draw_Key(g,S.WID/2-40,S.HEI/2-10,131,true);
	XGraphics.drawImage(g,S.IMG_BREAK,7,pos[0],pos[1]-25,33);
	S.draw_Char(g,1,S.C_STOP,1,pos[0],pos[1]);
	draw_Char(g,0,1,S.WID/2,S.HEI/2+40);
}
else{
	Root.root.start.draw_Key(g,S.WID/2-60,S.HEI/2-40,131,S.frame%10/5==0);
	XGraphics.drawString(g,S.get_Str(3),S.WID/2-45,S.HEI/2-40,6,0);
	XGraphics.drawString(g,S.get_Str(4),S.WID/2-70,S.HEI/2-10,6,0);
	XGraphics.drawString(g,S.get_Str(5),S.WID/2-70,S.HEI/2+20,6,0);
}
XGraphics.reset_Clip(g);
}


//ゲームプレイ時に呼び出される処理
public void playGame(Graphics g){
//描画
//先行プレイ時の描画は、ここに描画しない
if (!S.is_Preview()) draw_Back(g);
// The road is drawn before the update, and objects and the user are drawn after it.
draw_Road(g);

//更新
set_Back();
set_Enermy();
set_User();


draw_Enermy(g);
draw_User(g);
draw_Info(g);
//最高速度に達している間はカウントする
if (user.getInfo(SPEED)==F_SPEED_MAX) user.setInfoAdd(ISMAX,1);
else user.setInfo(ISMAX,0);
}
public void set_Init(){

set_MemoryNullGame();
//ここから自分の初期設定する
vv=new Vector();
add_User();

set_Weather(user,WEATHER);
user.setInfo(RWEATHER,user.getInfo(WEATHER));

init_Max();
}
private void draw_Background(Graphics g){
// Back Ground
int weather=user.getInfo(WEATHER);
int gamma=(weather==0)?0:-6;
XGraphics.fillRect(g,0,0,S.WID,S.HEI,weather==0?0xFFD3C6:0x313D64);
// Tiles are 176 wide. On a 240-wide screen, 240/176+1 gives 2 tiles.
for (int tem=0;tem<S.WID/176+1;tem++) XGraphics.drawImageSX(g,S.IMG_BREAK,4,tem*176,S.HEI-120,36,gamma,100);
}

public void set_Back(){

for (int tem=0;tem<vv.size();tem++){
	Player p=(Player)vv.elementAt(tem);

	int py=p.getInfo(PY);
	if (py>S.HEI+20 || p.getInfo(DIE)>=100){
		vv.removeElementAt(tem);
		// tem is stepped back so the element that shifts into the removed slot is not skipped.
		tem--;
	}
}
if (!S.is_Preview()) add_Enermy(0,0);
// The speed changes by get_Speed and is then clamped to F_SPEED_MIN..F_SPEED_MAX.
if (user.getInfo(BREAK)==0) user.setInfoAdd(SPEED,get_Speed());
else user.setInfoAdd(SPEED,-get_Speed());

if (user.getInfo(SPEED)<F_SPEED_MIN) user.setInfo(SPEED,F_SPEED_MIN);
if (user.getInfo(SPEED)>F_SPEED_MAX) user.setInfo(SPEED,F_SPEED_MAX);

user.setInfoAdd(RANGE,user.getInfo(SPEED));

for (int tem=0;tem<vv.size();tem++){
	Player p=(Player)vv.elementAt(tem);

	int die=p.getInfo(DIE);
	//スクロールに合わせて移動する
	if (die<=0) p.setInfoAdd(PX,-user.getInfo(SPEED)/F_SPEED_DEFINE);
}
}

public void draw_Back(Graphics g){
int weather=user.getInfo(WEATHER);
int gamma=(weather==0)?0:-3;
// The extra division by 3 makes the background scroll at a third of the road rate.
int range=user.getInfo(RANGE)/F_SPEED_DEFINE/3;
draw_Background(g);

//stars only at night
if (user.getInfo(WEATHER)==1){
	for (int tem=0;tem<star.length;tem++){
		int index=(10+S.frame)%(15+tem)%2==0?1:0;
		XGraphics.drawClip(g,S.IMG_JUMP,0,S.WID/2+star[tem][0],S.HEI+star[tem][1],index,7);	
	}
}

// With range 200, the first tile sits at -24.
for (int tem=0;tem<(S.WID<=176?2:3);tem++) XGraphics.drawImageSX(g,S.IMG_BREAK,0,-range%176+tem*176,S.HEI,36,gamma,100);

}
public void draw_Road(Graphics g){
int weather=user.getInfo(WEATHER);
int gamma=(weather==0)?0:-3;
int range=user.getInfo(RANGE)/F_SPEED_DEFINE;
// road
for (int tem=0;tem<S.WID/53+2;tem++) XGraphics.drawImageSX(g,S.IMG_BREAK,3,-range%106/2+tem*53,S.HEI,36,gamma,100);
}
private void add_User(){
user=new Player();
user.setInfo(INDEX,S.USER.SELECT);
user.setInfo(PX,S.WID/3);
user.setInfo(PY,S.HEI-15);
}
public void draw_User(Graphics g){
int index=user.getInfo(INDEX);
int x=user.getInfo(PX);
int y=user.getInfo(PY);

// BREAK_COUNT is 1 only on the first braking frame, so the sound plays once while the vibration
// repeats every frame.
if (user.getInfo(BREAK)==0) draw_Char(g,index,0,x,y);
else{
	int bcnt=user.getInfo(BREAK_COUNT);
	if (bcnt==1) S.play(26,false);
	draw_Char(g,index,1,x,y);	
	S.playVib(150);
}
}
public void draw_Char(Graphics g,int index,int type,int x,int y){
if (type==0) S.draw_Char(g,index,S.C_MOVE,0,x,y);
else{
	S.draw_Char(g,index,4,0,x,y);			
	Image img=XGraphics.getImageExt(S.IMG_BREAK,5,0);
	// Even frames draw clip 0 and odd frames draw 1+1, clip 2, so the effect alternates between 0
	// and 2.
	if (S.frame%2==0) XGraphics.drawClip(g,img,x-3,y,40,0,15);
	else XGraphics.drawClip(g,img,x-3,y,40,1+S.frame%2,15);
}
}
public void set_User(){
	set_Point();

	// BREAK_COUNT counts consecutive braking frames and resets as soon as the brake is off.
	if (user.getInfo(BREAK)==0) user.setInfo(BREAK_COUNT,0);
	else user.setInfoAdd(BREAK_COUNT,1);
}
private void set_Point(){
int bnum=user.getInfo(ADD_RANGE);
int fnum=user.getInfo(RANGE);

// F_POINT is paid for every F_POINT_RANGE step travelled since the last award. ADD_RANGE then
// moves on by the steps paid, so the part below one step carries over. For example, with
// F_POINT_RANGE 100 and 250 travelled, two awards are given and the extra 50 counts next time.
int value=(fnum-bnum)/F_POINT_RANGE;
if (value>0){
	set_AddPoint(value*F_POINT);
	user.setInfo(ADD_RANGE,bnum+value*F_POINT_RANGE);
}
}

public void add_Item(int type,int xx,int yy){
Player p=new Player();
p.setInfo(PX,xx);
p.setInfo(PY,yy);
p.setInfo(TYPE,type);
p.setInfo(SPEED,user.getInfo(SPEED));
p.setInfo(SPEEDY,F_SPEED_FALL);
// Type 10 is a coin and type 11 is an egg, which draw_Enermy and is_Hit tell apart.
p.setInfo(HEI,type==10?18:19);
vv.addElement(p);
}

//敵を出す
public void add_Enermy(int rx,int ry){
int uspeed=user.getInfo(SPEED);
int xx=S.get_Random(S.WID,true);
int yy=-20;
int fallen_y=F_SPEED_FALL;

//通常時はランダムな位置に追加する
if (!S.is_Preview()){
	
	//近くに既にいる場合は、追加しない
	if (is_Exist(vv,xx,yy,60)) return;
	if (get_AddItem(0,F_RATE_COIN,F_RATE_EXT)) add_Item(10,xx,yy);
	if (get_AddItem(1,F_RATE_EGG,F_RATE_EXT)) add_Item(11,xx,yy);
		
	// This second check runs after a coin or egg may have been added at the same xx and yy.
	if (is_Exist(vv,xx,yy,60)) return;	
}
//先行プレイの場合は、引数で指定した場所から追加される
else{
	xx=rx;
	yy=ry;
	fallen_y=3;
}

Player p=new Player();
p.setInfo(PX,xx);
p.setInfo(PY,yy);
	
// The cap grows with total points. With base 3 and divisor 500, 1200 points allow 3+2=5 entries.
// The cap counts coins and eggs in vv as well.
int max=F_MAX_ADD_ENERMY[0]+get_TotalPoint(true)/F_MAX_ADD_ENERMY[1];
if (vv.size()>=max) return;
//キャラクタの画像の高さを求める

int mon_speed=uspeed;
int mon_index=get_MON_Character(user.getInfo(INDEX));
int h=XGraphics.getImageExt(S.IMG_CHAR,mon_index*20+8,0).getHeight();
p.setInfo(SPEED,mon_speed);
p.setInfo(INDEX,mon_index);
p.setInfo(PX,xx);
p.setInfo(PY,yy);
p.setInfo(SPEEDY,fallen_y);
p.setInfo(HEI,h);
vv.addElement(p);
}

public void set_Enermy(){
for (int tem=0;tem<vv.size();tem++){
	Player p=(Player)vv.elementAt(tem);

	int die=p.getInfo(DIE);
	// DIE is read before it is raised, so when it reads 10 it is set to 100 and set_Back removes
	// the object on the next frame.
	if (die==0){
		//移動して落下させる
		p.setInfoAdd(PX,p.getInfo(SPEED)/F_SPEED_DEFINE);
		p.setInfoAdd(PY,p.getInfo(SPEEDY));
	}
	//取られた後は一定時間で消す
	else{
		p.setInfoAdd(DIE,1);
		if (die==10) p.setInfo(DIE,100);
	}
}
}
public void draw_Enermy(Graphics g){
int ux=user.getInfo(PX);
for (int tem=0;tem<vv.size();tem++){
	Player p=(Player)vv.elementAt(tem);
	
	int type=p.getInfo(TYPE);

	int index=p.getInfo(INDEX);
	int px=p.getInfo(PX);
	int py=p.getInfo(PY);	
	int die=p.getInfo(DIE);
	switch (type){
	case 10:
	case 11:
		int form=type==10?0:1;
		// DIE_COUNT advances the item's pickup animation.
		if (die!=0) p.setInfoAdd(DIE_COUNT,1);
		S.draw_Item(g,px,py,form,33,p.getInfo(DIE_COUNT));
	break;
	default:
		int h=p.getInfo(HEI);
		// The character faces toward the user's x.
		int dir=px<ux?0:1;
		XGraphics.drawImage(g,S.IMG_BREAK,7,px,py-h+8,33);
		S.draw_Char(g,index,S.C_STOP,dir,px,py);
	break;
	}
}
}

private boolean is_Hit(Graphics g){
int x=user.getInfo(PX);
int y=user.getInfo(PY);

for (int tem=0;tem<vv.size();tem++){
	Player p=(Player)vv.elementAt(tem);
	if (p.getInfo(DIE)>0) continue;
	int type=p.getInfo(TYPE);
	int px=p.getInfo(PX);
	int py=p.getInfo(PY);
	
	// Coins and eggs are only marked as taken. Any other type records the midpoint of the two
	// positions for the crash mark in draw_Info and ends play.
	if (Math.abs(x-px)<=F_HITX && Math.abs(y-py)<=F_HITY){
		switch (type){
		case 10:
		case 11:
			p.setInfo(DIE,1);
			if (type==10){
				user.setInfoAdd(COIN,1);
				S.play(17,false);
				set_DisplayItem();
			}
			else{
				user.setInfoAdd(EGG,1);
				S.play(24,false);
				set_DisplayItem();
			}
		break;
		default:
		user.setInfo(DIE_X,(x+px)/2);
		user.setInfo(DIE_Y,(y+py)/2-10);
		S.playVib(1000);
		S.play(29,false);
		return true;
		}
	}
}
return false;
}


private void draw_GameEnd(Graphics g){
//ここに終了時の処理を行う
int point=get_TotalPoint(true);
int coin=user.getInfo(COIN);
int egg=user.getInfo(EGG);
int index=user.getInfo(INDEX);
// state[1] moves through 0 (crash motion), 1000 (game over), 1500 (optional night unlock) and 2000
// (results).
switch (state[1]){
case 0:
draw_Back(g);
draw_Road(g);

draw_Enermy(g);
draw_Info(g);

boolean result1=is_GameOverMotion(g,state[3]++,index);
if (result1) set_State(-1,1000,0,0);
Root.flush();
break;
case 1000:
draw_Back(g);
draw_Road(g);

draw_Enermy(g);
draw_User(g);
draw_Info(g);

boolean result2=draw_GameOver(g);
if (result2){
	set_State(-1,2000,0,1);
	//1000点以上の場合は、夜バージョンを開放する
	if (point>=1000 && S.USER.open_game[F_GAME]<=10){
		S.USER.open_game[F_GAME]=11;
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
draw_Road(g);
SHARE.draw_Result(g,F_GAME,point,coin,egg,user.getInfo(ITEM),state[3]);
Root.flush();
break;

}
}
private void set_Check(){
//合計ポイントを取得する
int point=get_TotalPoint(true);
S.USER.setAdd(S.USER.CNT_POINT,point);

//夜にアイテムを使っていない場合は、夜のクリア条件をチェックする
if (S.USER.GAME_WEATHER==1 && user.getInfo(ITEM)==0){
	// DIE_NIGHT is static, so item-free night runs add up across games. The third one calls
	// Do_Clear(10).
	G_Abstract.DIE_NIGHT++;
	if (G_Abstract.DIE_NIGHT>=3) CDomain.Do_Clear(10);
}
}

private void set_ResultSave(int game){
int point=get_TotalPoint(true);
int coin=user.getInfo(COIN);
int egg=user.getInfo(EGG);
set_ResultSave(game,point,coin,egg);
}

private void draw_Info(Graphics g){
int cx=user.getInfo(DIE_X);
int cy=user.getInfo(DIE_Y);

// DIE_X and DIE_Y of 0 mean no crash mark. The mark is cleared once DIE_COUNT passes 5.
if (cx!=0 && cy!=0){
	XGraphics.drawImage(g,S.IMG_SHARE,14,cx,cy,3);
	int cnt=user.setInfoAdd(DIE_COUNT,1);
	if (cnt>5){
		user.setInfo(DIE_X,0);
		user.setInfo(DIE_Y,0);
	}
}
switch (user.getInfo(RWEATHER)){
case 1:
	if (state[0]<3000) draw_Night(g,user.getInfo(PX),user.getInfo(PY),true,15);
break;
}
//先行プレイの場合は、ゲージは表示しない
if (!S.is_Preview()) draw_Gauge(g);
draw_TopInfo(g,true,F_GAME);
}
private void draw_Gauge(Graphics g){
int xx=S.WID-45;
int yy=S.HEI-17;
int [] clip={g.getClipX(),g.getClipY(),g.getClipWidth(),g.getClipHeight()};
XGraphics.drawClip(g,S.IMG_BREAK,6,xx,yy,0,24);

// The filled gauge is 70 pixels wide at top speed. Half of F_SPEED_MAX shows 35 pixels. The clip
// is saved beforehand and restored afterward.
int w=70*user.getInfo(SPEED)/F_SPEED_MAX;
g.clipRect(xx-37,0,w,S.HEI);
XGraphics.drawClip(g,S.IMG_BREAK,6,xx,yy,1,24);
g.setClip(clip[0],clip[1],clip[2],clip[3]);
}

}
