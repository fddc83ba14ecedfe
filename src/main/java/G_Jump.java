/*
 * Runs a vertical bouncing mini-game in which the player bounces from platform to platform, steers
 * sideways and climbs while the world scrolls down, collecting coin and egg items on the way.
 * paint drives a state machine held in state[0]: setup, tip screen, item selection, ready, play,
 * game end, result menu and exits. Each play frame, playGame scrolls, finds a landing platform,
 * spawns and moves platforms, updates the player, tests item hits, then draws. keyPressed and
 * keyReleased only change state values and temp_key, which the next paint reads. TEST must load
 * the tuning values before set_Init, because add_Enermy reads F_BLOCK_MOVE.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class G_Jump extends G_Abstract {
    /**
     * Running serial number for platforms; add_User resets it to 0 and add_Enermy stamps each new
     * platform's ADDCNT with it before incrementing.
     */
    private int M_COUNT = 0;
    /**
     * Initial ADDY given on a bounce: entry 0 for most platforms and entry 1 for types 2 and 5,
     * shifted to entries 2 and 3 when the player's INDEX is 3.
     */
    private int[] F_JUMP_AMOUNT;

    /**
     * Added to ADDY on every airborne frame and to each step of the guide path, so it bends the
     * jump arc.
     */
    private int F_JUMP_ADDY;
    /**
     * Points awarded once for each platform reached whose ADDCNT is higher than any reached
     * before.
     */
    private int F_POINT;

    /**
     * Base vertical spacing between one platform and the next, before the random offset in
     * add_Enermy.
     */
    private int F_BLOCK_DISTANCE;

    /**
     * The jump guide path is drawn only while the total score is below this value.
     */
    private int F_GUIDE_POINT;

    // 0 = point threshold, 1 = base chance out of 1000, 2 = point divisor added to the chance
    private int[] F_BLOCK_MOVE;

    /**
     * Divisor turning the score into an automatic scroll per frame; a zero value would throw in
     * set_Object.
     */
    private int F_SCROLL_POINT;

    /**
     * Passed unchanged to get_AddItem for both the coin and the egg roll.
     */
    private int[] F_RATE_EXT;

    /**
     * Item Players (TYPE 10 or 11) that scroll with the platforms and are removed once off screen
     * or finished.
     */
    private Vector back;

    // Player info slots used by this game
    public final int BY = 0;

    public final int ADDY = 1;

    public final int ADDX = 2;

    public final int WID = 3;

    public final int MAX_WID = 4;

    public final int MOVE_SPEED = 5;

    public final int ADD_GAP = 6;

    public final int SETY = 7;

    /**
     * Counts rising frames since the last landing; the jump sound plays when it reaches 2.
     */
    public final int JUMP_COUNTER = 8;

    public final int TYPE = 9;

    public final int INDEX = 10;

    public final int FRAME = 11;

    /**
     * 0 while an item is collectable, then counted up by draw_Item after a hit and set to 100 when
     * it is ready to be purged.
     */
    public final int DIE = 12;

    public final int HEI = 13;

    public final int MOVEX = 14;

    /**
     * Position in the platform vector of the platform stood on this frame, or -1 while airborne.
     */
    public final int GINDEX = 15;

    /**
     * Landing phase counter: -1 while airborne, then 0, 1, 2 on successive grounded frames; the
     * bounce fires when it is above 0.
     */
    public final int GCOUNT = 16;

    /**
     * DIRECT is 0 after moving right and 1 after moving left; GDIRCNT counts frames since it last
     * changed and picks the walking frame.
     */
    public final int DIRECT = 17;

    public final int GDIRCNT = 18;

    /**
     * On platforms this is the spawn serial; on the user it is the highest serial reached, which
     * gates scoring.
     */
    public final int ADDCNT = 19;
    /**
     * Code of the steering key currently held (142 or 145), or 0; read once per frame by set_User.
     */
    int temp_key = 0;

    /**
     * Copies tuning rows out of the table; several of these are divisors or arrays read during
     * set_Init, so this must run first.
     */
    public void TEST(int[][] ary) {
        F_JUMP_AMOUNT = S.getA(ary, 60);
        F_JUMP_ADDY = S.get(ary, 61);
        F_POINT = S.get(ary, 62);
        F_BLOCK_DISTANCE = S.get(ary, 63);
        F_GUIDE_POINT = S.get(ary, 64);
        F_BLOCK_MOVE = S.getA(ary, 65);
        F_SCROLL_POINT = S.get(ary, 66);
        F_RATE_COIN = S.get(ary, 75);
        F_RATE_EGG = S.get(ary, 76);
        F_RATE_COIN_NIGHT = S.get(ary, 77);
        F_RATE_EGG_NIGHT = S.get(ary, 78);
        F_RATE_EXT = S.getA(ary, 79);
    }

    /**
     * Drops any held steering key so that no drift carries into the next session.
     */
    public void setCall() {
        temp_key = 0;
    }

    public G_Jump(int index, int state) {
        F_GAME = index;
        F_STATE = state;
    }

    /**
     * Each call handles one frame for the phase in state[0]; phases that need the screen shown
     * call Root.flush themselves, while the setup and save phases only switch state.
     */
    public void paint(Graphics g) {
        switch (state[0]) {
            case 0:
                set_Init();
                // A fresh start shows the tip screen; phase 100 is the restart path and skips
                // straight to item selection.
                set_State(200, 0, 0, 0);
                break;
            case 100:
                set_Init();
                set_State(400, 0, 0, 0);
                break;
            case 200:
                draw_Background(g);
                draw_Back(g, user.getInfo(RANGE), user.getInfo(WEATHER));
                draw_User(g);
                draw_Info(g);
                // state[2] stays 0 until key 8 sets it, so the tip and its animation repeat;
                // state[3] is the animation frame counter.
                if (state[2] == 0) {
                    draw_Tip(g, F_GAME);
                    draw_TipAni(g, state[3]++);
                    Root.flush();
                } else {
                    set_State(400, 0, 0, 0);
                    set_ItemSelect();
                }
                break;
            case 400:
                set_ItemSelect();
                // The 40 in state[2] is a countdown that draw_ItemSelect receives and decrements
                // each frame.
                set_State(500, 0, 40, 0);
                break;
            case 444: {// overlay shown while play is suspended
                // Pause overlay; key 190 sets state[0] back to 2000 without touching state[1..3].
                XGraphics.drawImage(g, S.IMG_SHARE, 38, S.WID / 2, S.HEI / 2, 3);
                XGraphics.drawImage(g, S.IMG_SHARE, 39, S.WID / 2, S.HEI / 2, 3);
                XGraphics.drawImage(g, S.IMG_SHARE, 38, S.WID - 32, S.HEI - 16, 3);
                S.draw_Info(g, S.WID - 30, S.HEI - S.Y2(20) + 10, 2);
                Root.flush();
                break;
            }
            case 500: {
                draw_Background(g);
                draw_Back(g, user.getInfo(RANGE), user.getInfo(WEATHER));
                draw_Enermy(g);
                draw_User(g);
                draw_Info(g);
                // A non-negative result ends selection; any result other than 100 is stored as the
                // chosen ITEM before the ready phase starts.
                int result = draw_ItemSelect(g, state[1], state[2]--, state[3] != 0);
                if (result >= 0) {
                    if (result != 100) {
                        user.setInfo(ITEM, result);
                    }
                    set_State(1000, 0, 0, 0);
                }
                Root.flush();
                break;
            }
            case 1000:
                draw_Background(g);
                draw_Back(g, user.getInfo(RANGE), user.getInfo(WEATHER));
                draw_Enermy(g);
                draw_User(g);
                draw_Info(g);
                if (draw_Ready(g))
                    set_State(2000, 0, 0, 0);
                Root.flush();
                break;
            case 2000:
                draw_Background(g);
                playGame(g);
                Root.flush();
                // The fall test runs after the frame is drawn, so the last frame of play is still
                // shown before the game-end phase.
                if (is_Hit()) {
                    set_State(3000, 0, 0, 0);
                    S.playVib(1000);
                }
                break;
            case 3000:
                draw_GameEnd(g);
                break;
            case 10000:
                set_ResultSave(F_GAME);
                set_State(100, 0, 0, 0);
                break;
            case 20000:
                set_ResultSave(F_GAME);
                SHARE.set_MoveGameSelect();
                break;
            case 30000:
                draw_Background(g);
                draw_Back(g, user.getInfo(RANGE), user.getInfo(WEATHER));
                draw_Info(g);
                // The options screen stays up while draw_GOption returns true, then play resumes
                // at phase 2000.
                if (SHARE.draw_GOption(g) == false)
                    set_State(2000, -1, -1, -1);
                break;
            case 40000:
                set_ResultSave(F_GAME);
                SHARE.set_MoveEggRoom();
                break;
        }
    }

    /**
     * Keys only change state fields; the phase change takes effect on the next paint.
     */
    public void keyPressed(int key) {
        switch (state[0]) {
            case 200:
                if (key == 8 && state[2] == 0)
                    state[2] = 1;
                break;
            case 444: {
                switch (key) {
                    case 190: {
                        // Assigned directly rather than through set_State so the play sub-state
                        // counters are kept across the pause.
                        state[0] = 2000;
                        break;
                    }
                }
                break;
            }
            case 500:
                key_ItemSelect(key);
                break;
            case 2000:
                switch (key) {
                    case 8:
                        set_ResultSave(F_GAME);
                        set_State(30000, -1, -1, -1);
                        Root.root.snd.stopSound();
                        break;
                    case 142:
                        temp_key = 142;
                        break;
                    case 145:
                        temp_key = 145;
                        break;
                    case 190: {
                        // Key 190 toggles between play and the pause overlay at phase 444.
                        state[0] = 444;
                        break;
                    }
                }
                break;
            case 3000:
                // In the game-end phase state[1] is the sub-phase: 1500 waits for key 131 to reach
                // the result menu, and 2000 is the menu itself, with the cursor in state[3].
                if (state[1] == 1500) {
                    if (key == 131)
                        set_State(-1, 2000, -1, -1);
                } else if (state[1] == 2000) {
                    switch (key) {
                        case 8:
                        case 131:
                            S.play(0, false);
                            if (state[3] == 0) {
                                set_State(40000, 0, 0, -1);
                            } else if (state[3] == 1) {
                                set_State(10000, 0, 0, -1);
                            } else if (state[3] == 2) {
                                set_State(20000, 0, 0, -1);
                            }
                            break;
                        case 142:
                        case 145:
                            S.play(18, false);
                            // Keys 142 and 145 move the menu cursor by -1 and +1 over three
                            // entries; on confirm, 0, 1 and 2 lead to phases 40000, 10000 and
                            // 20000.
                            state[3] = S.set_Lotate(state[3], (key == 142) ? -1 : 1, 3);
                            break;
                    }
                }
                break;
            case 30000:
                SHARE.key_GOption(key);
                break;
        }
    }

    /**
     * Releasing any key clears the held steering key, including when another key is still down.
     */
    public void keyReleased(int key) {
        temp_key = 0;
    }

    /**
     * Order matters: scrolling runs before is_Check so landing uses shifted positions, and
     * set_Enermy moves platforms after the landing test, so the player lands where a platform was
     * at the start of the frame.
     */
    public void playGame(Graphics g) {
        set_Object();
        Player p = is_Check();
        add_Enermy();
        set_Enermy();
        set_User(p);
        set_Hit_Item();
        if (S.is_Preview() == false)
            draw_Back(g, user.getInfo(RANGE), user.getInfo(WEATHER));
        draw_Enermy(g);
        draw_User(g);
        if (get_TotalPoint(true) < F_GUIDE_POINT)
            draw_Guide(g, user.getInfo(PX), user.getInfo(PY), user.getInfo(MOVEX));
        draw_Info(g);
    }

    /**
     * Offsets of twinkling star sprites relative to the horizontal centre and the screen bottom;
     * star2 holds jittering ones.
     */
    int[][] star = new int[][]{{-101, -224}, {-111, -190}, {-76, -127}, {-113, -82}, {77, -292}, {106, -226}, {84, -187}, {110, -108}};

    int[][] star2 = new int[][]{{-75, -112}, {-46, -112}, {-85, -84}};

    int[] pos_tip;

    /**
     * Plays a looping demo of one bounce for the tip screen, clipped to a 150 by 95 box around the
     * centre.
     */
    public void draw_TipAni(Graphics g, int count) {
        // Each value is held for two calls and the loop repeats every 60 calls; for example an
        // input of 45 gives 22, which falls in the text phase.
        count = (count / 2) % 30;
        int cy = S.HEI / 2 - 5;
        g.setClip(S.WID / 2 - 75, (cy - 50), 150, 95);
        if (count < 8) {
            XGraphics.drawImage(g, S.IMG_JUMP, 5, S.WID / 2 - 10, cy + 35, 3);
            XGraphics.drawImage(g, S.IMG_JUMP, 6, S.WID / 2 + 40, cy - 5, 3);
            draw_Guide(g, S.WID / 2 - 10, cy + 30, count > 1 ? count - 1 : 0);
            S.draw_Char(g, 0, 0, 0, S.WID / 2 - 10, cy + 30);
            Root.root.start.draw_Key(g, S.WID / 2 - 60, cy - 40, 142, false);
            Root.root.start.draw_Key(g, S.WID / 2 - 30, cy - 40, 145, count > 0);
            // pos_tip is reset here on every call of the first phase; the second phase depends on
            // this having run first, which holds because state[3] starts at 0.
            pos_tip = new int[2];
        } else if (count < 20) {
            XGraphics.drawImage(g, S.IMG_JUMP, 5, S.WID / 2 - 10, cy + 35, 3);
            XGraphics.drawImage(g, S.IMG_JUMP, 6, S.WID / 2 + 40, cy - 5, 3);
            if (count < 17) {

                // Vertical offset grows by a rising step each call; at count 8 the step is -20 +
                // 10 = -10, so the character rises at first and comes back down as count grows.
                pos_tip[0] += -20 + (count - 3) * 2;
                pos_tip[1] += 3;
                S.draw_Char(g, 0, S.C_JUMP2, 0, S.WID / 2 - 10 + pos_tip[1], cy + 30 + pos_tip[0]);
            } else
                S.draw_Char(g, 0, 0, 0, S.WID / 2 - 10 + pos_tip[1], cy + 30 + pos_tip[0]);
            Root.root.start.draw_Key(g, S.WID / 2 - 60, cy - 40, 142, false);
            Root.root.start.draw_Key(g, S.WID / 2 - 30, cy - 40, 145, false);
        } else {
            Root.root.start.draw_Key(g, S.WID / 2 - 60, cy - 40, 142, S.frame % 20 / 10 == 0);
            Root.root.start.draw_Key(g, S.WID / 2 - 30, cy - 40, 145, S.frame % 20 / 10 == 1);
            XGraphics.drawString(g, S.get_Str(12), S.WID / 2 - 15, S.HEI / 2 - 40, 6, 0);
            XGraphics.drawString(g, S.get_Str(13), S.WID / 2 - 70, S.HEI / 2 - 10, 6, 0);
            XGraphics.drawString(g, S.get_Str(14), S.WID / 2 - 70, S.HEI / 2 + 20, 6, 0);
        }
        XGraphics.reset_Clip(g);
    }

    /**
     * Rebuilds the platform and item vectors, places the player on the three starting platforms,
     * fills the screen with platforms and fixes the weather for this run.
     */
    public void set_Init() {
        set_MemoryNullGame();
        vv = new Vector();
        back = new Vector();
        add_User();
        // add_Enermy returns false once the top platform is above the screen, so extra iterations
        // add nothing.
        for (int tem = 0; tem < S.HEI / 10; tem++)
            add_Enermy();
        set_Weather(user, WEATHER);
        user.setInfo(RWEATHER, user.getInfo(WEATHER));
        init_Max();
    }

    /**
     * Fills the sky colour for the current weather, draws five cloud sprites offset by weather,
     * then tiles the ground strip.
     */
    public void draw_Background(Graphics g) {
        int weather = user.getInfo(WEATHER);
        int color = (weather == 1) ? 0x313d64 : 0xffe8a1;
        int index = (weather == 1) ? 11 : 10;
        int cloud = (weather == 1) ? 1 : 0;
        XGraphics.fillRect(g, 0, 0, S.WID, S.HEI, color);
        XGraphics.drawImage(g, S.IMG_MAGNET, 6 + cloud, S.WID / 2 + 85, S.HEI / 2 - 77, 3);
        XGraphics.drawImage(g, S.IMG_MAGNET, 6 + cloud, S.WID / 2 - 85, S.HEI / 2 + 18, 3);
        XGraphics.drawImage(g, S.IMG_MAGNET, 8 + cloud, S.WID / 2 - 100, S.HEI / 2 - 121, 3);
        XGraphics.drawImage(g, S.IMG_MAGNET, 8 + cloud, S.WID / 2 + 76, S.HEI / 2 - 43, 3);
        XGraphics.drawImage(g, S.IMG_MAGNET, 8 + cloud, S.WID / 2 + 90, S.HEI / 2 + 90, 3);
        // Tiles are 176 pixels apart; with a width of 240 this draws 2 tiles, covering 0 to 352.
        for (int tem = 0; tem < 1 + S.WID / 176; tem++)
            XGraphics.drawImageEX(g, S.IMG_JUMP, index, tem * 176, S.HEI, 36, 0);
    }

    /**
     * Draws the scrolling tower: range is the total scroll so far, so the base image moves down
     * and off screen as the player climbs, while the repeating section wraps.
     */
    public void draw_Back(Graphics g, int range, int weather) {
        Image img1 = null;
        Image img2 = null;
        if (weather == 0) {
            img1 = XGraphics.getImageExt(S.IMG_JUMP, 1, 0);
            img2 = XGraphics.getImageExt(S.IMG_JUMP, 2, 0);
        } else {
            img1 = XGraphics.getImageExt2(S.IMG_JUMP, 1, -4, 100);
            img2 = XGraphics.getImageExt2(S.IMG_JUMP, 2, -4, 100);
        }
        int yy = S.HEI + range;
        int h = img2.getHeight();
        if (weather == 1) {
            for (int tem = 0; tem < star.length; tem++) {
                // Each star uses a different modulus (15 plus its position), so the stars switch
                // frames out of step with one another.
                int index = ((10 + S.frame) % (15 + tem)) % 2 == 0 ? 1 : 0;
                XGraphics.drawClip(g, S.IMG_JUMP, 0, S.WID / 2 + star[tem][0], S.HEI + star[tem][1], index, 7);
            }
            for (int tem = 0; tem < star2.length; tem++) {
                int index = ((10 + S.frame) % (15 + tem)) % 2 == 0 ? 3 : 2;
                int sx = (S.WID / 2 + star2[tem][0]) + S.get_Random(2, false);
                int sy = (S.HEI + star2[tem][1]) + S.get_Random(2, false);
                XGraphics.drawClip(g, S.IMG_JUMP, 0, sx, sy, index, 7);
            }
        } else
            XGraphics.drawClip(g, S.IMG_MAGNET, 2, S.WID - 40, 40, (S.frame % 10) % 2, 50);
        // yy is HEI + range, so the base image is drawn only while range is under 50.
        if (yy < S.HEI + 50)
            XGraphics.drawImage(g, img1, S.WID / 2 + 7, yy, 33);
        for (int tem = 0; tem < S.HEI / h + 2; tem++) {
            // Tiles are spaced by the image height and shifted by (range - 32) mod h; for h 40 and
            // range 100 the shift is 28, so tiles sit at HEI+28, HEI-12 and so on upward.
            int sety = S.HEI - tem * h + (range - 32) % h;
            XGraphics.drawImage(g, img2, S.WID / 2 + 15, sety, 33);
            int gam1 = S.get_Lotate((S.frame + tem * 5) / 5 % 4) - 1;
            int gam2 = S.get_Lotate((S.frame + tem * 5) / 7 % 4) - 1;
            if (weather == 1) {
                if (gam1 >= 0)
                    XGraphics.drawImageSX(g, S.IMG_JUMP, 12, S.WID / 2 - 44, sety - 50, 3, gam1, 100);
                if (gam2 >= 0)
                    XGraphics.drawImageSX(g, S.IMG_JUMP, 13, S.WID / 2 + 47, sety - 18, 3, gam2, 100);
            }
        }
    }

    /**
     * Scrolls the world down so the player never rises above mid-screen. If PY is above S.HEI/2,
     * the shift is exactly that gap; otherwise it is the score divided by F_SCROLL_POINT, which
     * must not be zero. For example, with HEI 320 and PY 100 the shift is 60. SETY is added
     * on top, and nothing moves unless the total is positive.
     */
    private void set_Object() {
        int yy = user.getInfo(PY);
        // For example, a score of 500 with F_SCROLL_POINT 100 scrolls 5 pixels per frame even when
        // the player is below mid-screen.
        int up = get_TotalPoint(true) / F_SCROLL_POINT;
        int amount = (S.HEI / 2 - yy > 0) ? S.HEI / 2 - yy : up;
        amount += user.getInfo(SETY);
        if (amount > 0) {
            user.setInfoAdd(RANGE, amount);
            user.setInfoAdd(PY, amount);
            set_Item(amount);
        }
    }

    /**
     * First purges items that fell below HEI+10 or finished their pickup animation, then may add
     * one coin and one egg at height y.
     */
    private void add_Item(int y) {
        for (int tem = 0; tem < back.size(); tem++) {
            Player p = (Player) back.elementAt(tem);
            int die = p.getInfo(DIE);
            // The index is stepped back after each removal so that the element shifted into this
            // slot is not skipped.
            if (p.getInfo(PY) > S.HEI + 10 || die == 100) {
                back.removeElementAt(tem);
                tem--;
            }
        }
        if (get_AddItem(0, F_RATE_COIN, F_RATE_EXT))
            add_Item(10, y);
        if (get_AddItem(1, F_RATE_EGG, F_RATE_EXT))
            add_Item(11, y);
    }

    /**
     * Moves every platform and item down by the scroll amount; the player's own PY is shifted
     * separately by set_Object.
     */
    private void set_Item(int amount) {
        for (int tem = 0; tem < vv.size(); tem++) {
            Player p = (Player) vv.elementAt(tem);
            p.setInfoAdd(PY, amount);
        }
        for (int tem = 0; tem < back.size(); tem++) {
            Player p = (Player) back.elementAt(tem);
            p.setInfoAdd(PY, amount);
        }
    }

    /**
     * Draws each item and advances the pickup animation of collected ones.
     */
    private void draw_Item(Graphics g) {
        for (int tem = 0; tem < back.size(); tem++) {
            Player p = (Player) back.elementAt(tem);
            int type = p.getInfo(TYPE);
            int px = p.getInfo(PX);
            int py = p.getInfo(PY);
            int die = p.getInfo(DIE);
            int form = type == 10 ? 0 : 1;
            if (die != 0)
                p.setInfoAdd(DIE_COUNT, 1);
            S.draw_Item(g, px, py, form, 33, p.getInfo(DIE_COUNT));
            // DIE is read before it is incremented, so a hit item goes 1 to 10 over ten draws and
            // is then marked 100, which add_Item purges.
            if (die > 0) {
                p.setInfoAdd(DIE, 1);
                if (die == 10)
                    p.setInfo(DIE, 100);
            }
        }
    }

    /**
     * Collects each item whose box contains the player's point; setting DIE to 1 first stops the
     * same item from counting again on later frames.
     */
    private void set_Hit_Item() {
        int x = user.getInfo(PX);
        int y = user.getInfo(PY);
        for (int tem = 0; tem < back.size(); tem++) {
            Player p = (Player) back.elementAt(tem);
            int die = p.getInfo(DIE);
            if (die == 0 && is_Hit_Box(x, y, p)) {
                p.setInfo(DIE, 1);
                if (p.getInfo(TYPE) == 10) {
                    user.setInfoAdd(COIN, 1);
                    S.play(17, false);
                    set_DisplayItem();
                } else {
                    user.setInfoAdd(EGG, 1);
                    S.play(24, false);
                    set_DisplayItem();
                }
            }
        }
    }

    /**
     * Point-in-box test on the item's centre and size; the edges count as inside.
     */
    private boolean is_Hit_Box(int x, int y, Player p2) {
        int x2 = p2.getInfo(PX);
        int y2 = p2.getInfo(PY);
        int w = p2.getInfo(WID);
        int h = p2.getInfo(HEI);
        if (x >= (x2 - (w / 2)) && x <= (x2 + (w / 2)))
            if (y >= (y2 - (h / 2)) && y <= (y2 + (h / 2)))
                return true;
            else
                return false;
        else
            return false;
    }

    /**
     * Items get a fixed 25 by 25 hit box; the horizontal position is the screen centre plus a
     * value from S.get_Random(80, false).
     */
    private void add_Item(int type, int y) {
        Player p = new Player();
        p.setInfo(TYPE, type);
        p.setInfo(PY, y);
        p.setInfo(PX, S.WID / 2 + S.get_Random(80, false));
        p.setInfo(WID, 25);
        p.setInfo(HEI, 25);
        back.addElement(p);
    }

    /**
     * Creates three starting platforms at mid-height (left, right and centre, in that order) and
     * puts the player on the centre one.
     */
    private void add_User() {
        int[] xx = new int[]{S.WID / 2 - 55, S.WID / 2 + 55, S.WID / 2};
        for (int tem = 0; tem < 3; tem++) {
            Player p = new Player();
            p.setInfo(INDEX, 6);
            p.setInfo(TYPE, 0);
            p.setInfo(PX, xx[tem]);
            p.setInfo(PY, S.HEI / 2);
            p.setInfo(WID, 55);
            vv.addElement(p);
        }
        user = new Player();
        user.setInfo(INDEX, S.USER.SELECT);
        user.setInfo(PX, S.WID / 2);
        user.setInfo(PY, S.HEI / 2);
        // Starting at -2 rather than -1 gives one extra grounded frame before the first bounce.
        user.setInfo(GCOUNT, -2);
        M_COUNT = 0;
    }

    /**
     * Applies steering, landing, bouncing or falling, horizontal motion and facing for one frame,
     * given the platform found by is_Check or null.
     */
    private void set_User(Player p) {
        user.setInfoAdd(FRAME, 1);
        int gcount = user.getInfo(GCOUNT);
        // MOVEX grows by 2 on each frame the key is held and is reset only when a bounce starts;
        // holding right for 5 frames gives 10 pixels per frame of drift on the next jump.
        if (temp_key == 142)
            user.setInfoAdd(MOVEX, -2);
        else if (temp_key == 145)
            user.setInfoAdd(MOVEX, 2);
        if (p != null) {
            user.temP = p;
            int ptype = p.getInfo(TYPE);
            user.setInfo(JUMP_COUNTER, 0);
            int ind = p.getInfo(ADDCNT);
            // Points are given only for a platform with a higher serial than the best reached, so
            // landing again or falling back scores nothing.
            if (ind > user.getInfo(ADDCNT)) {
                user.setInfo(ADDCNT, ind);
                set_AddPoint(F_POINT);
            }
            user.setInfo(PY, p.getInfo(PY));
            user.setInfo(ADDX, p.getInfo(ADDX));
            user.setInfo(TYPE, p.getInfo(TYPE));
            // Trace: landing frame reads -1, then 0, then 1; on that third grounded frame the jump
            // starts, with MOVEX becoming the horizontal speed.
            if (gcount > 0) {
                if (ptype == 2 || ptype == 5)
                    user.setInfo(ADDY, get_JumpAmount(1));
                else
                    user.setInfo(ADDY, get_JumpAmount(0));
                user.setInfo(ADDX, user.getInfo(MOVEX));
                user.setInfo(MOVEX, 0);
            }
        } else {
            user.temP = null;
            // Airborne motion: position moves by the current vertical speed, and the speed then
            // changes by F_JUMP_ADDY for the next frame.
            user.setInfoAdd(PY, user.getInfo(ADDY));
            user.setInfoAdd(ADDY, F_JUMP_ADDY);
        }
        int addx = user.getInfo(ADDX);
        user.setInfoAdd(PX, addx);
        // GCOUNT climbs only while standing on a platform; any airborne frame resets it to -1.
        if (user.getInfo(GINDEX) >= 0)
            user.setInfoAdd(GCOUNT, 1);
        else
            user.setInfo(GCOUNT, -1);
        int dir = user.getInfo(DIRECT);
        int direct = dir;
        // Facing stays unchanged when there is no horizontal motion; GDIRCNT restarts at 0 on each
        // change of facing.
        if (addx > 0)
            direct = user.setInfo(DIRECT, 0);
        if (addx < 0)
            direct = user.setInfo(DIRECT, 1);
        if (dir != direct)
            user.setInfo(GDIRCNT, 0);
        else
            user.setInfoAdd(GDIRCNT, 1);
        user.setInfo(BY, user.getInfo(PY));
        // Negative ADDY means rising, which also stops is_Check from looking for a landing.
        if (user.getInfo(ADDY) < 0) {
            int cnt = user.setInfoAdd(JUMP_COUNTER, 1);
            if (cnt == 2)
                S.play(10, false);
        }
    }

    /**
     * Picks the character frame from the landing phase: a jump pose in the air, crouch frames with
     * effects on grounded frames 0 and 1, and a walking frame otherwise chosen from GDIRCNT; items
     * are drawn last.
     */
    private void draw_User(Graphics g) {
        int xx = user.getInfo(PX);
        int yy = user.getInfo(PY) + 2;
        int index = user.getInfo(INDEX);
        int gcnt = user.getInfo(GCOUNT);
        int gdirect = user.getInfo(DIRECT);
        int gdircnt = user.getInfo(GDIRCNT);
        switch (gcnt) {
            case -1:
                S.draw_Char(g, index, S.C_JUMP2, gdirect, xx, yy);
                break;
            case 0:
                S.draw_Char(g, index, 4, gdirect, xx, yy + 1);
                XGraphics.drawClip(g, S.IMG_AIR, 13, xx - 5, yy, 0, 13);
                XGraphics.drawClip(g, S.IMG_AIR, 13, xx + 5, yy, 3, 13);
                break;
            case 1:
                S.draw_Char(g, index, 3, gdirect, xx, yy + 2);
                XGraphics.drawClip(g, S.IMG_AIR, 13, xx - 10, yy, 1, 13);
                XGraphics.drawClip(g, S.IMG_AIR, 13, xx + 10, yy, 4, 13);
                break;
            default:
                if (gdircnt == 0) {
                    S.draw_Char(g, index, 1, gdirect, xx, yy);
                } else if (gdircnt == 1) {
                    S.draw_Char(g, index, 0, gdirect, xx, yy);
                } else {
                    if (user.getInfo(RWEATHER) == 3)
                        S.draw_Char(g, index, S.C_MOVE, gdirect, xx, yy);
                    else
                        S.draw_Char(g, index, 2, gdirect, xx, yy);
                }
                if (gcnt == 2) {
                    XGraphics.drawClip(g, S.IMG_AIR, 13, xx - 15, yy, 1, 13);
                    XGraphics.drawClip(g, S.IMG_AIR, 13, xx + 15, yy, 5, 13);
                }
                break;
        }
        draw_Item(g);
    }

    /**
     * Characters with INDEX 3 use the second pair of jump speeds.
     */
    private int get_JumpAmount(int type) {
        if (user.getInfo(INDEX) == 3)
            return F_JUMP_AMOUNT[2 + type];
        return F_JUMP_AMOUNT[type];
    }

    /**
     * Traces the predicted arc from (xx, yy) with a fixed horizontal step and a vertical step that
     * starts at the normal jump speed and changes by F_JUMP_ADDY each time.
     */
    private void draw_Guide(Graphics g, int xx, int yy, int addx) {
        int up = get_JumpAmount(0);
        // tem steps by 2, so there are 10 dots and every step is drawn, with the sprite frame
        // alternating 0, 1, 0, 1.
        for (int tem = 0; tem < 20; tem += 2) {
            xx = xx + addx;
            yy = yy + up;
            if (tem % 2 == 0)
                XGraphics.drawClip(g, S.IMG_JUMP, 9, xx, yy, (tem % 4) / 2, 5);
            up = up + F_JUMP_ADDY;
        }
    }

    /**
     * Adds one platform above the last one unless that one is already above the screen top, and
     * returns whether it did; it may also spawn items just above the new platform.
     */
    public boolean add_Enermy() {
        int total = get_TotalPoint(true);
        int lasty = ((Player) vv.lastElement()).getInfo(PY);
        // Platforms are appended in rising order, so the last element is always the highest.
        if (lasty < 0)
            return false;
        int sety = lasty - F_BLOCK_DISTANCE + S.get_Random(10, true);
        if (S.is_Preview() == false)
            add_Item(sety - 10);
        // The spread widens and the speed cap rises with score: at 1500 points the gap is 75 and
        // the speed limit 8; from 2000 and 2500 points they stop at 80 and 10.
        int block_gap = Math.min(80, 60 + total / 100);
        int speed = Math.min(10, 5 + total / 500);
        Player p = new Player();
        p.setInfo(PY, sety);
        int xx = S.WID / 2 + S.get_Random(block_gap, false);
        int addtype = 0;
        // Above the score threshold, a moving type is picked when this roll beats the base chance
        // plus score over the divisor; with a base of 100 and divisor 10, 2000 points gives a
        // threshold of 300 out of 1000.
        int ran = S.get_Random(1000, true);
        // moving blocks (types 3..5) become more likely as the score grows
        if (total > F_BLOCK_MOVE[0] && ran < F_BLOCK_MOVE[1] + total / F_BLOCK_MOVE[2])
            addtype = 3 + S.get_Random(3, true);
        else
            addtype = S.get_Random(3, true);
        switch (addtype) {
            case 0:
            case 1:
            case 2:
                p.setInfo(TYPE, addtype);
                p.setInfo(INDEX, addtype + 5);
                p.setInfo(PX, xx);
                break;
            case 3:
            case 4:
            case 5:
                p.setInfo(TYPE, addtype);
                p.setInfo(INDEX, addtype + 2);
                p.setInfo(PX, xx);
                p.setInfo(MOVE_SPEED, 1 + S.get_Random(speed, true));
                p.setInfo(MAX_WID, block_gap);
                p.setInfo(DIRECT, S.get_Random(2, true));
                break;
        }
        int index = p.getInfo(INDEX);
        int img_wid = XGraphics.getImageExt(S.IMG_JUMP, index, 0).getWidth();
        p.setInfo(WID, img_wid + 6);
        p.setInfo(ADDCNT, M_COUNT++);
        // In preview, the random choice is overridden with static platforms 50 pixels apart that
        // alternate 40 pixels left and right of centre by the parity of the previous serial.
        if (S.is_Preview()) {
            p.setInfo(TYPE, 0);
            p.setInfo(INDEX, 5);
            p.setInfo(MOVE_SPEED, 0);
            int cnt = ((Player) vv.lastElement()).getInfo(ADDCNT);
            xx = (cnt % 2 == 1) ? S.WID / 2 + 40 : S.WID / 2 - 40;
            p.setInfo(PX, xx);
            p.setInfo(PY, lasty - 50);
        }
        vv.addElement(p);
        return true;
    }

    /**
     * Removes platforms below HEI+20, then moves types 3 to 5 sideways, bouncing between centre
     * minus and plus MAX_WID.
     */
    private void set_Enermy() {
        for (int tem = 0; tem < vv.size(); tem++) {
            Player p = (Player) vv.elementAt(tem);
            // removeElement removes the first equal element, and the index is stepped back so the
            // next element is not skipped.
            if (p.getInfo(PY) > S.HEI + 20) {
                vv.removeElement(p);
                tem--;
            }
        }
        for (int tem = 0; tem < vv.size(); tem++) {
            Player p = (Player) vv.elementAt(tem);
            int type = p.getInfo(TYPE);
            int px = p.getInfo(PX);
            int wid = p.getInfo(MAX_WID);
            int spd = p.getInfo(MOVE_SPEED);
            int direct = p.getInfo(DIRECT);
            switch (type) {
                case 3:
                case 4:
                case 5:
                    // Direction is read before these checks, so after a reversal the platform
                    // still moves one frame past the bound.
                    if (px > S.WID / 2 + wid)
                        p.setInfo(DIRECT, 1);
                    if (px < S.WID / 2 - wid)
                        p.setInfo(DIRECT, 0);
                    if (direct == 0)
                        p.setInfoAdd(PX, spd);
                    else
                        p.setInfoAdd(PX, -spd);
                    break;
            }
        }
    }

    /**
     * Draws platforms by INDEX; the platform under the player sinks by 2, 3 then 1 pixels over the
     * landing phases, and index 7 uses GCOUNT as its animation frame.
     */
    private void draw_Enermy(Graphics g) {
        int gcnt = user.getInfo(GCOUNT);
        Player up = user.temP;
        for (int tem = 0; tem < vv.size(); tem++) {
            Player p = (Player) vv.elementAt(tem);
            int x = p.getInfo(PX);
            int y = p.getInfo(PY) + 7;
            int index = p.getInfo(INDEX);
            int addy = 0;
            if (p.equals(up)) {
                switch (gcnt) {
                    case 1:
                        addy = 2;
                        break;
                    case 2:
                        addy = 3;
                        break;
                    case 3:
                        addy = 1;
                        break;
                }
            }
            switch (index) {
                case 5:
                case 6:
                    XGraphics.drawImage(g, S.IMG_JUMP, index, x, y + addy, 3);
                    break;
                case 7:
                    if (p.equals(up))
                        XGraphics.drawClip(g, S.IMG_JUMP, 7, x, 4 + y + addy, gcnt, 26);
                    else
                        XGraphics.drawClip(g, S.IMG_JUMP, 7, x, 4 + y + addy, 0, 26);
                    break;
            }
        }
    }

    /**
     * While not rising, returns the first platform whose top lies between the player's PY and
     * where ADDY would take it this frame, and which is within horizontal reach.
     */
    public Player is_Check() {
        int addy = user.getInfo(ADDY);
        int uy = user.getInfo(PY);
        if (addy >= 0)
            for (int tem = 0; tem < vv.size(); tem++) {
                Player p = (Player) vv.elementAt(tem);
                int py = p.getInfo(PY);
                // For example, a player at 150 falling by 8 lands on a platform at 155, but not on
                // one at 160.
                if (py >= uy && py <= uy + addy)
                    if (is_CheckX(user, p)) {
                        user.setInfo(GINDEX, tem);
                        return p;
                    }
            }
        user.setInfo(GINDEX, -1);
        return null;
    }

    /**
     * The player's x must lie strictly inside half the platform width of its PX minus its ADDX.
     */
    private boolean is_CheckX(Player user, Player p) {
        boolean rtn = false;
        int ux = user.getInfo(PX);
        int ex = p.getInfo(PX) - p.getInfo(ADDX);
        int wid = p.getInfo(WID);
        if (ux > ex - wid / 2 && ux < ex + wid / 2)
            rtn = true;
        else
            rtn = false;
        return rtn;
    }

    /**
     * The game ends once the player drops 20 pixels below the screen.
     */
    private boolean is_Hit() {
        if (user.getInfo(PY) > S.HEI + 20)
            return true;
        return false;
    }

    /**
     * Draws the end sequence by sub-phase in state[1]: the game-over motion, the game-over banner,
     * an unlock screen and the result menu.
     */
    private void draw_GameEnd(Graphics g) {
        int point = get_TotalPoint(true);
        int coin = user.getInfo(COIN);
        int egg = user.getInfo(EGG);
        int index = user.getInfo(INDEX);
        draw_Background(g);
        switch (state[1]) {
            case 0:
                draw_Back(g, user.getInfo(RANGE), user.getInfo(WEATHER));
                draw_Item(g);
                draw_Enermy(g);
                draw_Info(g);
                if (is_GameOverMotion(g, state[3]++, index))
                    set_State(-1, 1000, 0, 0);
                Root.flush();
                break;
            case 1000: {
                draw_Back(g, user.getInfo(RANGE), user.getInfo(WEATHER));
                draw_Item(g);
                draw_Enermy(g);
                draw_Info(g);
                boolean flag = draw_GameOver(g);
                if (flag) {
                    set_State(-1, 2000, 0, 1);
                    // Scoring 1000 or more unlocks level 11 for this game once, and sends play
                    // through the unlock screen before the result menu.
                    if (point >= 1000) {
                        if (S.USER.open_game[F_GAME] <= 10) {
                            S.USER.open_game[F_GAME] = 11;
                            S.USER.saveOpenGame();
                            set_State(-1, 1500, 0, 1);
                        }
                    }
                    set_Check();
                }
                break;
            }
            case 1500:
                draw_Back(g, user.getInfo(RANGE), user.getInfo(WEATHER));
                draw_NightOpen(g);
                Root.flush();
                break;
            case 2000:
                draw_Back(g, user.getInfo(RANGE), user.getInfo(WEATHER));
                draw_Item(g);
                SHARE.draw_Result(g, F_GAME, point, coin, egg, user.getInfo(ITEM), state[3]);
                Root.flush();
                break;
        }
    }

    /**
     * Runs once when the game-over banner finishes; it adds the score to the saved total, and
     * three ends of night games without an item trigger CDomain.Do_Clear(10).
     */
    private void set_Check() {
        int point = get_TotalPoint(true);
        S.USER.setAdd(S.USER.CNT_POINT, point);
        if (S.USER.GAME_WEATHER == 1 && user.getInfo(ITEM) == 0) {
            DIE_NIGHT++;
            if (DIE_NIGHT >= 3)
                CDomain.Do_Clear(10);
        }
    }

    /**
     * Saves the current score, coins and eggs through the shared four-argument save.
     */
    private void set_ResultSave(int game) {
        int point = get_TotalPoint(true);
        int coin = user.getInfo(COIN);
        int egg = user.getInfo(EGG);
        set_ResultSave(game, point, coin, egg);
    }

    /**
     * Shows the marker at DIE_X and DIE_Y for a few frames, draws the night overlay before the end
     * phase, and then the top bar.
     */
    private void draw_Info(Graphics g) {
        int cx = user.getInfo(DIE_X);
        int cy = user.getInfo(DIE_Y);
        // The marker needs both coordinates nonzero; once DIE_COUNT passes 5 they are zeroed and
        // it stops.
        if (cx != 0 && cy != 0) {
            XGraphics.drawImage(g, S.IMG_SHARE, 14, cx, cy, 3);
            int cnt = user.setInfoAdd(DIE_COUNT, 1);
            if (cnt > 5) {
                user.setInfo(DIE_X, 0);
                user.setInfo(DIE_Y, 0);
            }
        }
        switch (user.getInfo(RWEATHER)) {
            case 1:
                if (state[0] < 3000)
                    draw_Night(g, user.getInfo(PX), user.getInfo(PY), true, 15);
                break;
        }
        draw_TopInfo(g, true, F_GAME);
    }
}
