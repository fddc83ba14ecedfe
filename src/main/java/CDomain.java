/*
 * Runs an in-game challenge and player-ranking screen. It keeps mission progress in a small record
 * store, draws a 176x202 panel with lists and popups, and exchanges fixed-width decimal text
 * packets with a server. The host calls the static Do_Set once, then calls Do_Drawing each frame
 * with the pressed key, Do_Event each frame for the mission-clear animation, and Do_Clear when a
 * mission is completed. Key handling moves cursors, pushes and pops modes on a depth stack and
 * builds request packets. The instance's own thread wakes after Network_Connect and polls
 * Packet_Reserve to read replies. Parsing those replies refills the shared string arrays that the
 * draw code reads, and m_is_draw is cleared during parsing so frames drawn meanwhile are skipped.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A single instance lives in the static field main and is both the screen state and the network
 * thread; the game thread and the run loop touch the same fields.
 */
public class CDomain extends Thread implements CDomission
{
    /**
     * Set by Do_Set; the static entry points do nothing while it is null.
     */
    public static CDomain main = null;
    /**
     * Cleared when the player backs out past depth 0; Do_Drawing then re-initializes on its next
     * call and reports false once.
     */
    private static boolean isUse = false;

    public static final int MINUTE = 1000 * 60;
    public static final int SECOND = 1000;
    public static final String SUBJECT_FILE_NAME = "s.dat";

    // _TYPE
    public static final int TRUE = 1;
    public static final int FALSE = 0;

	// resources
    public static final int DOIMG_NUM = 17;
    /**
     * Pixel width used by Do_DrawMultiLine to wrap text.
     */
    public static final int TEXTWIDTH = 140;
    public static final int LINEHEIGHT = 15;
    /**
     * Left inset of left-aligned multi-line text inside the panel.
     */
    public static final int POPTEXT_INITX = 18;
    public static final int POPTEXT_INITY = 36;

    // _DO
    public static final int DO_MODE_MAIN = 0;
    public static final int DO_MODE_MISSION_LIST = 1;
    public static final int DO_MODE_GAMER_INFO = 2;
    public static final int DO_MODE_INFO = 3;
    public static final int DO_MODE_GAME_LIST = 4;
    public static final int DO_MODE_FRIEND_LIST = 5;
    /**
     * Length of Do_PhoneData; Do_SaveDo stores 4 bytes per entry, so the record is 24 bytes.
     */
    public static final int PHONEDATA_NUM = 6;
    /**
     * Size of the per-depth cursor and page arrays; the mode stack holds one less, since the
     * deepest level never pushes.
     */
    public static final int DEPTH_MAX = 5;
    /**
     * Largest number of list rows on one page; also sent to the server as the requested page size.
     */
    public static final int PAGELINE_MAX = 6;
    public static final int STRDATA_MAX = 28;
    public static final int STRCODE_CHAR_PERLNE = 10;
    public static final String HIDDEN_SUBJECT_TEXT = "隐藏的任务.";

    int TempInt;
    public static final int DIR_LEFTUP = -1;
    public static final int DIR_RIGHTDOWN = 1;
    public static final int POPUPTYPE_NONE = 0;
    public static final int POPUPTYPE_OK = 1;
    public static final int POPUPTYPE_OKCLR = 2;
    public static final int POPUPTYPE_STRINPUT = 3;
    public static final int POPUPTYPE_CONNECT = 4;
    public static final int POPUPTYPE_RECEIVE = 5;

    // _To Server
    public static final String DO_IP = "203.0.113.14";
    public static final int DO_PORT = 8008;
    public static final int PACKET_RESERVE_NONE = 0;
    public static final int PACKET_RESERVE_SEND = 1;
    public static final int PACKET_RESERVE_READHEADER = 2;
    public static final int PACKET_REPEAT_TIME = 500;
    public static final String PACKET_MOBICLE_HEADER = "MS";
    public static final String PACKET_VENDOR_HEADER = "LGT";
    /**
     * Count of client packet kinds, matching the 8 entries of DO_SENDHEADER.
     */
    public static final int CLIENT_PACKET_NUM = 8;
    public static final String CLPACKET_USER_INFO = "C1";
    public static final String CLPACKET_REGISTER = "C3";
    public static final String CLPACKET_GAME_LIST = "C6";
    public static final String CLPACKET_CHALLENGE_LIST = "C8";
    public static final String CLPACKET_FRIEND_LIST = "CA";
    public static final String CLPACKET_FRIEND_REGISTER = "CC";
    public static final String CLPACKET_FRIEND_DEL = "CE";
    public static final String CLPACKET_CONNECTION_KEEP = "DU";

    // _From Server
    public static final String SRPACKET_NOREGI_USER = "S2";
    public static final String SRPACKET_USER_REGI_SUCCESS = "S4";
    public static final String SRPACKET_FRREGI_SUCCESS = "SD";
    public static final String SRPACKET_FRDEL_SUCCESS = "SF";
    public static final String SRPACKET_USER_INFO = "S5";
    public static final String SRPACKET_FRIEND_LIST = "SB";
    public static final String SRPACKET_GAME_LIST = "S7";
    public static final String SRPACKET_CHALLENGE_LIST = "S9";
    public static final String SRPACKET_CONNECTION_KEEP = "DU";
    public static final String SRPACKET_ERROR = "FF";

    // _Make Packet
    public static final int INDEX_CLPACKET_USER_INFO = 0;
    public static final int INDEX_CLPACKET_REGISTER = 1;
    public static final int INDEX_CLPACKET_GAME_LIST = 2;
    public static final int INDEX_CLPACKET_CHALLENGE_LIST = 3;
    public static final int INDEX_CLPACKET_FRIEND_LIST = 4;
    public static final int INDEX_CLPACKET_FRIEND_REGISTER = 5;
    public static final int INDEX_CLPACKET_FRIEND_DEL = 6;
    public static final int INDEX_CLPACKET_CONNECTION_KEEP = 7;
    // _ Error Packet
    public static final String ERPACKET_FAIL_USER_REGISTER = "C3";
    public static final String ERPACKET_FAIL_GAME_LIST = "C6";
    public static final String ERPACKET_FAIL_CHALLENGE_LIST = "C8";
    public static final String ERPACKET_FAIL_FRIEND_REGISTER = "CC";
    // _temp
    public static final int NETSTATE_NONE = 0;
    public static final int NETSTATE_CONNECTING = 1;
    /**
     * Shares the value 1 with NETSTATE_CONNECTING, so a check against either constant matches both
     * states.
     */
    public static final int NETSTATE_RECV_LENGTH = 1;
    public static final int NETSTATE_RECV_DATA = 2;
    /**
     * Holds the 19-byte header plus the request body; Do_MakePacket reallocates it for every
     * packet.
     */
    public static final int DO_SENDBUFFER_SIZE = 192;
    /**
     * Largest reply body Do_RecvLength will accept.
     */
    public static final int DO_RECVBUFFER_SIZE = 768;
    /**
     * Header layout: 2 bytes of PACKET_MOBICLE_HEADER, 4 bytes of padded total length, 3 bytes of
     * PACKET_VENDOR_HEADER, then the 10 characters of Do_Min.
     */
    public static final int DO_SEND_HEADER_LENGTH = 19;
    /**
     * Size of a reply header; bytes 2 to 5 carry the reply's total length as padded decimal text.
     */
    public static final int DO_RECV_HEADER_LENGTH = 6;

    // __implementation___________

    void Do_SaveDo()
    {
        byte[] data = new byte[PHONEDATA_NUM*4];
        byte[] buf = new byte[4];
        for(int i=0; i<PHONEDATA_NUM; i++)
        {
            IntToByte(buf, Do_PhoneData[i]);
            System.arraycopy(buf, 0, data, i*4, 4);
        }
        S.rmsWrite(SUBJECT_FILE_NAME, data);
    }

    /**
     * Restores Do_PhoneData from the saved record when it exists; the record must hold at least 24
     * bytes. With no record, the fields keep their zero defaults.
     */
    void Do_LoadDo()
    {
        if(S.exists(SUBJECT_FILE_NAME))
        {
            byte[] data = S.rmsRead(SUBJECT_FILE_NAME);
            for(int i=0; i<PHONEDATA_NUM; i++)
            {
                Do_PhoneData[i] = ByteToInt(data, i*4);
            }
        }
    }

    /**
     * Creates the single screen instance, which starts its network thread from the constructor,
     * binds the drawing target and builds the main menu.
     */
    public static void Do_Set(Graphics g, int wid, int hei)
    {
        main = new CDomain(wid, hei);
        main.Set_Graphics(g);
        isUse = true;
        main.Do_InitMain();
    }

    /**
     * Per-frame entry. It handles the key first, so a key that exits the screen stops drawing in
     * that same frame. It returns true when the panel was drawn and false when there is no
     * instance or when the screen has just been closed and reset to the main menu.
     */
    public static boolean Do_Drawing(Graphics g, int key)
    {
        if(null == main)
        {
            return false;
        }
        
        main.Do_KeyProc(key);
        if (isUse)
		{
			main.Do_View();
            return true;
        }
		else
		{
			isUse = true;
            main.Do_InitMain();
            return false;
        }
    }

    /**
     * Hook for the game to report a completed mission by its index, 0 to 11.
     */
    public static void Do_Clear(int index)
    {
        if(null == main){
            return;
		}

        main.Do_SetMissionClear(index);
    }

    /**
     * Draws one step of the mission-clear banner while Do_EventFrame counts down from
     * EVENTVIEW_FRAME.
     */
    public static void Do_Event()
    {
        if(null == main){
            return;
		}

        if(main.Do_EventFrame > 0){
            main.DO_clearPopup();
            // When the banner finishes and the cleared count stands at 11, the twelfth mission
            // (index 11) is cleared as well. That clear restarts the banner and raises the count
            // to 12, so this does not fire again.
            if(0 == main.Do_EventFrame){
                if(main.Do_PhoneData[1] == 11)
                {
                    Do_Clear(11);
                }
			}
        }
    }

