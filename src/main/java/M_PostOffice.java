/*
 * Drives a post-office screen as a state machine: paint and keyPressed dispatch on state[0] for
 * the screen and on state[1] for the step within it, while state[2] tracks one received letter. A
 * one-time setup leads into the letter screen. That screen first shows each letter in rcv_list,
 * then needs at least three entries of S.USER.open_game above zero before it opens the send form.
 * The form edits letter_info by digit entry and checks it on send, and the B_UPPAGE state hands
 * control back to the menu. The selected form row is stored in the player info under P_SEL, so
 * drawing and key handling read the same value.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class M_PostOffice extends G_Abstract {

    private final int B_MAIN = 0;

    /**
     * Used both as the state[0] value of the letter screen and as the state[1] value of the send
     * form when no field is in edit.
     */
    private final int B_LETTER = 2000;

    private final int B_UPPAGE = 3000;

    /**
     * Index in the player info of the selected form row, kept between 0 and 4 by key_Letter_Send:
     * 0 number, 1 eggs, 2 coins, 3 send, 4 leave.
     */
    private final int P_SEL = 6;

    /**
     * Form fields read at index 2 (recipient number, default "010"), 3 (coins) and 4 (eggs); they
     * hold only digits, and leaving an edit turns an empty field into "0".
     */
    String[] letter_info = new String[] { "", "", "010", "0", "0" };

    /**
     * Received letters, each a String[] whose entries 2, 3 and 4 are shown as name line, coin
     * count and egg count; only the head is shown, then removed.
     */
    private Vector rcv_list;

    /**
     * Cursor anchors for form rows 0 to 4, built on the first draw from the screen size.
     */
    private int[][] pos;

    public M_PostOffice() {

    }

    public void paint(Graphics g) {
        switch (state[0]) {

            case B_MAIN:
                draw_Main(g);
                break;
            case B_LETTER:
                draw_Letter(g);
                break;
            case B_UPPAGE:
                // Painting this state is used as the exit step. It hands control to the menu and
                // drops rcv_list, so a list received earlier is not shown again.
                Root.STATE=Root.STATE_MENU;
                set_State(Root.root.menu.F_MSTART, 100, 0, 2);
                rcv_list=null;
                break;

        }
    }

    public void keyPressed(int key) {
        switch (state[0]) {
            case B_MAIN:
                key_Main(key);
                break;
            case B_LETTER:
                key_Letter(key);
                break;

        }
    }

    public void keyReleased(int key) {
    }

    public void init() {
        // Sub-state 0 of B_MAIN makes the first paint run the setup in draw_Main.
        set_State(B_MAIN, 0, 0, 0);
    }

    // 主界面
    private void draw_Main(Graphics g) {
        // Creates a fresh Player and switches straight to the letter screen, so this runs once per
        // entry.
        switch (state[1]) {
            case 0:
                init_Main(g);
                set_State(B_LETTER, 0, 0, 0);
                break;
        }
    }

    // 按键操作
    private void key_Main(int key) {
    }

    // 初始化信息
    private void init_Main(Graphics g) {
        user = new Player();
    }

    private void set_Receive_List() {
    }

    private void draw_Letter(Graphics g) {
        switch (state[1]) {
            case 0:
                // The screen waits here while rcv_list is null; once it is set, the flow moves to
                // 100 to show received letters.
                if (rcv_list == null)
                    break;
                set_State(-1, 100, 0, 0);
                break;
            case 100: // 展示收到的信件
                // A false result means no letters remain, so the flow moves on to the open-game
                // check at 1000.
                if (!draw_Letter_Receive2(g)) {
                    state[1] = 1000;
                }
                break;
            case 1000: {
                // Counts open_game entries above zero; with fewer than 3, for example two, an
                // alert is drawn and sub-state 10000 leads to B_UPPAGE, so the send form is never
                // reached.
                int open_num = 0;
                for (int tem = 0; tem < S.USER.open_game.length; tem++)
                    if (S.USER.open_game[tem] > 0)
                        open_num++;
                if (open_num < 3) {
                    Root.root.menu.draw_BackGround(g, 1);
                    S.draw_Alert(g, S.getTextData(90, S.WID - 25), 0, B_LETTER);
                    set_State(-1, 10000, -1, -1);
                    break;
                }
                state[1] = B_LETTER;
                break;
            }
            // The send form and its three edit modes share one drawing; state[1] decides which
            // field is marked as in edit.
            case B_LETTER:
            case 2100:
            case 2200:
            case 2300:
                draw_Letter_Send(g); // 发送
                break;

            case 2400: // 发送结果
                draw_Letter_Send_Result(g);
                break;
            case 10000:
                set_State(B_UPPAGE, 1000, 0, 0);
                break;
        }
        Root.flush();
    }

    // 信件按键处理
    private void key_Letter(int key) {
        switch (state[1]) {
            case 100:
                key_Letter_Receive2(key);
                break;
            case B_LETTER:
                key_Letter_Send(key);
                break;
            case 2100:
                // The second argument is the letter_info index: 2 number, 4 eggs, 3 coins,
                // matching which draw_Min call gets the input flag.
                key_Letter_Send_Input(key, 2);
                break;
            case 2200:
                key_Letter_Send_Input(key, 4);
                break;
            case 2300:
                key_Letter_Send_Input(key, 3);
                break;
        }
    }

    // 展示收到的信件
    private boolean draw_Letter_Receive2(Graphics g) {
        Root.root.menu.draw_BackGround(g, 1);
        // An empty list ends the display; the head letter stays at index 0 until its read key is
        // handled.
        if (rcv_list.size() == 0)
            return false;
        String[] data = (String[]) rcv_list.elementAt(0);
        switch (state[2]) {
            case 0:
                String[] rdata = new String[] { data[2] + " 亲爱的",
                        "金币 " + data[3] + "个 " + data[4] + "金蛋", "得到" };
                S.draw_Window(g, S.WID - 10, rdata.length * S.Y2(15) + 50,
                        S.HEI / 2 + 5, 11);
                g.setColor(0);
                int[] pos = S.draw_ArrayString(g, rdata, false, -1, 3, false);
                XGraphics.drawClip(g, S.IMG_MENU, 14, S.WID / 2, pos[1], 3, 16);
                break;
            case 10000: // read: on to the next letter
                rcv_list.removeElementAt(0);
                state[2] = 0;
                break;
        }
        return true;
    }

    private void key_Letter_Receive2(int key) {
        switch (state[2]) {
            case 0:
                // Key 131 sets state[2] to 10000, where draw_Letter_Receive2 drops the letter and
                // shows the next one, or moves on once none is left.
                if (key == 131) {
                    state[2] = 10000;
                }
                break;
        }
    }

    // 发送信件 --》选择
    private void draw_Letter_Send(Graphics g) {
        int select = user.getInfo(P_SEL);
        draw_SendWindow(g, letter_info, select);
    }

    private void key_Letter_Send(int key) {
        int select = user.getInfo(P_SEL);
        // Key 8 leaves for the menu and 131 acts on the selected row, while 141/142 and 145/146
        // step the selection, clamped to 0 and 4 so pos[select] stays in bounds.
        switch (key) {
            case 8:
                S.play(0, false);
                set_State(B_UPPAGE, 0, 0, 0);
                break;
            case 131:
                S.play(0, false);
                switch (select) {
                    case 0:
                        set_State(-1, 2100, 0, 0);
                        break;
                    case 1:
                        set_State(-1, 2200, 0, 0);
                        break;
                    case 2:
                        set_State(-1, 2300, 0, 0);
                        break;
                    case 3:
                        set_State(-1, 2400, 0, 0);
                        break;
                    case 4:
                        set_State(B_UPPAGE, 0, 0, 0);
                        break;
                }
                break;
            case 141:
            case 142:
                if (select > 0)
                    user.setInfoAdd(P_SEL, -1);
                S.play(18, false);
                break;
            case 145:
            case 146:
                if (select < 4)
                    user.setInfoAdd(P_SEL, 1);
                S.play(18, false);
                break;

        }
    }

    // 画发送 选择头
    private void draw_SendWindow(Graphics g, String[] data, int select) {
        // Screens wider than 176 draw an extra header image above the number row.
        boolean bigsize = S.WID > 176;
        String min = data[2];
        String coin = data[3];
        String egg = data[4];
        int[] input_start = new int[] { S.WID / 2 + S.X2(55) - 15,
                S.WID / 2 + S.X2(50) - 15, S.WID / 2 + S.X2(50) - 15 };
        int center = S.HEI / 2 + 10;
        // Built only once, so a later change of S.WID or S.HEI does not move the anchors.
        if (pos == null) {
            pos = new int[][] { { S.WID / 2 - S.X2(60), center - S.Y2(58) },
                    { S.WID / 2 - S.X2(60), center - S.Y2(8) - S.Y2(15) },
                    { S.WID / 2 - S.X2(60), center - S.Y2(8) + S.Y2(15) },
                    { S.WID / 2 - S.X2(65), center + S.Y2(60) },
                    { S.WID / 2 + S.X2(10), center + S.Y2(60) } };

        }
        // 背景
        Root.root.menu.draw_BackGround(g, 1);
        Root.root.eggroom.draw_Info(g);
        // 主窗口
        if (bigsize) {
            XGraphics.drawImage(g, S.IMG_START, 16, S.WID / 2 - S.X2(50), pos[0][1] - 35,
                    3);
            XGraphics.drawClip(g, S.IMG_START, 21, S.WID / 2 - S.X2(50), pos[0][1] - 35 - 2, 2, 15);
        }
        S.draw_Window(g, S.X2(170), S.Y2(150), center, 10);
        // 记录编号
        XGraphics.fillRound(g, S.WID / 2, pos[0][1], 150, 20, 10218221);
        // Only the number row gets colon formatting; each row is marked as in edit only in its own
        // sub-state, 2100, 2200 or 2300.
        draw_Min(g, min, input_start[0], pos[0][1], state[1] == 2100, true);
        XGraphics.drawString(g, S.get_Str(43), S.WID / 2 + S.X2(65), pos[0][1],
                3, 0);

        XGraphics.fillRound(g, S.WID / 2, center - S.Y2(8), S.X2(150), S.Y2(70),
                10218221);
        XGraphics.drawString(g, S.get_Str(44), S.WID / 2, center - S.Y2(8) + S.Y2(35)
                + 10, 3, 0);
        // 金蛋
        XGraphics.fillRound(g, S.WID / 2 + S.X2(25), pos[1][1], S.X2(80), 23, 0xc6fcfe);
        S.draw_Item(g, S.WID / 2 - S.X2(35), pos[1][1], 1, 3, -1);
        // count
        XGraphics.drawClip(g, S.IMG_START, 21, S.WID / 2 + S.X2(50), pos[1][1], 0, 15);
        draw_Min(g, egg, input_start[1], pos[1][1], state[1] == 2200, false);
        // 金币
        XGraphics.fillRound(g, S.WID / 2 + S.X2(25), pos[2][1], S.X2(80), 23, 0xc6fcfe);
        S.draw_Item(g, S.WID / 2 - S.X2(35), pos[2][1], 0, 3, -1);
        // count
        XGraphics.drawClip(g, S.IMG_START, 21, S.WID / 2 + S.X2(50), pos[2][1], 1, 15);
        draw_Min(g, coin, input_start[2], pos[2][1], state[1] == 2300, false);
        if (S.WID > 200)
            XGraphics.drawImage(g, S.IMG_START, 17, S.WID / 2, pos[3][1] - 18, 3);
        XGraphics.drawImage(g, S.IMG_START, 23, S.WID / 2 - S.X2(30), pos[3][1], 3);
        XGraphics.drawClip(g, S.IMG_START, 21, S.WID / 2 - S.X2(30), pos[3][1], 2, 15);
        XGraphics.drawImage(g, S.IMG_START, 23, S.WID / 2 + S.X2(40), pos[3][1], 3);
        XGraphics.drawClip(g, S.IMG_START, 21, S.WID / 2 + S.X2(40), pos[3][1], 3, 15);
        if (state[1] == B_LETTER && select >= 0)
            S.draw_Cursor(g, pos[select][0], pos[select][1], 1);
    }

    // 绘制数字 框
    public void draw_Min(Graphics g, String min, int x, int y, boolean input,
            boolean is_min) {
        // Splits the number with colons: "0123456789" (10 digits) becomes "012:345:6789",
        // "01234567890" (11) becomes "012:3456:7890", other lengths of 3 or more get one colon
        // after three digits ("010" shows as "010:"), and shorter ones stay as they are.
        if (is_min) {
            switch (min.length()) {
                case 10:
                    min = min.substring(0, 3) + ":" + min.substring(3, 6)
                            + ":" + min.substring(6, 10);
                    break;
                case 11:
                    min = min.substring(0, 3) + ":" + min.substring(3, 7)
                            + ":" + min.substring(7, 11);
                    break;
                default:
                    if (min.length() >= 3)
                        min = min.substring(0, 3) + ":"
                                + min.substring(3, min.length());
                    break;
            }
        }
        // In edit mode the text shifts 8 pixels left, and a colon is drawn 4 pixels lower only on
        // even S.frame values, so it flashes as an edit marker.
        S.draw_Number(g, min, x + (input ? -8 : 0), y, 10, 2,
                false);
        if (input && S.frame % 2 == 0) {
            S.draw_Number(g, ":", x , y + 4, 10, 2, false);
        }
    }

    // 输入号码 / 金币 / 金蛋
    private void key_Letter_Send_Input(int key, int index) {
        // Keys are remapped by S.key_Match first, so 8 and 131 here are mapped codes.
        key = S.key_Match(key);
        switch (key) {
            case 8:

                // Key 8 drops the last digit, and a field may stay empty while in edit.
                if (letter_info[index].length() > 0) {
                    letter_info[index] = letter_info[index].substring(0,
                            letter_info[index].length() - 1);
                }
                break;
            case 131:
                S.play(0, false);
                // Confirm turns an empty field into "0" before returning to the form, so the
                // parsing in draw_Letter_Send_Result always sees a digit.
                if (letter_info[index].equals(""))
                    letter_info[index] = "0";
                set_State(-1, 2000, 0, 0);
                break;
            default:
                if (index == 2) {
                    // The number keeps leading zeros and takes up to 11 digits.
                    letter_info[index] = get_Input(letter_info[index], key, 11);
                } else {
                    // Coins and eggs take up to 5 digits, at most 99999, and Integer.parseInt
                    // drops leading zeros, so typing 0 then 7 gives "7".
                    String input = get_Input(letter_info[index], key, 5);
                    // an emptied field stays empty until a digit is typed
                    letter_info[index] = input.length() == 0 ? ""
                            : Integer.parseInt(input) + "".trim();
                }
                break;
        }
    }

    // 发送
    private void draw_Letter_Send_Result(Graphics g) {
        // 检查条件
        String min = letter_info[2];
        int coin = Integer.parseInt(letter_info[3]);
        int egg = Integer.parseInt(letter_info[4]);
        // Numbers shorter than 10 digits are rejected, the default "010" among them, and the
        // selection goes back to the number row.
        if (min.length() < 10) {
            S.draw_Alert(g, S.getTextData(59, 200), 0, B_LETTER);
            set_State(-1, 2000, 0, 0);
            user.setInfo(P_SEL, 0);
            return;
        }
        // A send must carry some coins or eggs. The coin count is then checked against
        // S.USER.get(S.USER.MONEY) and the egg count against S.USER.get(S.USER.EGG).
        if (coin == 0 && egg <= 0) {
            // Each failed check shows its alert, points P_SEL at the row to correct and returns to
            // the form, and because the checks run in order only the first failure is reported.
            S.draw_Alert(g, S.getTextData(60, 200), 0, B_LETTER);
            user.setInfo(P_SEL, 2);
            set_State(-1, 2000, 0, 0);
            return;
        }
        if (coin > S.USER.get(S.USER.MONEY)) {
            S.draw_Alert(g, S.getTextData(61, 200), 0, B_LETTER);
            user.setInfo(P_SEL, 2);
            set_State(-1, 2000, 0, 0);
            return;
        }
        if (egg > S.USER.get(S.USER.EGG)) {
            S.draw_Alert(g, S.getTextData(62, 200), 0, B_LETTER);
            user.setInfo(P_SEL, 1);
            set_State(-1, 2000, 0, 0);
            return;
        }
        // Once every check passes, the flow returns to sub-state 100.
        set_State(-1,100, 0, 0);
    }

    // 输入处理
    public String get_Input(String current, int key, int max_len) {
        // 输入 0-9
        if (key >= 48 && key <= 57) {
            // Keys 48 to 57 are the character codes of '0' to '9'; a full field ignores further
            // digits, and any other key leaves current unchanged.
            if (current.length() >= max_len)
                return current;
            current = current + String.valueOf((char) key);

        }
        return current;
    }
}
