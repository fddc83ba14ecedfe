/*
 * A full-screen MIDP canvas that runs the main loop on its own thread, renders each frame into an
 * off-screen image and hands painting and key events to whichever screen object matches the static
 * STATE code. Startup shows logo frames, then a loading bar that builds the menus and the G_Break
 * minigame in three steps before switching to the menu. paint only copies the off-screen buffer to
 * the display, while the static flush helpers force that repaint, pump events and, in flush, pace
 * the frame rate. Hiding the canvas saves the current state in pauseState and switches to
 * STATE_PAUSE; the key mapped to 131 restores it.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Root extends Canvas implements Runnable {
    public M_Menu menu;
    public M_EggRoom eggroom;
    public M_PostOffice office;
    public M_StartGame start;
    public Game game;
    public Image dbuffer;
    public Graphics dbufferg;
    /**
     * Set to this in the constructor; the static flush and sleep helpers and hideNotify reach the
     * canvas only through it, so only the most recently built Root is served.
     */
    public static Root root;
    public XPng png;
    public XMedia snd;
    public int timer = 80;
    public G_AirPlane air;

    public G_Break run;
    public G_Bubble bubble;
    public G_Fish fish;
    public G_Jump jump;
    public G_Magnet magnet;
    public G_Pipe pipe;
    public G_WaterFall water;
    /**
     * Only loading3 adds to it, with the G_Break instance.
     */
    public Vector mini = new Vector();

    /**
     * Full-screen mode is set before reading the size so the buffer and S.WID/S.HEI match the
     * full-screen canvas; the thread starts last so the logo images already exist when the first
     * frame is drawn.
     */
    public Root(Game game) {
        System.gc();
        this.game = game;
        root = this;
        setFullScreenMode(true);
        S.WID = getWidth();
        S.HEI = getHeight();
        XGraphics.WID = S.WID;
        XGraphics.HEI = S.HEI;
        dbuffer = Image.createImage(S.WID, S.HEI);
        dbufferg = dbuffer.getGraphics();
        font = Font.getFont(0, 0, 8);
        // Width of one CJK character, used by drawLoading to place the percentage text about four
        // characters left of centre.
        FONT_WIDTH = font.stringWidth("啊");
        FONT_HEIGHT = font.getHeight();
        initLogo();
        new Thread(this).start();
    }

    /**
     * Loads /1561.txt, parses it into an int table and passes the same table to each minigame's
     * TEST; a missing file returns silently without touching any of them.
     */
    private void set_GameData() {
        byte[] data = XRes.fileLoad("/1561.txt");
        if (data == null) {
            return;
        } else {
            int[][] ary = XRes.get_ArrayInt(data);
            air.TEST(ary);
            run.TEST(ary);
            bubble.TEST(ary);
            fish.TEST(ary);
            jump.TEST(ary);
            magnet.TEST(ary);
            pipe.TEST(ary);
            water.TEST(ary);
        }
    }

    int folder = 0, findex = 0, finishCount = 0;
    boolean isFinishload = true;

    /**
     * Counts calls while isFinishload is false; the third call sets it true and resets the
     * counter, so the flag stays false for two loop passes.
     */
    void Finishload() {
        finishCount++;
        if (finishCount > 2) {
            isFinishload = true;
            finishCount = 0;
        }
    }

    /**
     * Hands the buffer and size to CDomain once, then loops forever: when not paused it renders
     * one frame into dbuffer and bumps S.frame. The running branch has no delay of its own; the
     * logo, loading and pause screens sleep 100 ms inside their painting.
     */
    public void run() {
        sleep(60);
        CDomain.Do_Set(dbufferg, S.WID, S.HEI);
        while (true) {
            System.out.println("STATE===============" + STATE);
            System.out.println("state===============" + G_Abstract.state[0]);
            if (!isFinishload) {
                Finishload();
            }
            if (!sjmPas) {
                try {
                    paint_Main(dbufferg);
                    S.frame++;
                } catch (Exception e) {
                    System.out.println("error=:");
                    e.printStackTrace();
                } catch (Error err) {
                    System.out.println("error02=:");
                    err.printStackTrace();
                    XGraphics.removeAll();
                    System.gc();
                }
            } else {
                sleep(100);
                repaint();
            }
        }
    }

    // --------------------- logo ------------------------
    Image[] logo = new Image[3];
    int screenState;
    /**
     * Both values are above STATE_PAUSE and outside the 10000 to 80000 minigame range tested by
     * hideNotify and keyPressed.
     */
    public static final int STATE_LOGO = 104457;
    public static final int STATE_LOADING = 145876;

    void initLogo() {
        for (int i = 0; i < logo.length; i++) {
            try {
                // A failed load prints the trace and leaves that slot null.
                logo[i] = Image.createImage("/logo/logo" + i + ".png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    void releaseLogo() {
        for (int i = 0; i < logo.length; i++) {
            logo[i] = null;
        }
        logo = null;
        System.gc();
    }

    /**
     * Each call draws one frame: screenState 0 to 9 shows logo 0 on white, 10 to 19 logo 1 on
     * white, 20 to 29 logo 2 on black, each for about a second at 100 ms per frame.
     */
    void drawLogo(Graphics g) {
        if (screenState >= 0 && screenState < 10) {
            g.setColor(0xffffff);
            g.fillRect(0, 0, S.WID, S.HEI);
            g.drawImage(logo[0], S.WID / 2, S.HEI / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else if (screenState >= 10 && screenState < 20) {
            g.setColor(0xffffff);
            g.fillRect(0, 0, S.WID, S.HEI);
            g.drawImage(logo[1], S.WID / 2, S.HEI / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else if (screenState >= 20 && screenState < 30) {
            g.setColor(0x000000);
            g.fillRect(0, 0, S.WID, S.HEI);
            g.drawImage(logo[2], S.WID / 2, S.HEI / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            // At screenState 30 the state moves on, so drawLogo is no longer dispatched and the
            // release runs once.
            STATE = STATE_LOADING;
            releaseLogo();
        }
        screenState++;
        sleep(100);
        repaint();
    }

    public static final int STATE_MENU = 1000;
    public static final int STATE_EGG_ROOM = 2000;
    public static final int STATE_POST_OFFICE = 3000;
    public static final int STATE_START_GAME = 4000;
    /**
     * Minigame states step by 10000 from AIR to FISH, so the range test
     * STATE_GAME_AIR..STATE_GAME_FISH covers all eight; STATE_PAUSE sits just above them.
     */
    public static final int STATE_GAME_AIR = 10000;
    public static final int STATE_GAME_JUMP = 20000;
    public static final int STATE_GAME_WATER = 30000;
    public static final int STATE_GAME_BREAK = 40000;
    public static final int STATE_GAME_MAGNET = 50000;
    public static final int STATE_GAME_PIPE = 60000;
    public static final int STATE_GAME_BUBBLE = 70000;
    public static final int STATE_GAME_FISH = 80000;
    static final int STATE_PAUSE = 90000;

    public static int STATE = STATE_LOGO;

    Font font;
    static int FONT_WIDTH;
    static int FONT_HEIGHT;
    /**
     * Filled by loading2 from four images; a failed load leaves its slot null with no message.
     */
    static Image[] windowImg = new Image[4];
    /**
     * Starts at 1 and grows by 4 per loading frame, so it passes exactly 25, 49, 81 and 101 (after
     * 6, 12, 20 and 25 frames), which the equality tests in drawLoading rely on.
     */
    int loadX = 1;

    /**
     * Must run before loading3, which calls menu.set_State.
     */
    void loading1() {
        //对象实例化
        S.USER.init();
        png = new XPng();
        snd = new XMedia();
        eggroom = new M_EggRoom();
        menu = new M_Menu();
        office = new M_PostOffice();
        start = new M_StartGame();
    }

    void loading2() {

        // The only minigame created during loading; the other G_ fields are not assigned here.
        run = new G_Break(0, STATE_GAME_BREAK);
        for (int i = 0; i < windowImg.length; i++) {
            try {
                windowImg[i] = Image.createImage("/q12/00" + i + ".png");
            } catch (IOException ex) {
            }
        }
    }

    /**
     * A missing data file returns early, which also skips menu.set_State.
     */
    void loading3() {
        mini.addElement(run);
        byte data[] = XRes.fileLoad("/1561.txt");
        if (data == null) {
            return;
        } else {
            int[][] ary = XRes.get_ArrayInt(data);
            run.TEST(ary);
        }
        menu.set_State(0, 0, 0, 0);
    }

    void drawLoading(Graphics g) {

        g.setColor(0x000000);
        g.fillRect(0, 0, S.WID, S.HEI);
        g.setColor(0x00ff00);
        // Two outlines, 102 by 5 and 104 by 7, around a fill that starts 50 pixels left of centre
        // with width loadX; the shown percentage is the value before the increment, so it reads 1
        // to 97.
        g.drawRect(S.WID / 2 - 51, S.HEI / 2 - 3, 102, 5);
        g.drawRect(S.WID / 2 - 52, S.HEI / 2 - 4, 104, 7);
        g.setColor(0xff0000);
        g.fillRect(S.WID / 2 - 50, S.HEI / 2 - 1, loadX, 2);
        g.setColor(0, 255, 255);
        g.drawString("加载中 " + loadX + "%", S.WID / 2 - FONT_WIDTH * 4, S.WID / 2 + 3 - FONT_HEIGHT - 5, 0);
        loadX += 4;
        if (loadX == 25) {
            loading1();
        } else if (loadX == 49) {
            loading2();
        } else if (loadX == 81) {
            loading3();
        } else if (loadX >= 101) {
            STATE = STATE_MENU;
            S.dyPlaySound(1, true);
        }
        sleep(100);
        repaint();
    }

    private void paint_Main(Graphics g) {
        g.setFont(font);
        // Minigame screens are cleared first; the colour is forced to black only when the inner
        // state is 444, otherwise the fill uses whatever colour the graphics context last held.
        if (STATE == STATE_GAME_AIR || STATE == STATE_GAME_JUMP || STATE == STATE_GAME_WATER || STATE == STATE_GAME_BREAK || STATE == STATE_GAME_MAGNET || STATE == STATE_GAME_PIPE || STATE == STATE_GAME_BUBBLE || STATE == STATE_GAME_FISH) {
            if (G_Abstract.state[0] == 444) {
                g.setColor(0);
            }
            g.fillRect(0, 0, S.WID, S.HEI);
        }
        switch (STATE) {
            case STATE_MENU:
                menu.paint(g);
                break;
            case STATE_EGG_ROOM:
                eggroom.paint(g);
                break;
            case STATE_POST_OFFICE:
                office.paint(g);
                break;
            case STATE_START_GAME:
                start.paint(g);
                break;
            case STATE_GAME_AIR:
                air.paint(g);
                break;
            case STATE_GAME_JUMP:
                jump.paint(g);
                break;
            case STATE_GAME_WATER:
                water.paint(g);
                break;
            case STATE_GAME_BREAK:
                run.paint(g);
                break;
            case STATE_GAME_MAGNET:
                magnet.paint(g);
                break;
            case STATE_GAME_PIPE:
                pipe.paint(g);
                break;
            case STATE_GAME_BUBBLE:
                bubble.paint(g);
                break;
            case STATE_GAME_FISH:
                fish.paint(g);
                break;
            case STATE_LOGO:
                drawLogo(g);
                break;
            case STATE_LOADING:
                drawLoading(g);
                break;
            // Also pushes the frame itself through flush1, with no frame-rate pacing.
            case STATE_PAUSE://暂停状态
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, S.WID, S.HEI);
                g.setColor(255, 255, 255);
                g.drawString("5键或确认键继续", S.WID / 2 - g.getFont().stringWidth("5键或确认键继续") / 2, S.HEI / 2 - g.getFont().getHeight(), 0);
                sleep(100);
                flush1();
                break;
        }
    }
    int pauseState;

    /**
     * When Game.CALL is positive, vibration stops and the calling thread blocks, polling every 500
     * ms while it equals 1; afterwards it is reset to 0 and only the air, break, jump and water
     * minigames are told through setCall.
     */
    private void check_Call() {
        if (Game.CALL > 0) {
            S.stopVib();
            while (Game.CALL == 1) {
                Root.sleep(500);
            }
            Game.CALL = 0;
            switch (STATE) {
                case STATE_GAME_AIR:
                    air.setCall();
                    break;
                case STATE_GAME_BREAK:
                    run.setCall();
                    break;
                case STATE_GAME_JUMP:
                    jump.setCall();
                    break;
                case STATE_GAME_WATER:
                    water.setCall();
                    break;
                default:
            }
            System.gc();
        }
    }

    /**
     * Set by hideNotify and cleared by showNotify or by 5/select while set; while true, run
     * renders nothing and paint draws nothing.
     */
    public boolean sjmPas = false;
    public static int buf_key;

    /**
     * A minigame in inner state 2000 is moved to 30000; keyPressed later skips restarting sound
     * for either value.
     */
    protected void hideNotify() {
        if (STATE >= STATE_GAME_AIR && STATE <= STATE_GAME_FISH) {
            if (G_Abstract.state[0] == 2000) {
                G_Abstract.state[0] = 30000;
            }
        }
        // The logo check and null test matter because snd is only created in loading1.
        if (STATE != STATE_LOGO && root.snd != null) {
            root.snd.stopSound();
        }
        // Guarding against an already-paused state keeps a second hide from overwriting pauseState
        // with STATE_PAUSE.
        if (STATE!=STATE_PAUSE) {
            pauseState = STATE;
            STATE = STATE_PAUSE;
        }
        sjmPas = true;
    }

    protected void showNotify() {
        sjmPas = false;
    }

    protected void paint(Graphics g) {
        if (!sjmPas) {//sjmPas翻译过来是暂停
            XGraphics.drawImage(g, dbuffer, S.WID / 2, S.HEI / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Keys are remapped before dispatch; 131 comes from raw -5, 65541 or '5'.
     */
    public void keyPressed(int key) {
        if (!sjmPas) {
            key = keyMapping(key, true);
            switch (STATE) {
                case STATE_MENU:
                    menu.keyPressed(key);
                    break;
                case STATE_EGG_ROOM:
                    eggroom.keyPressed(key);
                    break;
                case STATE_POST_OFFICE:
                    office.keyPressed(key);
                    break;
                case STATE_START_GAME:
                    start.keyPressed(key);
                    break;
                case STATE_GAME_AIR:
                    air.keyPressed(key);
                    break;
                case STATE_GAME_JUMP:
                    jump.keyPressed(key);
                    break;
                case STATE_GAME_WATER:
                    water.keyPressed(key);
                    break;
                case STATE_GAME_BREAK:
                    run.keyPressed(key);
                    break;
                case STATE_GAME_MAGNET:
                    magnet.keyPressed(key);
                    break;
                case STATE_GAME_PIPE:
                    pipe.keyPressed(key);
                    break;
                case STATE_GAME_BUBBLE:
                    bubble.keyPressed(key);
                    break;
                case STATE_GAME_FISH:
                    fish.keyPressed(key);
                    break;
                case STATE_PAUSE:
                    if (key == 131) {
                        STATE = pauseState;
                        // Sound 0 restarts for menu screens, and for minigames only when the inner
                        // state is neither 2000 nor 30000.
                        if (STATE!=STATE_LOGO&&STATE!=STATE_LOADING&&STATE<STATE_PAUSE) {
                            if (STATE >= STATE_GAME_AIR && STATE <= STATE_GAME_FISH) {
                                if (G_Abstract.state[0] != 2000 && G_Abstract.state[0] != 30000) {
                                    S.dyPlaySound(0, true);
                                }
                            } else {
                                S.dyPlaySound(0, true);
                            }
                        }
                    }
                    break;

            }
        } else {
            // Raw codes are tested here because mapping happens only in the unpaused branch;
            // resuming replays S.INDEX only if S.LOOP is set.
            if (key == -5 || key == Canvas.KEY_NUM5) {
                sjmPas = false;
                if (S.LOOP) {
                    S.play(S.INDEX, S.LOOP);
                }
            }
        }
    }

    /**
     * Unlike keyPressed, releases are dispatched even while sjmPas is set, and the pause state
     * ignores them.
     */
    public void keyReleased(int key) {
        key = keyMapping(key, true);
        switch (STATE) {
            case STATE_MENU:
                menu.keyReleased(key);
                break;
            case STATE_EGG_ROOM:
                eggroom.keyReleased(key);
                break;
            case STATE_POST_OFFICE:
                office.keyReleased(key);
                break;
            case STATE_START_GAME:
                start.keyReleased(key);
                break;
            case STATE_GAME_AIR:
                air.keyReleased(key);
                break;
            case STATE_GAME_JUMP:
                jump.keyReleased(key);
                break;
            case STATE_GAME_WATER:
                water.keyReleased(key);
                break;
            case STATE_GAME_BREAK:
                run.keyReleased(key);
                break;
            case STATE_GAME_MAGNET:
                magnet.keyReleased(key);
                break;
            case STATE_GAME_PIPE:
                pipe.keyReleased(key);
                break;
            case STATE_GAME_BUBBLE:
                bubble.keyReleased(key);
                break;
            case STATE_GAME_FISH:
                fish.keyReleased(key);
                break;
        }
    }
    protected boolean keyNotify(int type, int key) {
        return true;
    }

    /**
     * Negative soft and direction codes become internal codes; with is_numpad, digits 2, 4, 6, 8
     * and 5 map to the same codes as -1, -3, -4, -2 and -5, e.g. '4' (52) and -3 both give 142.
     * Anything else passes through unchanged.
     */
    public int keyMapping(int key, boolean is_numpad) {
        switch (key) {
            case -7:
                return 190;
            case -6:
                return 8;
            case -5:
                return 131;
            case -4:
                return 145;
            case -3:
                return 142;
            case -2:
                return 146;
            case -1:
                return 141;
            case 65541:
                return 131;

            default: {
                if (!is_numpad) {
                    return key;
                }
                switch (key) {
                    case 50:
                        return 141;
                    case 52:
                        return 142;
                    case 54:
                        return 145;
                    case 56:
                        return 146;
                    case 53:
                        return 131;
                }
            }
            return key;
        }
    }

    /**
     * Order matters: a pending call is settled first, then events, then serviceRepaints blocks
     * until paint has copied the buffer, and only then does timer pace the next frame.
     */
    public static void flush() {
        root.check_Call();
        CDomain.Do_Event();
        root.repaint();
        root.serviceRepaints();
        root.timer();
        S.flush_counter++;
        S.playVib();
    }

    /**
     * Same as flush without the timer wait, so frames are not paced by the speed setting.
     */
    public static void flush1() {
        root.check_Call();
        CDomain.Do_Event();
        root.repaint();
        root.serviceRepaints();
        S.flush_counter++;
        S.playVib();
    }

    static long lastFrameTime;

    /**
     * Paced flush plus an extra fixed delay in milliseconds.
     */
    public static void flush(int sleep) {
        flush();
        sleep(sleep);
    }

    /**
     * An interrupt prints the trace and ends the sleep early.
     */
    public static void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Waits in 25 ms steps until more than 170 - 30 × speed ms have passed since the last frame;
     * speed 2 gives 110 ms. The first call, with lastFrameTime still 0, returns after one 25 ms
     * step.
     */
    private void timer() {
        int time_set = 170 - 30 * S.USER.get(S.USER.SPEED);
        do {
            sleep(25);
        } while (System.currentTimeMillis() - lastFrameTime <= time_set);
        lastFrameTime = System.currentTimeMillis();
    }

}