    /**
     * Panel images. Index 11, the clear banner, is loaded in the constructor and kept when the
     * others are freed on exit, so Do_Event can still draw it.
     */
    public Image[] doimg = new Image[DOIMG_NUM];
    /**
     * Static drawing target shared by every draw helper; it must be set before any drawing call.
     */
    public static Graphics front_gr = null;
    /**
     * Cleared by DO_parseData while it rewrites list data, so Do_View skips frames that could show
     * half-filled arrays.
     */
    private boolean m_is_draw = true;
    /**
     * Frames left of the clear banner; counts down to 0 in DO_clearPopup.
     */
    int Do_EventFrame;
    /**
     * Bits 0 to 11 of entries 4 and 5 stand for missions 0 to 11. Entry 5 holds the cleared
     * missions not yet reported, and the user-info packet sends and then resets it.
     */
    int[] Do_PhoneData = new int[PHONEDATA_NUM];   // 0:points, 1:missions, 2:total points, 3:unsent points, 4:cleared missions, 5:new missions
    int Do_Mode;
    /**
     * Stack of modes left behind; Do_SetMode pushes onto it and the clear key pops from it.
     */
    int[] Do_Mode_List = new int[DEPTH_MAX-1];
    int Do_Ix;
    int Do_Iy;
    /**
     * Current stack level; it indexes Do_Cur, Do_Page and Do_Mode_List and drops to -1 only while
     * exiting or being reset.
     */
    int Do_Depth;
    int[] Do_Cur = new int[DEPTH_MAX];
    int[] Do_Page = new int[DEPTH_MAX];
    int Do_CurPage;
    int Do_TotalPage;
    /**
     * Selects whose nickname in Do_Nic is used and which portrait is drawn (doimg[9+Do_Who]): 0 is
     * the player, 1 is the friend side.
     */
    int Do_Who;
    /**
     * Current popup type, one of the POPUPTYPE_ values; key and draw handling branch on it before
     * anything else.
     */
    int Do_Popon;
    /**
     * Counts 0 to 3 and wraps, advancing once per drawn frame.
     */
    int Do_Frame;
    /**
     * Number of valid rows on the current page; the cursor may sit on a row beyond it, which is
     * then drawn empty and ignored by OK.
     */
    int Do_MaxList;
    String[] Do_Str_Top = new String[DEPTH_MAX];
    String[] Do_Str_Left = new String[PAGELINE_MAX];
    String[] Do_Str_Right = new String[PAGELINE_MAX];
    String[] Do_Str_Text = new String[PAGELINE_MAX];
    /**
     * For local missions: column 1 of the mission table times 10, plus the cleared bit. For server
     * lists, the code read from the reply.
     */
    int[] Do_Str_Code = new int[PAGELINE_MAX];
    int Do_New;
    /**
     * Text-input cursor: 0 to 39 select a character in the 10x4 STRCODE grid, and 40 or more
     * selects the button row.
     */
    int Do_PopCurTop;
    /**
     * Selected bottom button: 0 is the left (confirm) button and 1 is the right (cancel) button.
     */
    int Do_PopCurBottom;
    int Do_PopMessage;
    /**
     * Number of characters typed so far into NicBuffer, 0 to 8.
     */
    int Do_Nic_Cnt;
    String[] Do_Nic = new String[2];
    /**
     * Eight-slot nickname being edited, padded with underscores; reset by Do_SetPopup.
     */
    StringBuffer NicBuffer = new StringBuffer();
    /**
     * Game code chosen in the game list; sent as the game id of a challenge-list request.
     */
    int Do_OnGameId;
    String Do_MultiText;
    private DataOutputStream dos = null;
    private DataInputStream dis = null;
    /**
     * While true, the run loop waits on the monitor. Network_Connect clears it and Network_Close
     * sets it again.
     */
    boolean Thread_Lock;
    boolean Connected;
    /**
     * Work queued for the run loop: PACKET_RESERVE_SEND sends a user-info request and
     * PACKET_RESERVE_READHEADER reads the next reply.
     */
    int Packet_Reserve;
    /**
     * True while there is no open connection; send and receive paths use it to decide whether to
     * arm another read or to report an error.
     */
    boolean Closed;
    int Do_NetState;
    /**
     * Set when Do_Pause drops an active connection, so that Do_Resume can show the
     * connection-failed popup.
     */
    boolean Net_Suspend;
    /**
     * Ten-character terminal id copied into every request header at offset 9.
     */
    String Do_Min;
    byte[] Do_SendBuffer;
    byte[] Do_RecvBuffer;
    int Do_SendBuffer_Len;
    int Do_RecvBuffer_Len;
    /**
     * Number of bytes read by the last completed read.
     */
    int Recvd_Length;
    /**
     * Scratch y coordinate and index shared by several draw routines; its value does not carry
     * over between calls.
     */
    int Do_TempNum;
    /**
     * Output of Do_InsertField and scratch text for parsing; each use overwrites it.
     */
    String Do_TempStr;
    Font m_basic_font;
    int m_font_align;
    public static final int S_FONT_LARGE = 0;
    public static final int S_GR_TRANSPARENT = 0;
    public static final int S_ALIGN_CENTER = 1;
    public static final int S_ALIGN_LEFT = 4;
    public static final int S_ALIGN_RIGHT = 8;

    public static int m_lcdwidth;
    public static int m_lcdwidth_half;
    public static int m_lcdheight;
    public static int m_lcdheight_half;

    public static final int DO_OFFSET = 30;
    /**
     * Distance from a list's first box to the page-number text drawn above it.
     */
    public static final int DO_LINE_OFFSET = (0+15+4);
    public static final int EVENTVIEW_FRAME = 10;
    /**
     * Key codes the host passes to Do_KeyProc; the digit keys use their character codes, so the
     * number pad mirrors the arrow keys.
     */
    public static final int SWAP_KEY_UP = 1;								//　BUTTOT 事件：方向上
    public static final int SWAP_KEY_DOWN = 6;								//　BUTTOT 事件：方向下
    public static final int SWAP_KEY_LEFT = 2;								//　BUTTOT 事件：方向左
    public static final int SWAP_KEY_RIGHT = 5;								//　BUTTOT 事件：方向右
    public static final int SWAP_KEY_OK = 8;								//　BUTTOT 事件：方向中间（OK）
    public static final int SWAP_KEY_1 = 49;								//　BUTTOT 事件：按键1 为1
    public static final int SWAP_KEY_2 = 50;								//　BUTTOT 事件：按键2 为2
    public static final int SWAP_KEY_4 = 52;								//　BUTTOT 事件：按键4 为4
    public static final int SWAP_KEY_5 = 53;								//　BUTTOT 事件：按键5 为5
    public static final int SWAP_KEY_6 = 54;								//　BUTTOT 事件：按键6 为6
    public static final int SWAP_KEY_8 = 56;								//　BUTTOT 事件：按键8 为8
    public static final int SWAP_KEY_STAR = 42;								//　BUTTOT 事件：*按键
    public static final int SWAP_KEY_SHARP = 35;							//　BUTTOT 事件：#按键
    public static final int SWAP_KEY_CLR = -6;

    /**
     * Field widths of a user-info reply. The header code takes 2 bytes, then come nickname, total
     * points and three more fields (8, 8, 8, 4, 4), then a 4-character mission count and
     * 4-character mission codes.
     */
    public static final int[] PARSE_USERINFO = { 2, 8, 8, 8, 4, 4 };
    public static final String[] PARSESTR = { " 丛", " 痢", " 困", " 俺", " 疙" };
    /**
     * Widths for list replies, indexed by list kind k (0 friends, 1 games, 2 challenges). Entry k
     * is the title width, entry k+1 the name width and entry k+5 the record size. Friends: 8 name
     * + 8 points = 16. Games: 16 name + 4 points + 4 code = 24. Challenges: 32 name + 4 points +
     * 64 text + 2 code = 102.
     */
    public static final int[] PARSESIZE = { 4, 8, 16, 32, 64, 16, 24, 102 };
    /**
     * Screen text looked up by index: 0 to 5 are mode titles indexed by Do_Mode, 6 to 17 are field
     * labels selected through DO_LISTINFO, and 28 to 29 are the two info pages.
     */
    public static final String[] DO_STRDATA = {
    "挑战任务",                                                       //0
    "挑战任务栏",                                                   //1
    "玩家信息",                                                      //2
    "挑战课题是?",                                                  //3
    "游戏目录",                                                        //4
    "看朋友信息",                                                  //5
    "获得点数",                                                        //6
    "完成任务",                                                        //7
    "玩家总点数",                                                    //8
    "未登入点数",                                                    //9
    "游戏名",                                                          //10
    "玩家 ID",                                                         //11
    "玩家点数",                                                        //12
    "玩家排行",                                                        //13
    "玩游戏",                                                          //14
    "已登录的朋友",                                                    //15
    "新的ID登录",                                                    //16
    "新的朋友登录",                                                 //17
    " 点",                                                             //18
    "/1000 点",                                                     //19
    " 费",                                                             //20
    " 位",                                                             //21
    " 费",                                                             //22
    " 位",                                                             //23
    "EZ",                                                                //24
    "取消",                                                               //25
    "1.是",                                                            //26
    "2.否",   //27

    "玩魔比克游戏的同时可以完成跟游戏无关的挑战性任务.完成任务时获得的点数叫玩家点数,每个游戏最多可以获得1000点", //28
    "玩家点数是所有魔比克游戏中获得的点数的合算.登录服务器可以看到自己的点数和朋友的点数以及完成的任务.设定挑战课题.", //29
    };
    /**
     * One row per mode, indexed by Do_Mode. Top is the y of the first list box, rows is the cursor
     * range, and fields is the count of label/value lines drawn above the list. Page lines of 6
     * marks a paged list.
     */
    public static final int[][] DO_LISTINFO = {
    // top, rows, fields, label index, page lines
    {125, 3, 4, 6, 0},
    {68, 6, 1, 10, 6},
    {144, 2, 5, 11, 0},
    {0, 0, 0, 0, 2},
    {68, 6, 1, 11, 6},
    {68, 6, 1, 15, 6},
    };

    /**
     * The 40 characters of the text-input grid, laid out in four rows of ten.
     */
    public static final String STRCODE = "0123456789abcdefghijklmnopqrstuvwxyz.*!?";
    public static final int[] DO_CURALPHA = {192, 128, 64, 128};
    /**
     * Ordered to match the INDEX_CLPACKET_ values, so Do_MakePacket can look up a request's code
     * by its index.
     */
    public static final String[] DO_SENDHEADER = { "C1", "C3", "C6", "C8", "CA", "CC", "CE", "DU" };



    /**
     * Grey levels used by Set_Color_One: index 0 is white and index 3 is black.
     */
    public static final int[] gnex_palette = { 255, 192, 128, 0 };

    // constructor
    public CDomain(int wid, int hei)
    {
        m_lcdwidth = wid;
        m_lcdwidth_half = m_lcdwidth >> 1;
        m_lcdheight = hei;
        m_lcdheight_half = m_lcdheight >> 1;

        // Only the clear banner is loaded here, so Do_Clear and Do_Event work before the panel is
        // opened; Do_InitMain loads the rest.
        doimg[11] = XGraphics.getImageExt(S.IMG_ETC, 11, 0);       // loding image

        Do_LoadDo();        // intial data

        // The thread starts locked and closed, so run blocks in wait until Network_Connect.
        Thread_Lock = true;
        Closed = true;
        start();
    }

    // set front_buffer's device_context to this's draw device_context
    public void Set_Graphics(Graphics g)
    {
        front_gr = g;
    }

    /**
     * Centres the 176x202 panel on screen; for a 240x320 screen, Do_Ix is (240-176)/2 = 32 and
     * Do_Iy is (320-202)/2 = 59. It then resets navigation, popup and network state, allocates the
     * receive buffer and loads every panel image except the banner.
     */
    void Do_InitMain()
    {
        Do_Ix = (m_lcdwidth - 176)>>1;
        Do_Iy = (m_lcdheight - 202)>>1;
        Do_Depth = 0;
        Do_Cur[Do_Depth] = 0;
        Do_Who = 0;
        Do_Popon = 0;
        Do_Mode = DO_MODE_MAIN;
        // Nicknames start as eight spaces, so an id field built before a reply still has its full
        // 8-character width.
        Do_Nic[0] = new String("        ");
        Do_Nic[1] = new String("        ");
        Do_NetState = NETSTATE_NONE;            //  Thread net state is idel .
        Net_Suspend = false;                    //  Thread net lock is open .
        Do_RecvBuffer = new byte[DO_RECVBUFFER_SIZE];
        Do_Min = getMin();
        // getMin gives 11 characters; dropping the first leaves the 10 that fill header bytes 9 to
        // 18.
        Do_Min = Do_Min.substring(1);

        for(int tem=0; tem<DOIMG_NUM ; tem++)
        {		
            if(tem != 11)
            {
		        doimg[tem] = XGraphics.getImageExt(S.IMG_ETC, tem, 0);
		    }
		}
		
        Do_SetTextData();
    }

    /**
     * Routes one key. Popup state is checked first: the text-input popup takes arrows as grid
     * movement, no popup means list navigation, and the confirm popup takes left/right and the 1/2
     * keys as button choices.
     */
    void Do_KeyProc(int value)
    {
        switch(value){
        case SWAP_KEY_UP:
        case SWAP_KEY_2:												//　UP 事件
            if(POPUPTYPE_STRINPUT == Do_Popon)
			{
                // Moving up from the top row jumps 40 places onto the button row; for example
                // cursor 3 becomes 43, and every value of 40 or more counts as the button row.
                if(Do_PopCurTop > 9)
				{
                    Do_PopCurTop -= 10;
                }
				else
				{
                    Do_PopCurTop += 40;
                }
            }
			else if(POPUPTYPE_NONE == Do_Popon)
			{
                Do_CurMove(-1);
            }
			else if(POPUPTYPE_OKCLR == Do_Popon)
			{
                if(SWAP_KEY_2 == value)
				{
                    Do_PopCurBottom = 1;			
                    KeyProc_Ok();
                }
            }
            break;

        case SWAP_KEY_DOWN:												//　DOWN 事件
        case SWAP_KEY_8:
            if(POPUPTYPE_STRINPUT == Do_Popon)
			{
                // Moving down from the bottom grid row lands on the button row (35 becomes 45);
                // from the button row, 40 is subtracted to return to the top row.
                if(Do_PopCurTop < 40)
				{
                    Do_PopCurTop += 10;
                }
				else
				{
                    Do_PopCurTop -= 40;
                }
            }
			else if(POPUPTYPE_NONE == Do_Popon)
			{
                Do_CurMove(1);
            }
            break;

        case SWAP_KEY_LEFT:												//　LEFT 事件
        case SWAP_KEY_4:
            if(POPUPTYPE_STRINPUT == Do_Popon)
			{ 
                if(Do_PopCurTop < 40)
				{
                    Do_PopCurTop --;
                    // Wraps within the row: 10 becomes 9, which ends in 9, so it goes back to 19.
                    // 0 becomes -1, caught by the negative check, and goes to 9.
                    if((9==(Do_PopCurTop%10)) || Do_PopCurTop < 0)
					{
                        Do_PopCurTop += 10;
                    }
                }
				else
				{
					if(0 == Do_PopCurBottom)
					{ 
                        Do_PopCurBottom = 1;
                    }
					else 
					{
                        Do_PopCurBottom = 0;
                    }
                }
            }
			else if(POPUPTYPE_NONE == Do_Popon)
			{
                Do_PageMove(-1);
            }
			else if(POPUPTYPE_OKCLR == Do_Popon)
			{
                if(0 == Do_PopCurBottom)
				{ 
                    Do_PopCurBottom = 1;
                }
				else 
				{
                    Do_PopCurBottom = 0;
                }
            }
            break;

        case SWAP_KEY_RIGHT:												//　RIGHT 事件
        case SWAP_KEY_6:
            if(POPUPTYPE_STRINPUT == Do_Popon)
			{ 
                if(Do_PopCurTop < 40)
				{
                    Do_PopCurTop ++;
                    // Wraps within the row: 9 becomes 10, which ends in 0, so it goes back to 0.
                    if(0 == Do_PopCurTop%10)
					{
                        Do_PopCurTop -= 10;
                    }
                }
				else
				{
					if(0 == Do_PopCurBottom)
					{ 
                        Do_PopCurBottom = 1;
                    }
					else 
					{
                        Do_PopCurBottom = 0;
                    }
                }
            }
			else if(POPUPTYPE_NONE == Do_Popon)
			{ 
                Do_PageMove(1);
            }
			else if(POPUPTYPE_OKCLR == Do_Popon)
			{
                if(0 == Do_PopCurBottom)
				{
                    Do_PopCurBottom = 1;
                }
				else 
				{ 
                    Do_PopCurBottom = 0;
                }
            }
            break;

        case SWAP_KEY_CLR:												//　CLR 事件
            if(POPUPTYPE_STRINPUT == Do_Popon)
			{
                // Clear works as backspace, turning the last typed slot back into an underscore.
                // On an empty input it closes the popup and, on the main screen, drops the
                // connection that was opened for registration.
                if(Do_Nic_Cnt > 0)
				{
                    Do_Nic_Cnt --;
                    NicBuffer.setCharAt(Do_Nic_Cnt, '_');
                    Do_Nic[Do_Who] = NicBuffer.toString();
                }
				else
				{
                    Do_Popon = 0;
                    if(DO_MODE_MAIN == Do_Mode)
					{
                        Network_Close(0);
                    }
                }
            }
			else if(Do_Popon > 0)
			{
                // Clear is ignored while a connect or receive popup waits on the network.
                if((POPUPTYPE_CONNECT == Do_Popon) || (POPUPTYPE_RECEIVE == Do_Popon))
				{
                } 
				else 
				{
                    Do_Popon = 0;
                }
            }
			else
			{
                // With no popup, clear goes back one level. Going below level 0 frees the images
                // (except the banner) and the buffers and marks the screen closed.
                if(--Do_Depth < 0)
				{
					for(int tem=0; tem<DOIMG_NUM; tem++)
					{					
					if(tem != 11)
					doimg[tem] = null;
					}
					Do_SendBuffer = null;
					Do_RecvBuffer = null;
					System.gc();
                    isUse = false;
                    break;
                }

                // Each screen's list data is held in shared arrays that later screens overwrite,
                // so returning to a server-backed screen requests its data again.
                Do_Mode = Do_Mode_List[Do_Depth];
				switch(Do_Mode){
				case DO_MODE_MAIN:
                    Do_NetState = NETSTATE_NONE;
                    Network_Close(0);
                    Do_Who = 0;
                    Do_SetTextData();
					break;
				case DO_MODE_GAMER_INFO:
                    Do_MaxList = 2;
                    Do_MakePacket(INDEX_CLPACKET_USER_INFO);
					break;
				case DO_MODE_GAME_LIST:
                    Do_MakePacket(INDEX_CLPACKET_GAME_LIST);
					break;
				case DO_MODE_FRIEND_LIST:
                    Do_MakePacket(INDEX_CLPACKET_FRIEND_LIST);
					break;
				}
            }
            break;

        case SWAP_KEY_OK:												//　OK 事件
        case SWAP_KEY_5:
            KeyProc_Ok();
            break;

        case SWAP_KEY_STAR:												//　*事件
            // On the friend list, * opens text input to add a friend by name.
            if(DO_MODE_FRIEND_LIST == Do_Mode)
			{
                if(POPUPTYPE_NONE == Do_Popon)
				{
                    Do_SetPopup(POPUPTYPE_STRINPUT, 3);
                }
            }
            break;
        case SWAP_KEY_1:												//　1事件
            if(POPUPTYPE_OKCLR == Do_Popon)
			{
                Do_PopCurBottom = 0;
                KeyProc_Ok();
            }
            break;
        case SWAP_KEY_SHARP:	
            if(DO_MODE_FRIEND_LIST == Do_Mode)
			{
                if(POPUPTYPE_NONE == Do_Popon)
                {
                    // # asks whether to delete the selected friend; the name is copied into
                    // Do_Nic[1] first, and the confirm handler sends the delete request.
                    if(Do_Cur[Do_Depth] < Do_MaxList)
                    {
			            Do_Nic[1] = new String(Do_Str_Left[Do_Cur[Do_Depth]]);
		                Do_SetPopup(POPUPTYPE_OKCLR, 6);
					}
                }
            }
            break;
        }
    }

    /**
     * Acts on OK or 5 according to the popup and mode; the 1 and 2 keys also end up here after
     * setting the confirm button.
     */
    void KeyProc_Ok()
    {
        if(POPUPTYPE_NONE == Do_Popon)
		{
            switch(Do_Mode)
			{
			case DO_MODE_MAIN:
                // Row 1 of the main menu needs the server, so it asks before connecting. Rows 0
                // and 2 open modes 1 and 3 (mission list and info) directly.
                if(1 == Do_Cur[Do_Depth])
				{
                    Do_SetPopup(POPUPTYPE_OKCLR, 0);
                }
				else
				{ 
                    Do_SetMode(1+Do_Cur[Do_Depth]);
                }
				break;		
			case DO_MODE_MISSION_LIST:
                if(Do_Cur[Do_Depth] < Do_MaxList)
                {
                    Do_SetPopup(POPUPTYPE_OK, 0);
				}
				break;
			case DO_MODE_GAMER_INFO:
                Do_Who = Do_Cur[Do_Depth];
                // Row 0 requests the game list (index 2) and row 1 the friend list (index 4).
                // Do_Who takes the row, so the friend side's nickname is used from then on.
                Do_MakePacket(INDEX_CLPACKET_GAME_LIST + (Do_Cur[Do_Depth]*2));
				break;
			case DO_MODE_GAME_LIST:
                if(Do_Cur[Do_Depth] < Do_MaxList){
                    Do_OnGameId = Do_Str_Code[Do_Cur[Do_Depth]];
                    Do_MakePacket(INDEX_CLPACKET_GAME_LIST + 1);
                }
                break;		
			case DO_MODE_FRIEND_LIST:
                if(Do_Cur[Do_Depth] < Do_MaxList){
                    // Choosing a friend puts the friend's name into Do_Nic[1] and requests a game
                    // list, so the id field carries the friend's name instead of the player's.
                    Do_Nic[1] = new String(Do_Str_Left[Do_Cur[Do_Depth]]);
                    Do_MakePacket(INDEX_CLPACKET_GAME_LIST);
                }
                break;
            }
        } else if(POPUPTYPE_OK == Do_Popon)
		{
            // An OK popup on the friend list follows a successful add or delete, so the list is
            // fetched again.
            if(DO_MODE_FRIEND_LIST == Do_Mode)
			{
                Do_MakePacket(INDEX_CLPACKET_FRIEND_LIST);
                Do_SetPopup(POPUPTYPE_RECEIVE, 0);
            }
			else
			{ 
                Do_Popon = 0;
            }
        } else if(POPUPTYPE_OKCLR == Do_Popon){ 
            if(Do_PopCurBottom > 0)
			{ 
                Do_Popon = 0;
            } 
			else 
			{
                if(DO_MODE_MAIN == Do_Mode){ 
                    Do_SetPopup(POPUPTYPE_CONNECT, 0);
                    // On the main screen, confirming "yes" sends the user-info request if a
                    // connection is already in a network state; otherwise it starts the
                    // connection.
                    if(NETSTATE_RECV_LENGTH == Do_NetState)
					{ 
                        Do_MakePacket(INDEX_CLPACKET_USER_INFO);
                    } 
					else if(NETSTATE_NONE == Do_NetState)
					{
						 Network_Connect(); 
                    }
                }
				else if(DO_MODE_FRIEND_LIST == Do_Mode)
				{ 
                    Do_MakePacket(INDEX_CLPACKET_FRIEND_DEL);
                }
            }
        } else if(POPUPTYPE_STRINPUT == Do_Popon)
		{ 
            if(Do_PopCurTop < 40)
			{
                // A grid pick writes the next of the 8 slots. The eighth character moves the
                // cursor to the left button, ready to confirm.
                if(Do_Nic_Cnt < 8)
				{
                    NicBuffer.setCharAt(Do_Nic_Cnt, STRCODE.charAt(Do_PopCurTop));
                    Do_Nic[Do_Who] = NicBuffer.toString();
                    if(++Do_Nic_Cnt == 8){ 
                        Do_PopCurTop = 40;
                        Do_PopCurBottom = 0;
                    }
                }
            } 
			else 
			{
                if(Do_PopCurBottom > 0)
				{ 
                    Do_Popon = 0;
                    if(DO_MODE_MAIN == Do_Mode)
					{ 
                        Network_Close(0);
                    }
                } 
				else if(Do_Nic_Cnt > 0)
				{
                    if(DO_MODE_MAIN == Do_Mode)
					{ 
                        Do_MakePacket(INDEX_CLPACKET_REGISTER);
                    } 
					else 
					{ 
                        Do_MakePacket(INDEX_CLPACKET_FRIEND_REGISTER);
                    }
                }
            }
        }
    }

    /**
     * Moves the list cursor up or down, wrapping over DO_LISTINFO's row count for the mode. For
     * example, on the main menu (3 rows), going up from 0 gives 2.
     */
    void Do_CurMove(int dir)
    {
		switch(dir)
		{
		case DIR_LEFTUP:
            Do_Cur[Do_Depth]--;
            if(Do_Cur[Do_Depth] < 0)
            {
				Do_Cur[Do_Depth] = DO_LISTINFO[Do_Mode][1] - 1;
            }
            break;

        case DIR_RIGHTDOWN:
            Do_Cur[Do_Depth]++;
            if(Do_Cur[Do_Depth] > (DO_LISTINFO[Do_Mode][1] - 1))
            {
				Do_Cur[Do_Depth] = 0;
            }
            break;
        }
    }

    /**
     * Changes page only on paged lists and on the info screen, wrapping at both ends. Going back
     * from page 0 jumps to Do_TotalPage, which for server lists is already the last page index.
     */
    void Do_PageMove(int dir)
    {
        // Page Text
        if(((6 == DO_LISTINFO[Do_Mode][4]) || (DO_MODE_INFO == Do_Mode)))
		{
            TempInt = Do_Page[Do_Depth] + dir;
            if(TempInt < 0)
			{
                TempInt = Do_TotalPage;
            }
			else if(DO_MODE_INFO == Do_Mode)
			{
                // Do_TotalPage is a page count here (2), not a last index, so 2 wraps back to 0.
                if(TempInt >= Do_TotalPage)
				{
                    TempInt = 0;
                }
            } 
			else if(TempInt > Do_TotalPage)
			{
                TempInt = 0;
            }
            if(TempInt != Do_Page[Do_Depth])
			{ 
                Do_Page[Do_Depth] = TempInt;
                Do_Cur[Do_Depth] = 0;
                // Pages at level 1 (local missions or info) are rebuilt locally; deeper lists are
                // requested from the server for the new page, with a waiting popup.
                if(1 == Do_Depth)
				{ 
                    Do_SetTextData();
                } 
				else 
				{
					switch(Do_Mode)
					{
					case DO_MODE_MISSION_LIST:
                        Do_MakePacket(INDEX_CLPACKET_CHALLENGE_LIST);
						break;
					case DO_MODE_GAME_LIST:
                        Do_MakePacket(INDEX_CLPACKET_GAME_LIST);
						break;
					case DO_MODE_FRIEND_LIST:
                        Do_MakePacket(INDEX_CLPACKET_FRIEND_LIST);
						break;
                    }
                    Do_SetPopup(POPUPTYPE_RECEIVE, 0);
                }
            }
        }
    }

    //----------------------------------------------------------//
    // setting main view
    void Do_DrawLayout()
    {
		Root.root.menu.draw_BackGround(front_gr, 0);
        Set_Color(108, 113, 122);
        Draw_Rect(Do_Ix, Do_Iy+10, Do_Ix+175, Do_Iy+192);
        Set_Color_One(0);
        Fill_Rect(Do_Ix+1, Do_Iy+11, Do_Ix+174, Do_Iy+191);
        Do_DrawBar(0);
        Do_DrawBar(1);
        Copy_Image(Do_Ix+17 - (doimg[9+Do_Who].getWidth()>>1), Do_Iy+3, doimg[9+Do_Who]);

        int do_i;
		int do_j;
        // write Main title
        // 阴影
        SetFontType(S_FONT_LARGE, 2, S_GR_TRANSPARENT, S_ALIGN_LEFT);
        for(do_i=0; do_i<3; do_i++)
		{
	        for(do_j=0; do_j<3; do_j++)
			{
	            Draw_Str(Do_Ix+31+do_j, Do_Iy+5+do_i, DO_STRDATA[Do_Mode]);
	        }
        }
        // 正题目
        SetFontType(S_FONT_LARGE, 0, S_GR_TRANSPARENT, S_ALIGN_LEFT);
        Draw_Str(Do_Ix+32, Do_Iy+6, DO_STRDATA[Do_Mode]);
        if(DO_MODE_INFO != Do_Mode)
		{
	        // Page
	        if(6 == DO_LISTINFO[Do_Mode][4])
			{
	            // Print Arrow
                Copy_Image(Do_Ix+65, Do_Iy+50, doimg[8]);                            		// Arrow_Right
                Copy_Image_Dir(Do_Ix+111, Do_Iy+50, doimg[14], 1);                        	// ARROW_LEFT
	            // Page Text
	            SetFontType(S_FONT_LARGE, 3, S_GR_TRANSPARENT, 1);
                // Pages are zero-based internally, so page 0 of last index 2 shows as "1/3".
                String page_str = new String((1+Do_Page[Do_Depth])+"/"+(1+Do_TotalPage));
				Draw_Str(m_lcdwidth_half, Do_Iy+DO_LISTINFO[Do_Mode][0]-DO_LINE_OFFSET, page_str);
			}
			// OK
            if(DO_MODE_FRIEND_LIST == Do_Mode)
			{
                Draw_Str(m_lcdwidth_half, Do_Iy+50, "*:登录               #:取消");
			}

			// Text
	        for(do_i=0; do_i<DO_LISTINFO[Do_Mode][2]; do_i++){
		        // The label/value lines start at DO_OFFSET and are 19 pixels apart; label and
		        // value are drawn at opposite edges of each line.
		        Do_TempNum = Do_Iy + DO_OFFSET + (do_i*(13 + 6));
                SetFontType(S_FONT_LARGE, 3, S_GR_TRANSPARENT, S_ALIGN_LEFT);
	            Draw_Str(Do_Ix+7, Do_TempNum, DO_STRDATA[DO_LISTINFO[Do_Mode][3] + do_i]);
                SetFontType(S_FONT_LARGE, 2, S_GR_TRANSPARENT, S_ALIGN_RIGHT);
		        Draw_Str(Do_Ix+169, Do_TempNum, Do_Str_Top[do_i]);
                Set_Color(228, 228, 228);
                Fill_Rect(Do_Ix+7, Do_TempNum+13, Do_Ix+168, Do_TempNum+(LINEHEIGHT-1));
	        }

    	    // Box
        	for(do_i=0; do_i<DO_LISTINFO[Do_Mode][1]; do_i++)
			{
	            Do_DrawBox(6, DO_LISTINFO[Do_Mode][0]+(do_i*(LINEHEIGHT+4)), 163, 15, 0);
                Do_DrawList(do_i);
	        }

	        // OK
	        Copy_Image(m_lcdwidth_half - (doimg[5].getWidth()>>1), Do_Iy+188, doimg[5]);
		}
    }

    /**
     * Draws one frame unless a reply is being parsed. The cursor row is redrawn highlighted over
     * the plain rows, and any popup is drawn last, on top.
     */
    void Do_View()
    {
		if ( m_is_draw == false ) return;	
        Do_DrawLayout();

        if(DO_MODE_INFO != Do_Mode)
		{
            Do_DrawBox(6, DO_LISTINFO[Do_Mode][0]+(Do_Cur[Do_Depth]*(LINEHEIGHT+4)), 163, 15, 1);
            Do_DrawList(Do_Cur[Do_Depth]);
        }
		else if(DO_MODE_INFO == Do_Mode)
		{
            // Keeps the info page at 0 or 1, since DO_STRDATA has only two info texts (28 and 29).
            if(Do_Page[Do_Depth] > 1)
			{
                Do_Page[Do_Depth] = 1;
            }
            //page
            Copy_Image(Do_Ix+65, Do_Iy+DO_OFFSET, doimg[8]);                     	// ARROW_RIGHT
            Copy_Image_Dir(Do_Ix+111, Do_Iy+DO_OFFSET, doimg[14], 1);                   // ARROW_LEFT
            SetFontType(S_FONT_LARGE, 3, S_GR_TRANSPARENT, 1);
            // Do_TotalPage is 2 here, so the counter reads "1/2" or "2/2".
            String page_str = new String((1+Do_Page[Do_Depth])+"/"+Do_TotalPage);
            Draw_Str(m_lcdwidth_half, Do_Iy+(DO_OFFSET-1), page_str);

            Do_MultiText = new String(DO_STRDATA[28+Do_Page[Do_Depth]]);
            Do_DrawMultiLine(4);
            Copy_Image(m_lcdwidth_half - (doimg[6].getWidth()>>1), Do_Iy+188, doimg[6]);
        }

        if(++Do_Frame == 4)
		{
            Do_Frame =0;
        }

        // Pop Up setting
        if(Do_Popon > 0)
		{
            Do_DrawPopup();
        }

    }

    /**
     * Applies a mission clear once. The mission's points (column 2 of the mission table) are added
     * to both the points total and the unsent points, and the mission is marked in the cleared and
     * unreported bits. The result is saved and the banner started. A mission whose bit is already
     * set is ignored.
     */
    void Do_SetMissionClear(int index)
    {
        if(0 == ((Do_PhoneData[4]>>index)&1))
		{ 
            Do_PhoneData[0] += CDomission.DO_MISSION_CODE[index][2];
            Do_PhoneData[1]++;
            Do_PhoneData[3] += CDomission.DO_MISSION_CODE[index][2];
            Do_PhoneData[4] |= (1<<index);
            // Also marks the mission as unreported for the next user-info packet.
            Do_PhoneData[5] |= (1<<index);
            // Kept so Do_DrawList can mark the newest cleared mission on the mission list.
            Do_New = CDomission.DO_MISSION_CODE[index][0];
            Do_SaveDo();
            Do_EventFrame = EVENTVIEW_FRAME;
        }
    }

	/**
	 * Marks cleared every mission whose code (column 0) matches a code the server reported and
	 * whose bit is not yet set, adding its points. Unsent points and unreported bits are left
	 * unchanged, and the caller saves.
	 */
	void Do_SetCodeClear(int miss_code)
    {
        for(int count=0; count<12; count++)
		{
            if((miss_code == CDomission.DO_MISSION_CODE[count][0]) && (0 == ((Do_PhoneData[4]>>(count))&1)))
			{
                Do_PhoneData[0] += CDomission.DO_MISSION_CODE[count][2];
                Do_PhoneData[1]++;
                Do_PhoneData[4] |= (1<<count);
            }
        }
    }


    //----------------------------------------------------------//
    // For Event-Mission Clear

    void DO_clearPopup()
    {
        int _ani;
        switch(Do_EventFrame)
		{
		case 0:
		case (EVENTVIEW_FRAME):
			_ani = -10;
			break;
		case (EVENTVIEW_FRAME-1):
		case 1:
            _ani = -20;
			break;
		default:
            _ani = -30;
			break;
		}
        Copy_Image(m_lcdwidth_half - (doimg[11].getWidth()>>1), m_lcdheight+_ani, doimg[11]);
        Do_EventFrame--;
    }


    //----------------------------------------------------------//
    // Popup Management
    void Do_SetMode(int mode)
    {
        if(mode != Do_Mode)
		{
            // Network_Close sets the level to -1 before returning to the main menu, so nothing is
            // pushed and the menu lands at level 0.
            if(Do_Depth >= 0)
			{
                Do_Mode_List[Do_Depth] = Do_Mode;
            }
            Do_Mode = mode;
            Do_Depth++;
            Do_Cur[Do_Depth] = 0;
            Do_Page[Do_Depth] = 0;
        }
        Do_SetTextData();
        Do_Popon = POPUPTYPE_NONE;
    }

    /**
     * Type 0 draws the top bar at the panel's top and type 1 the bottom bar 185 pixels lower. The
     * middle is tiled every 2 pixels, with end caps on both sides; the right cap is placed to end
     * at x+176.
     */
    void Do_DrawBar(int type)
    {
        Do_TempNum = Do_Iy + (185 * type);

        for(int do_i=7; do_i<169; do_i+=2)
		{
            Copy_Image(Do_Ix+do_i, Do_TempNum, doimg[type]);
        }
        Copy_Image(Do_Ix, Do_TempNum, doimg[type+2]);
        Copy_Image_Dir(Do_Ix+176, Do_TempNum, doimg[type+2+13], 1);
    }

    /**
     * Draws a box whose two overlapping outlines form its border. Any type above 0 fills it in the
     * highlight colour; type 0 fills it light grey.
     */
    void Do_DrawBox(int x, int y, int w, int h, int type)
    { 
        Set_Color(215, 215, 215);
        Draw_Rect(Do_Ix+x-1, Do_Iy+y, Do_Ix+x+w+1, Do_Iy+y+h);
        Draw_Rect(Do_Ix+x, Do_Iy+y-1, Do_Ix+x+w, Do_Iy+y+h+1);
        if(type > 0){
            Set_Color_One(0);
            Fill_Rect(Do_Ix+x, Do_Iy+y, Do_Ix+x+w, Do_Iy+y+h);
            Set_Color(152, 221, 97);
            Fill_Rect(Do_Ix+x, Do_Iy+y, Do_Ix+x+w, Do_Iy+y+h);
        } else { 
            Set_Color(231, 231, 231);
            Fill_Rect(Do_Ix+x, Do_Iy+y, Do_Ix+x+w, Do_Iy+y+h);
        }
    }

    /**
     * Fills the shared row arrays for screens built from local data. The main menu shows the four
     * phone counters and three menu entries. The mission list, at level 1, lists the 12 local
     * missions in pages of up to 6.
     */
    void Do_SetTextData()
    {
        int do_i;

		switch(Do_Mode){
        case DO_MODE_MAIN:
            Do_Str_Top[0] = new String(Do_PhoneData[0]+DO_STRDATA[19]);									// Phone Data
            // 12 is the number of missions in the local table; the other counters in this file
            // also loop over 12.
            Do_Str_Top[1] = new String(Do_PhoneData[1] + "/" + 12 + DO_STRDATA[20]);
            Do_Str_Top[2] = new String(Do_PhoneData[2]+DO_STRDATA[18]);
            Do_Str_Top[3] = new String(Do_PhoneData[3]+DO_STRDATA[18]);

            for(do_i=0; do_i<3; do_i++)
			{
                Do_Str_Left[do_i] = new String(DO_STRDATA[1+do_i]);
            }
            Do_MaxList = 3;
			break;
		case DO_MODE_MISSION_LIST:	// Mission List
            if(1 == Do_Depth){
                Do_TotalPage = 1;
			    Do_Str_Top[0] = new String("经典小游戏2");
                // Page 0 holds missions 0 to 5 and page 1 holds missions 6 to 11, since min(6,
                // 12-6*1) = 6.
                TempInt = Math.min(6, 12 - Do_Page[Do_Depth]*6);
                for(do_i=0; do_i<TempInt; do_i++){
                    Do_TempNum = do_i + Do_Page[Do_Depth]*6;
                    Do_Str_Left[do_i] = new String(CDomission.DO_MISSION_NAME[Do_TempNum]);
                    Do_Str_Code[do_i] = CDomission.DO_MISSION_CODE[Do_TempNum][1]*10 + ((Do_PhoneData[4]>>(Do_TempNum))&1);
                    Do_Str_Right[do_i] = new String(CDomission.DO_MISSION_CODE[Do_TempNum][2]+DO_STRDATA[18]);
                    // A code of 10 means column 1 is 1 and the mission is not cleared, so its
                    // description is hidden; once cleared, the code becomes 11 and the real text
                    // shows.
                    if(10 == Do_Str_Code[do_i]){ 
                        Do_Str_Text[do_i] = new String(HIDDEN_SUBJECT_TEXT);
                    } else {
                        Do_Str_Text[do_i] = new String(CDomission.DO_MISSION_INFO[Do_TempNum]);
                    }
                }
                Do_MaxList = Math.min(6, 12 - Do_Page[Do_Depth]*6);
            }
			break;
		case DO_MODE_INFO:		// info
            Do_TotalPage = 2;
			break;
        }
    }

    /**
     * Draws one row if it holds data. Screens with no paging centre the entry. The mission list
     * adds a check box and hidden-mission label. Paged lists also show the right-hand value.
     */
    void Do_DrawList(int cur)
    {
        if(cur < Do_MaxList)
		{
            if(0 == DO_LISTINFO[Do_Mode][4])
			{
                SetFontType(S_FONT_LARGE, 3, S_GR_TRANSPARENT, 1);
                Draw_Str(Do_Ix+(100 - 12), Do_Iy+2+DO_LISTINFO[Do_Mode][0]+(LINEHEIGHT+4)*cur, Do_Str_Left[cur]);
            }
			else if (DO_MODE_MISSION_LIST == Do_Mode)
			{
                Copy_Image(Do_Ix+7, Do_Iy+DO_LISTINFO[Do_Mode][0]+1+(18+1)*cur, doimg[12]);
                Set_Color_One(0);
                Fill_Rect(Do_Ix+9, Do_Iy+DO_LISTINFO[Do_Mode][0]+2+(18+1)*cur, Do_Ix+20, Do_Iy+DO_LISTINFO[Do_Mode][0]+2+(18+1)*cur+11);
                SetFontType(S_FONT_LARGE, 3, S_GR_TRANSPARENT, S_ALIGN_LEFT);
                if(Do_Str_Code[cur] == 10){
                    Draw_Str(Do_Ix+25, Do_Iy+DO_LISTINFO[Do_Mode][0]+2+(18+1)*cur, "{隐藏的任务}");
                } else {
                    Draw_Str(Do_Ix+25, Do_Iy+DO_LISTINFO[Do_Mode][0]+2+(18+1)*cur, Do_Str_Left[cur]);
                    // A last digit above 0 means cleared. The newest clear gets an extra marker,
                    // found by comparing Do_New with the code of the mission on this row of the
                    // current page.
                    if(Do_Str_Code[cur]%10 > 0){ 
                        Copy_Image(Do_Ix+7, Do_Iy+DO_LISTINFO[Do_Mode][0]+1+(18+1)*cur, doimg[12]);
                        if((1==Do_Depth) && (Do_New == CDomission.DO_MISSION_CODE[cur+Do_Page[Do_Depth]*6][0])){
                            Copy_Image(Do_Ix+4, Do_Iy+4+DO_LISTINFO[Do_Mode][0]+(18+1)*cur, doimg[13]);
                        }
                    }
                }
            } else { 
                SetFontType(S_FONT_LARGE, 3, S_GR_TRANSPARENT, S_ALIGN_LEFT);
                Draw_Str(Do_Ix+8, Do_Iy+2+DO_LISTINFO[Do_Mode][0]+(LINEHEIGHT+4)*cur, Do_Str_Left[cur]);
            }

            // Right Text
            if(6 == DO_LISTINFO[Do_Mode][4])
			{
                SetFontType(S_FONT_LARGE, 2, S_GR_TRANSPARENT, S_ALIGN_RIGHT);
                Draw_Str(Do_Ix+169, Do_Iy+2+DO_LISTINFO[Do_Mode][0]+(LINEHEIGHT+4)*cur, Do_Str_Right[cur]);
            }
        }
    }

    /**
     * Wraps Do_MultiText into lines and draws them 15 pixels apart. Type 1 centres them on the
     * screen and type 4 left-aligns them at the popup inset. Character widths come from
     * m_basic_font, so SetFontType must have run before this call.
     */
    void Do_DrawMultiLine(int type)
    {
        String[] _line = new String[8];
        int _lineWidth = 0;
        int _lineNum = 0;
        int _i;
        int char_width;


	    char[] tochar = Do_MultiText.toCharArray();
	    int offset = 0;
        for(_i = 0; _i < tochar.length; _i++ )
		{
            char_width = m_basic_font.charWidth( tochar[_i] );
            // Wraps when the next character would pass 140 pixels; a leading space on a new line
            // is skipped. Up to 8 lines are kept, and the eighth holds the rest of the text.
            if( _lineWidth > (TEXTWIDTH-char_width) && _lineNum < _line.length - 1 )
			{
                _line[_lineNum] = new String(tochar, offset, _i - offset);
                _lineWidth = 0;
                offset = _i;
                _lineNum++;
                if(' ' == tochar[offset]){
                    offset++;
                }
            }
            _lineWidth += char_width;
        }
        // The last partial line is added; when text ends exactly at a break, it is empty.
        if(offset <= tochar.length)
		{
            _line[_lineNum] =  new String(tochar, offset, _i - offset);
        }

        // Text starts lower on the info screen, below its page counter, than in popups.
        if(DO_MODE_INFO == Do_Mode)
		{
            TempInt = 50;
        } 
		else
		{
            TempInt = DO_OFFSET+6;
        }
        SetFontType(S_FONT_LARGE, 2, S_GR_TRANSPARENT, type);

        for(_i=0; _i<(_lineNum+1); _i++)
		{
            if(type == 1){
                Draw_Str(m_lcdwidth_half, Do_Iy+TempInt+(_i*LINEHEIGHT), _line[_i]);
            } else if(type == 4){
                Draw_Str(Do_Ix+POPTEXT_INITX, Do_Iy+TempInt+(_i*LINEHEIGHT), _line[_i]);
            }
        }
    }

    /**
     * Opens a popup and resets both of its cursors. Text input also resets the 8-slot name to
     * underscores and clears the typed count.
     */
    void Do_SetPopup(int type, int message)
    {
        if(POPUPTYPE_STRINPUT == type)
		{
			NicBuffer = new StringBuffer("________");
            Do_Nic[Do_Who] = NicBuffer.toString();
            Do_Nic_Cnt = 0;
        }
        Do_Popon = type;
        Do_PopCurTop = 0;
        Do_PopCurBottom = 0;
        Do_PopMessage = message;
    }

    /**
     * Draws the popup: its frame, title and message text, then the controls for its type. Message
     * 4 has no case, so it shows whatever Do_MultiText already holds, which is the error text set
     * by DO_parseData.
     */
    void Do_DrawPopup()
    {
        Do_DrawBox(6, 11, 163, 180, 2);
        Set_Color_One(0);
        Fill_Rect(Do_Ix+6, Do_Iy+11, Do_Ix+169, Do_Iy+191);
        Do_DrawBox(6, 11+4, 163, 10, 0);
        SetFontType(S_FONT_LARGE, 2, S_GR_TRANSPARENT, 1);
        Draw_Str(m_lcdwidth_half, Do_Iy+(11+4), "info");

        switch(Do_PopMessage){
        case 1:
            Do_MultiText = new String("第一次登录,请输入用户名.");														// "First ID",
            break;
        case 2:
            Do_MultiText = new String("用户名已存在,请重新输入.");                                                                                    // "Duplicate ID",
            break;
        case 3:
            Do_MultiText = new String("请输入要登录的朋友的用户名.");
            break;
        case 5:
            Do_MultiText = new String("完成朋友登录.");
            break;
        case 6:
            Do_MultiText = new String(Do_Str_Left[Do_Cur[Do_Depth]]+" 要从朋友栏里取消吗?");        // "from Friend List?",
            break;
        case 7:
            Do_MultiText = new String("结束取消.");
            break;
        case 8:
            Do_MultiText = new String("接续失败.");
            break;
        }
        if(Do_PopMessage > 0)
		{
            Do_DrawMultiLine(1);
        }

        int do_i;
        switch(Do_Popon)
		{
		case POPUPTYPE_OK:
            // On the mission list, an OK popup shows the description of the row under the cursor.
            if(null != Do_Str_Text[Do_Cur[Do_Depth]])
			{
				Do_MultiText = new String(Do_Str_Text[Do_Cur[Do_Depth]]);
            }

            if(1 == Do_Mode)
			{
                Do_DrawMultiLine(4);
            }

            // OK Box
            Do_DrawBox(64, 189-20, 47, 12, 1);
            SetFontType(S_FONT_LARGE, 2, S_GR_TRANSPARENT, 1);
            Draw_Str(m_lcdwidth_half, Do_Iy+189-19, DO_STRDATA[24]);
			break;
        case POPUPTYPE_OKCLR:
            SetFontType(S_FONT_LARGE, 2, S_GR_TRANSPARENT, 1);
            if(0 == Do_Mode)
			{ 
                Draw_Str(m_lcdwidth_half, Do_Iy+65, "要接续到魔比克");
                Draw_Str(m_lcdwidth_half, Do_Iy+65+15, "玩家服务器吗?");
                Draw_Str(m_lcdwidth_half, Do_Iy+65+45, "(接续时发生");
                Draw_Str(m_lcdwidth_half, Do_Iy+65+60, "通信费.)");
            }
            for(do_i=0; do_i<2; do_i++)
			{ 
                Do_DrawBox(37+(do_i*57), 189-20, 47, 12, (Do_PopCurBottom == do_i)?1:0);
                SetFontType(S_FONT_LARGE, 2, S_GR_TRANSPARENT, 1);
                Draw_Str(Do_Ix+38+24+(do_i*57), Do_Iy+189-19, DO_STRDATA[26+do_i]);
            }
			break;
        case POPUPTYPE_STRINPUT:
            Do_DrawBox(16, 60+10, 143, 20, 0);
            SetFontType(S_FONT_LARGE, 2, S_GR_TRANSPARENT, 1);
            Draw_Str(m_lcdwidth_half, Do_Iy+(60+10+5), NicBuffer.toString());
            for(do_i=0; do_i<40; do_i++)
			{
                // Lays out a 10x4 grid of 16-pixel cells; the % is applied before the shift. For
                // example, character 23 sits at column 3 and row 2, giving x 10+48 = 58 and y
                // 100+32 = 132.
                Do_DrawBox(10+(do_i%10<<4), 100+((do_i/10)<<4), 11, 11, (do_i == Do_PopCurTop)?1:0);
                SetFontType(S_FONT_LARGE, 2, S_GR_TRANSPARENT, 1);
                Draw_Str(Do_Ix+16+(do_i%10<<4), Do_Iy+101+((do_i/10)<<4), "" + STRCODE.charAt(do_i));
            }
            for(do_i=0; do_i<2; do_i++)
			{ 
                // The buttons are highlighted only while the cursor is on the button row (40 or
                // more).
                Do_DrawBox(37+(do_i*57), 189-20, 47, 12, (Do_PopCurBottom == do_i && Do_PopCurTop > 39)?1:0);
                SetFontType(S_FONT_LARGE, 2, S_GR_TRANSPARENT, 1);
                Draw_Str(Do_Ix+38+24+(do_i*57), Do_Iy+189-19, DO_STRDATA[24+do_i]);
            }
            break;
        case POPUPTYPE_CONNECT:
            SetFontType(S_FONT_LARGE, 2, S_GR_TRANSPARENT, 1);
            Draw_Str(m_lcdwidth_half, m_lcdheight_half, "接续中…");
            break;
        case POPUPTYPE_RECEIVE:
            SetFontType(S_FONT_LARGE, 2, S_GR_TRANSPARENT, 1);
            Draw_Str(m_lcdwidth_half, m_lcdheight_half, "接续中…");
            break;
        }
    }

    /**
     * Left-aligns a value in a field of the given width by padding it with spaces, and leaves the
     * result in Do_TempStr. A value of 0 or more is formatted as a number; a negative value means
     * the text already in Do_TempStr is padded. For example, (2, 4) gives "2" plus three spaces.
     * Text longer than the field is kept as it is.
     */
    void Do_InsertField(int value, int amount)
    {
		StringBuffer tempstr_buffer = null;
        if(value >= 0){ 
            tempstr_buffer = new StringBuffer("" + value);
        } else {
            tempstr_buffer = new StringBuffer(Do_TempStr);
        }

        int _num = amount - tempstr_buffer.length();
        for(int count=0; count<_num; count++){
            tempstr_buffer.append(' ');
        }
        Do_TempStr = new String(tempstr_buffer);
    }

    /**
     * Drops an active connection while the host is paused and records that it did, for Do_Resume.
     */
    void Do_Pause()
    {
        if(NETSTATE_NONE != Do_NetState)
		{ 
			Network_Close(0);
            Net_Suspend = true;
        }
    }

    void Do_Resume()
    {
        if(true == Net_Suspend)
		{
			Net_Suspend = false;
            Do_SetPopup(POPUPTYPE_OK, 8);
        }
    }

    // Make Packet
    void Do_MakePacket(int packet_kind)
    {
        byte[] tobyte = null;
        StringBuffer send_tempstr = null;
        StringBuffer subject_tempstr = null;

        send_tempstr = new StringBuffer(DO_SENDHEADER[packet_kind]);

        // add member_id
        if((packet_kind != INDEX_CLPACKET_USER_INFO) && (packet_kind != 4))
		{ 
            if((packet_kind == INDEX_CLPACKET_REGISTER) || (packet_kind == INDEX_CLPACKET_FRIEND_REGISTER)){ 
                // For registration, only the typed characters are kept, and Do_InsertField pads
                // them with spaces instead of the underscores.
                Do_TempStr = new String( Do_Nic[Do_Who].toCharArray(), 0, Do_Nic_Cnt );
            } else {
                Do_TempStr = new String(Do_Nic[Do_Who]);
            }
            Do_InsertField(-1, 8);
            send_tempstr.append(Do_TempStr);
        }

        // add game_id
        if(INDEX_CLPACKET_USER_INFO == packet_kind)
		{
            Do_InsertField(2, 4);
            send_tempstr.append(Do_TempStr);
        }else if(INDEX_CLPACKET_CHALLENGE_LIST == packet_kind)
		{
            Do_InsertField(Do_OnGameId, 4);
            send_tempstr.append(Do_TempStr);
        }

        // add page_data
        if((packet_kind == INDEX_CLPACKET_GAME_LIST) || (packet_kind == INDEX_CLPACKET_CHALLENGE_LIST) || (packet_kind == INDEX_CLPACKET_FRIEND_LIST))
		{
            // Pages are sent one-based, followed by the page size of 6.
            Do_InsertField(Do_Page[Do_Depth]+1, 4);
            send_tempstr.append(Do_TempStr);
            Do_InsertField(PAGELINE_MAX, 4);
            send_tempstr.append(Do_TempStr);
        }
        // add finish mission_data
        if(INDEX_CLPACKET_USER_INFO == packet_kind)
		{
            // Lists the missions flagged in Do_PhoneData[5]: first their count, then each code.
            // For example, with two flagged missions the body is 2+4+4+4+4 = 18 bytes, so the
            // total length field is 37.
            int _cnt = 0;
            subject_tempstr = new StringBuffer();
            for(int i=0; i<12; i++)
			{
                if(((Do_PhoneData[5]>>i)&1) == 1)
				{
                    _cnt++;
                    Do_InsertField(CDomission.DO_MISSION_CODE[i][0], 4);
                    subject_tempstr.append(Do_TempStr);
                }
            }
			Do_InsertField(_cnt, 4);
			send_tempstr.append(Do_TempStr);
            if(_cnt > 0)
			{
                send_tempstr.append(subject_tempstr.toString());
            }
		}

        Do_SendBuffer = null;
        Do_SendBuffer = new byte[DO_SENDBUFFER_SIZE];

        System.arraycopy(PACKET_MOBICLE_HEADER.getBytes(), 0, Do_SendBuffer, 0, 2);
        // The length field counts the 19-byte header as well as the body.
        Do_SendBuffer_Len = send_tempstr.length() + DO_SEND_HEADER_LENGTH;
        Do_InsertField(Do_SendBuffer_Len, 4);
        tobyte = Do_TempStr.getBytes();
        System.arraycopy(tobyte, 0, Do_SendBuffer, 2, tobyte.length);
        System.arraycopy(PACKET_VENDOR_HEADER.getBytes(), 0, Do_SendBuffer, 6, 3);
        System.arraycopy(Do_Min.getBytes(), 0, Do_SendBuffer, 9, Do_Min.length());
        tobyte = send_tempstr.toString().getBytes();
        System.arraycopy(tobyte, 0, Do_SendBuffer, 19, tobyte.length);

        if(INDEX_CLPACKET_CONNECTION_KEEP != packet_kind)
            Do_SetPopup(POPUPTYPE_RECEIVE, 0);
        Do_SendPacket();
    }

    // Send Packet
    void Do_SendPacket()
    {
		try
		{
			dos.write(Do_SendBuffer, 0, Do_SendBuffer_Len);
			dos.flush();
            if(false == Closed)
			{
                Do_RecvBuffer_Len = 6;
                Do_NetState = NETSTATE_RECV_LENGTH;
                Packet_Reserve = PACKET_RESERVE_READHEADER;
            }
		}catch(Exception e){
			System.out.println(e);
			Network_Close(1);
		}
    }

    // Receive Packet
    void Do_RecvLength(){
		try{
            // The header is read whole, however many segments it arrives in.
            dis.readFully(Do_RecvBuffer, 0, Do_RecvBuffer_Len);
            Recvd_Length = Do_RecvBuffer_Len;
            Do_TempStr = new String(Do_RecvBuffer, 2, 4).trim();
            int _len = Integer.parseInt(Do_TempStr) - 6;
            // Keeps the next read inside Do_RecvBuffer (768 bytes); a length below 6 or beyond the
            // buffer throws here, and the connection is closed with the error popup.
            if(_len < 0 || _len > Do_RecvBuffer.length)
            {
                throw new IllegalArgumentException("packet length out of range: " + _len);
            }
            Do_RecvBuffer_Len = _len;
            Do_NetState = NETSTATE_RECV_DATA;
            Do_RecvData();
		}catch(Exception e){
			System.out.println(e);
			// A connection the player closed already ends quietly.
			if(false == Closed) Network_Close(1);
		}
    }

    /**
     * Reads the whole body into Do_RecvBuffer and parses it, then arms the next header read so the
     * run loop waits for the following reply.
     */
    void Do_RecvData(){
		try{
            dis.readFully(Do_RecvBuffer, 0, Do_RecvBuffer_Len);
            Recvd_Length = Do_RecvBuffer_Len;
            if(1 == DO_parseData()){ 
                Do_RecvBuffer_Len = DO_RECV_HEADER_LENGTH;
                Do_NetState = NETSTATE_RECV_LENGTH;
                Packet_Reserve = PACKET_RESERVE_READHEADER;
            }
		}catch(Exception e){
			System.out.println(e);
			m_is_draw = true;
			if(false == Closed) Network_Close(1);
		}
    }

    // Parsing Packet
    int DO_parseData()
    {
		m_is_draw = false;
        int _code = -1;
        Do_TempStr = new String(Do_RecvBuffer, 0, 2);
        if(0 == Do_TempStr.compareTo(SRPACKET_NOREGI_USER))
		{
            Do_SetPopup(POPUPTYPE_STRINPUT, 1);
        }
		else if(0 == Do_TempStr.compareTo(SRPACKET_USER_REGI_SUCCESS))
		{ 
            Do_MakePacket(INDEX_CLPACKET_USER_INFO);
        }
		else if(0 == Do_TempStr.compareTo(SRPACKET_FRREGI_SUCCESS))
		{ 
            Do_SetPopup(POPUPTYPE_OK, 5);
        }
		else if(0 == Do_TempStr.compareTo(SRPACKET_FRDEL_SUCCESS))
		{ 
            Do_SetPopup(POPUPTYPE_OK, 7);
        }
		else if(0 == Do_TempStr.compareTo(SRPACKET_USER_INFO))
		{
            // User-info body offsets: nickname 2 to 9, total points 10 to 17, then fields at 18,
            // 26 and 30. The mission count is at 34 to 37 and 4-character codes start at 38.
            int _start = PARSE_USERINFO[0];
            int _i;
            for(_i=0; _i<5; _i++)
			{
                String recv_tempstr = new String(Do_RecvBuffer, _start, PARSE_USERINFO[1+_i]).trim();
                if(0 == _i)
				{ 
                    Do_Nic[0] = new String(recv_tempstr);
                } 
				else if(1 == _i)
				{ 
                    Do_PhoneData[2] = Integer.parseInt(recv_tempstr);
                }
                Do_Str_Top[_i] = new String(recv_tempstr+PARSESTR[_i]);
                _start += PARSE_USERINFO[1+_i];
            }

            String recv_tempstr = new String(Do_RecvBuffer, _start, PARSE_USERINFO[_i]).trim();
            int _suc_miss_num = Integer.parseInt(recv_tempstr);

            _start += PARSE_USERINFO[_i];
            for(int _suc_miss_count=0; _suc_miss_count<_suc_miss_num; _suc_miss_count++)
			{
                recv_tempstr = new String(Do_RecvBuffer, _start, PARSE_USERINFO[_i]).trim();
                int _suc_miss_code = Integer.parseInt(recv_tempstr);
                Do_SetCodeClear(_suc_miss_code);
                _start += PARSE_USERINFO[_i];
                // Stops early if the next code would pass the end of the received body.
                if(_start + PARSE_USERINFO[_i] > Do_RecvBuffer_Len)
				{
                    break;
                }
            }
            // The server has now taken the unsent points and unreported missions, so both are
            // reset and saved.
            Do_PhoneData[3] = 0;
            Do_PhoneData[5] = 0;
            Do_SaveDo();

            Do_Str_Left[0] = new String(DO_STRDATA[4]);
            Do_Str_Left[1] = new String(DO_STRDATA[5]);
            Do_SetMode(DO_MODE_GAMER_INFO);
        }
		else if(0 == Do_TempStr.compareTo(SRPACKET_FRIEND_LIST))
		{
            _code = 0;
        }
		else if(0 == Do_TempStr.compareTo(SRPACKET_GAME_LIST))
		{ 
            _code = 1;
        }
		else if(0 == Do_TempStr.compareTo(SRPACKET_CHALLENGE_LIST))
		{
            _code = 2;
        }
		else if(0 == Do_TempStr.compareTo(SRPACKET_CONNECTION_KEEP))
		{ 
            Do_MakePacket(INDEX_CLPACKET_CONNECTION_KEEP);
        }

		else if(0 == Do_TempStr.compareTo(SRPACKET_ERROR))
		{ 
            String recv_tempstr = new String(Do_RecvBuffer, 2, 2);
            if(0 == recv_tempstr.compareTo(ERPACKET_FAIL_USER_REGISTER))
			{ 
                Do_SetPopup(POPUPTYPE_STRINPUT, 2);
            }
			else if(0 == recv_tempstr.compareTo(ERPACKET_FAIL_GAME_LIST))
			{ 
                Do_SetPopup(POPUPTYPE_OK, 8);
            }
			else if(0 == recv_tempstr.compareTo(ERPACKET_FAIL_CHALLENGE_LIST))
			{ 
                Do_SetPopup(POPUPTYPE_OK, 8);
            }
			else if(0 == recv_tempstr.compareTo(ERPACKET_FAIL_FRIEND_REGISTER))
			{
                Do_MultiText = new String(Do_RecvBuffer, 4, Math.max(0, Do_RecvBuffer_Len - 4));
                Do_SetPopup(POPUPTYPE_STRINPUT, 4);
            }
        }

        if(-1 == _code)
		{
			m_is_draw = true;
            return 1;
        }

        switch(_code)
		{
        case 0:
        case 1:
        case 2:
            // A list reply holds the title (width PARSESIZE[k]), 4 characters of current page, 4
            // characters of page count, then fixed-size records.
            String recv_tempstr = new String(Do_RecvBuffer, 2, PARSESIZE[_code]).trim();
            if(0 == _code)
			{ 
                Do_Str_Top[0] = new String(recv_tempstr+PARSESTR[4]);
            } 
			else if(DO_MODE_MISSION_LIST == _code)
			{ 
                Do_Str_Top[0] = new String(recv_tempstr+PARSESTR[0]);
            } 
			else 
			{
                Do_Str_Top[0] = new String(recv_tempstr);
            }
            int _start = 2 + PARSESIZE[_code];

            recv_tempstr = new String(Do_RecvBuffer, _start, 4).trim();
            Do_CurPage = Integer.parseInt(recv_tempstr);
            _start += 4;

            recv_tempstr = new String(Do_RecvBuffer, _start, 4).trim();
            Do_TotalPage = Integer.parseInt(recv_tempstr);
            if(Do_TotalPage > 0)
			{
			    // The page count becomes the last zero-based index, which Do_PageMove and the
			    // counter expect.
			    Do_TotalPage--;
			}
            _start += 4;

            // The row count is the bytes left divided by the record size, capped at 6. For
            // example, a game list with a 90-byte body has 90-18 = 72 bytes of records, or 3 rows.
            Do_MaxList = Math.min(PAGELINE_MAX, (Do_RecvBuffer_Len - _start)/PARSESIZE[_code+5]);
            for(int _i=0; _i<Do_MaxList; _i++)
            {
                Do_Str_Left[_i] = new String(Do_RecvBuffer, _start, PARSESIZE[_code+1]).trim();
                _start += PARSESIZE[_code+1];
                if( 0 == _code){
                    recv_tempstr = new String(Do_RecvBuffer, _start, 8).trim();
                    _start += 8;
                    TempInt = Integer.parseInt(recv_tempstr);
                    Do_Str_Right[_i] = new String(TempInt + " 点");
                }
				else 
				{ 
                    recv_tempstr = new String(Do_RecvBuffer, _start, 4).trim();
                    _start += 4;
                    TempInt = Integer.parseInt(recv_tempstr);
                    Do_Str_Right[_i] = new String(TempInt + " 点");
                    // Compares against the constant whose value is 1, so this branch runs for game
                    // lists, whose records end in a 4-character game code.
                    if( DO_MODE_MISSION_LIST == _code){
                        recv_tempstr = new String(Do_RecvBuffer, _start, 4).trim();
                        _start += 4;
                        Do_Str_Code[_i] = Integer.parseInt(recv_tempstr);
                    } else {
                        Do_Str_Text[_i] = new String(Do_RecvBuffer, _start, 64);
                        _start += 64;
                        recv_tempstr = new String(Do_RecvBuffer, _start, 2);
                        _start += 2;
                        Do_Str_Code[_i] = Integer.parseInt(recv_tempstr);
                        if(10 == Do_Str_Code[_i]){ 
                            Do_Str_Text[_i] = new String(HIDDEN_SUBJECT_TEXT);
                        }
                    }
                }
            }
            // Friend data opens the friend list, game data opens the game list, and challenge data
            // reuses the mission-list screen.
            if(0 == _code)
			{ 
                Do_SetMode(DO_MODE_FRIEND_LIST);
            } 
			else if(DO_MODE_MISSION_LIST == _code)
			{
                Do_SetMode(DO_MODE_GAME_LIST);
            } 
			else 
			{ 
                Do_SetMode(DO_MODE_MISSION_LIST);
            }
			break;
        }
		m_is_draw = true;
        return 1;
    }

    // TCP Connect
    void Network_Connect(){
        Connected = false;
        Closed = false;
        Do_NetState = NETSTATE_CONNECTING;
        Packet_Reserve = PACKET_RESERVE_NONE;
        synchronized(this) { 
            Thread_Lock = false; 
            notify();
        }
    }

    /**
     * Closes the streams and re-locks the run loop if the loop was running, then returns to the
     * main menu. Passing 1 also shows the connection-failed popup.
     */
    void Network_Close(int is_popup){
        if(!Thread_Lock){
            Thread_Lock = true;
            Closed = true;
            if(dis != null){
			    try{
				    dis.close();
					dis = null;
				}catch(Exception e){
                    System.out.println(e);
                }
            }
            if(dos != null){
				try{
					dos.close();
					dos = null;
				}catch(Exception e){
                    System.out.println(e);
                }
            }
        }
        if(DO_MODE_MAIN != Do_Mode)
		{ 
            Do_Depth = -1;
            Do_SetMode(DO_MODE_MAIN);
        }
        Do_NetState = NETSTATE_NONE;
        if(1 == is_popup)
		{ 
            Do_SetPopup(POPUPTYPE_OK, 8);
        }
    }

    /**
     * Network loop. It waits while locked; otherwise it runs the queued action every 200 ms. The
     * lock is checked again inside the monitor, so a Network_Connect between the two checks is not
     * missed.
     */
    public void run(){
        for(;;){
            if(Thread_Lock){
                synchronized(this) { 
				    try{
                        if(Thread_Lock) wait(); 
                    }catch(Exception e){
                        System.out.println(e);
                    }
                }
            } else {
                if(false == Closed){
                    switch(Packet_Reserve)
					{
					case PACKET_RESERVE_SEND:
                        // The reservation is cleared before acting, so the handler can queue the
                        // next step, as Do_RecvData does after parsing.
                        Packet_Reserve = PACKET_RESERVE_NONE;
                        Do_MakePacket(0);
						break;
					case PACKET_RESERVE_READHEADER:
                        Packet_Reserve = PACKET_RESERVE_NONE;
                        Do_RecvLength();
                        break;
                    }
                }

                try{
                    Thread.sleep(200);
                }catch(Exception e){
                    System.out.println(e);
                }
            }
        }
    }

    /**
     * Always uses the default font, whatever size is passed. It sets the colour from the palette
     * index and combines the alignment with TOP into the anchor that Draw_Str uses.
     */
    void SetFontType(int size, int fgcolor, int bgcolor, int flag)
    {
        m_basic_font = Font.getDefaultFont();
        front_gr.setFont( m_basic_font );

        Set_Color_One(fgcolor);
        m_font_align = flag | Graphics.TOP;
    }
    void Set_Color_One(int color)
	{    Set_Color( gnex_palette[color] , gnex_palette[color] , gnex_palette[color] );	}
    void Set_Color(int red, int green, int blue)
	{    front_gr.setColor (red, green, blue);			        }
	void Clear	(  int color )
	{	Set_Color_One(color);		Fill_Rect(0,0,m_lcdwidth,m_lcdheight);		}
    void Draw_Rect	(  int x1, int y1, int x2, int y2 )
	{					front_gr.drawRect	(x1, y1, x2 - x1, y2 - y1 );									}
    /**
     * Both corners are inclusive, so (x1, y1) to (x2, y2) covers x2-x1+1 pixels across.
     */
    void Fill_Rect	(  int x1, int y1, int x2, int y2 )
	{
		front_gr.fillRect	( x1, y1, x2 - x1 + 1, y2 - y1 + 1 );							
	}

	void Draw_Str	(  int x, int y, String str )
	{
		// Text is drawn in the small system font, which replaces the default font that SetFontType
		// set on the graphics.
		front_gr.setFont(Font.getFont(0, 0, Font.SIZE_SMALL));
		front_gr. drawString( str, x, y , m_font_align );
	} 


	void Copy_Image	(  int x, int y, Image img )
	{	front_gr. drawImage		( img, x, y , 20);		}
    /**
     * Draws the image so that its right edge ends at x; the flag does not change placement.
     */
    void Copy_Image_Dir(int x, int y, Image img, int flag)
	{	Copy_Image(x - img.getWidth(), y, img);			}



    /**
     * Reads a little-endian int from 4 bytes; bytes 0x10, 0x27, 0, 0 give 10000. The top byte
     * needs no mask, since shifting it by 24 drops any sign bits.
     */
    int ByteToInt(byte[] buf, int offset)
	{  
        return buf[offset+3] << 24 | ((buf[offset+2] & 0xFF) << 16) | ((buf[offset+1] & 0xFF) << 8) | (buf[offset + 0] & 0xFF);  
    }

    /**
     * Writes the int little-endian into buf[0..3], the reverse of ByteToInt.
     */
    public void IntToByte(byte[] buf, int value)	   
	{
        buf[0] = (byte)value;
        buf[1] = (byte)(value >> 8);
        buf[2] = (byte)(value >> 16);
        buf[3] = (byte)(value >> 24);
    }


    /**
     * Supplies the fixed 11-character terminal id; Do_InitMain drops its first character to fit
     * the 10-byte header slot.
     */
    public String getMin(){
        String min = "00000000000";
        return min;
	}



} // enf of class
