import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class FightCanvas
extends FullCanvas
implements Runnable {
    int lastKey = 0;
    public final int dirUp = 16;
    public final int dirDown = 32;
    public final int dirLeft = 4;
    public final int dirRight = 8;
    public final byte keyLeftSoft = -6;
    public final byte keyRightSoft = -7;
    public final byte keySelect = -5;
    public final byte keyNone = -1;
    public final byte keyOkCode = 53;
    public final int maskFireA = 512;
    public final int maskFireB = 128;
    public final int maskSpecialA = 256;
    public final int maskSpecialB = 64;
    public final int maskSpecialC = 512;
    public final int maskSpecialD = 1024;
    public final byte stepUp = 4;
    public final byte stepDown = 4;
    public static int screenWidth;
    public static int screenHeight;
    public static int cellWidth;
    public static int cellHeight;
    public static int pendingCount;
    public static int pendingAction;
    public static int introState;
    static {
        introState = 7;
    }
    public static boolean running;
    int menuIndex;
    int flipToggle;
    int offsetX;
    int offsetY;
    int scrollOffset;
    int frameIndex;
    private Image progressImage;
    private Image logoImage;
    private Image titleImage;
    private Image[] backImages;
    private Image itemImage;
    Image backgroundImage;
    private FightCanvas owner;
    int state = 0;
    int subState = 0;
    String helpText = "Th\u1ec3 lo\u1ea1i: H\u00e0nh \u0111\u1ed9ng\nTrong cu\u1ed9c chi\u1ebfn,\nb\u1ea1n c\u1ea7n \u0111i\u1ec1u khi\u1ec3n\nnh\u00e2n v\u1eadt c\u1ee7a m\u00ecnh\n1 c\u00e1ch kh\u00e9p l\u00e9o\nv\u00e0 \u0111\u00e1nh b\u1ea1i k\u1ebb th\u00f9.\nS\u1ebd c\u00f3 nh\u1eefng\ntuy\u1ec7t k\u1ef9 xu\u1ea5t hi\u1ec7n\nb\u1eb1ng c\u00e1ch th\u1ef1c hi\u1ec7n\nh\u00e0ng lo\u1ea1t c\u00e1c ph\u00edm\ndi chuy\u1ec3n kh\u00e1c nhau.\nNh\u1eefng tuy\u1ec7t k\u1ef9\ntung ra th\u01b0\u1eddng\ng\u00e2y t\u1ed5n th\u01b0\u01a1ng l\u1edbn\ncho \u0111\u1ed1i ph\u01b0\u01a1ng.\n\nH\u01b0\u1edbng d\u1eabn:\nPh\u00edm \u0111a chi\u1ec1u: Di chuy\u1ec3n\nPh\u00edm 5: Nh\u1ea3y\nPh\u00edm 0: T\u1ea5n c\u00f4ng";
    String creditsText = "B\u00e1 V\u01b0\u01a1ng \u0110\u01b0\u1eddng Ph\u1ed1\nVi\u1ec7t ho\u00e1:SampleUser\n\u0110i\u1ec7n tho\u1ea1i:0100000000\nYahoo:SampleUser\n\u00a9 studio.example 2010";
    String[] menuItems = new String[]{"B\u1eaft \u0111\u1ea7u", "Tr\u1ee3 gi\u00fap", "Th\u00f4ng tin", "C\u00e0i \u0111\u1eb7t", "Tho\u00e1t"};
    long frameStart;
    long sleepMillis = 0L;
    private byte nextState = 0;
    public static final byte frameDelay = 20;
    public static final byte frameDelayLong = 36;
    private Fighter playerOne;
    private Fighter playerTwo;
    private Fighter[] characters;
    private boolean dirtyFlag;
    private int buttonX;
    static int buttonY;
    public boolean soundOn = true;
    public Player music;
    long startTime;
    protected int keyMask;
    protected int keyMaskSpecial;
    protected int actionMask;
    public short holdTicks;
    public boolean fireHeld;
    Graphics graphicsBuffer;
    int pageIndex;
    byte selectedItem;
    short blinkCounter;
    byte wipeHeight;
    short colorShift;
    byte menuSel;
    String[] optionItems;
    byte[] playerStatus;
    boolean repaintNeeded;
    boolean canFire1;
    boolean canFire2;
    boolean canFire3;
    boolean canFire4;
    short countdown;
    short endTimer;
    short hitCounter;
    short roundTimer;
    Image wordImage;
    byte chosenChar;
    int resultCode;
    private Image[] spriteImages;
    private byte[] spriteFrames;
    private byte lightCounter;
    private short[] spritePosA;
    private short[] spritePosB;
    private short[] spritePosC;
    private short[] spritePosD;
    private short[] spritePosE;
    private short[] spritePosF;
    private short[] spritePosG;
    private boolean bounceDir;
    private boolean[] bounceFlags;
    byte[] lightStates;
    Image ballImage;
    Image powerIcon;
    short phase;
    int[][] scoreGrid;
    short[] lineY;
    boolean[] lineDone;
    short wallIndex;
    boolean resetPending;
    boolean resetNeeded;
    int playerOneTicks;
    boolean started;
    int playerTwoTicks;
    int bobOffset;
    private short[] clockDigits;
    private short blinkTimer;
    private short blinkPhase;
    Image digitsImage;
    private boolean blinkDirection;
    int scrollLimitX;
    int scrollLimitY;
    int scrollX;
    int scrollY;
    short[] bgOffsets;
    boolean flagA;
    boolean flagB;
    int delayTimer;
    byte hitType;
    public int groundY;
    private short[] arcX;
    private short[] arcY;
    private short[] arcWidths;
    private short[] arcHeights;
    private short[] rainbowPhase;
    private int[] rainbowR;
    private int[] rainbowG;
    private int rainbowB;
    private int[] bgColors;
    private boolean[] colorUp;
    byte chosenSlot;
    short animTick;
    boolean redrawSlots;
    short[] slotX;
    Image borderImage;
    short[] slotPosX;
    short[] slotPosY;
    byte pendingSlot;
    short textScroll;
    String introText;
    short loadTicks;
    private short stageType;
    long fpsTimer;
    int fpsLast;
    int fpsCount;
    long minMemory;
    String intro2Text;
    String[] wrappedLines;
    int creditsY;
    int bannerX;
    final byte DIR_NONE;
    final byte DIR_A;
    final byte DIR_B;
    final byte DIR_C;
    final byte DIR_D;
    int buyState;
    MessageSender gameState;
    int buyCount;
    Image[] bannerImages;
    int dotCount;
    int canvasH;
    int canvasW;
    static final byte MODE_MENU = 7;
    static final byte MODE_HELP = 0;
    static final byte MODE_INFO = 1;
    static final byte MODE_OPTIONS = 2;
    static final byte MODE_GAME = 3;
    static final byte MODE_LOAD = 4;
    static final byte MODE_END = 6;
    static final byte MODE_CREDITS = 5;
    static final byte MODE_QUIT = -10;
    Font smallFont;

    public FightCanvas() {
        this.characters = new Fighter[4];
        this.backImages = new Image[4];
        this.pageIndex = 0;
        this.selectedItem = 0;
        this.blinkCounter = 0;
        this.wipeHeight = 0;
        this.colorShift = 248;
        this.menuSel = 0;
        this.optionItems = new String[]{"Ti\u1ebfp t\u1ee5c", "Tr\u1ee3 gi\u00fap", "Tr\u1edf l\u1ea1i menu", "\u00c2m thanh:"};
        this.playerStatus = new byte[2];
        this.repaintNeeded = true;
        this.canFire1 = true;
        this.canFire2 = true;
        this.canFire3 = true;
        this.canFire4 = true;
        this.countdown = 0;
        this.endTimer = 0;
        this.hitCounter = 0;
        this.roundTimer = 0;
        this.chosenChar = 0;
        this.resultCode = 0;
        this.spriteImages = new Image[5];
        this.spriteFrames = new byte[]{0, 0};
        this.lightCounter = 0;
        this.spritePosA = new short[]{242, 150, 0, 110};
        this.spritePosB = new short[]{203, 60, 214, 130};
        this.spritePosC = new short[]{-1, 6, 83, 1, 183, -2, 298, 5};
        this.spritePosD = new short[]{206, 80, 219, 130};
        this.spritePosE = new short[]{197, 62, 90, 55};
        this.spritePosF = new short[]{280, 150};
        this.spritePosG = new short[]{64, 70, 92, 150};
        this.bounceDir = false;
        this.bounceFlags = new boolean[]{false, false};
        this.lightStates = new byte[]{0, 0, 0, 0};
        this.scoreGrid = new int[][]{{0, 0}, {0, 0}};
        this.lineY = new short[11];
        this.lineDone = new boolean[11];
        this.wallIndex = 0;
        this.resetPending = true;
        this.resetNeeded = true;
        this.playerOneTicks = 0;
        this.started = false;
        this.playerTwoTicks = 0;
        this.clockDigits = new short[]{9, 9};
        this.blinkTimer = 0;
        this.blinkPhase = 0;
        this.bgOffsets = new short[]{0, 90, 180, 270};
        this.flagA = false;
        this.flagB = false;
        this.delayTimer = 0;
        this.hitType = 0;
        this.groundY = 180;
        this.arcX = new short[5];
        this.arcY = new short[5];
        this.arcWidths = new short[]{176, 176, 136, 106, 76, 0};
        this.arcHeights = new short[]{208, 196, 186, 140, 100, 0};
        this.rainbowPhase = new short[]{0, 0, 0};
        this.rainbowR = new int[]{150, 180, 196, 210, 220, 230};
        this.rainbowG = new int[]{150, 180, 195, 210, 220, 230};
        this.rainbowB = 255;
        this.bgColors = new int[]{200, 200, 0};
        this.colorUp = new boolean[]{false, false, false};
        this.chosenSlot = 0;
        this.animTick = 0;
        this.redrawSlots = false;
        this.slotX = new short[]{0, 150, 300};
        this.slotPosX = new short[]{89, 51, 89, 127};
        this.slotPosY = new short[]{10, 47, 84, 47};
        this.pendingSlot = 0;
        this.textScroll = 208;
        this.introText = "Trong cu\u1ed9c\nchi\u1ebfn,b\u1ea1n\nph\u1ea3i bi\u1ebft\nc\u00e1ch ph\u00f2ng\nth\u1ee7,t\u1ea5n c\u00f4ng\nm\u1ed9t c\u00e1ch\nnhanh l\u1eb9.\nM\u1ed9t gi\u00e2y ph\u00fat\nch\u1ea7n ch\u1edd c\u00f3\nth\u1ec3 khi\u1ebfn b\u1ea1n\nthua cu\u1ed9c.";
        this.loadTicks = 0;
        this.fpsTimer = 0L;
        this.fpsLast = 0;
        this.fpsCount = 0;
        this.minMemory = Runtime.getRuntime().totalMemory();
        this.intro2Text = "H\u00e3y tham gia nh\u1eefng tr\u1eadn chi\u1ebfn \u0111\u1ea5u n\u1ea3y l\u1eeda v\u00e0 \u0111o\u1ea1t danh hi\u1ec7u \"Vua \u0110\u01b0\u1eddng Ph\u1ed1\".";
        this.DIR_NONE = -1;
        this.DIR_A = 0;
        this.DIR_B = 1;
        this.DIR_C = 2;
        this.DIR_D = 3;
        this.buyState = -1;
        this.smallFont = Font.getFont(0, 0, 8);
        running = true;
        this.flipToggle = 0;
        this.lastKey = 8888;
        this.startTime = System.currentTimeMillis();
        screenWidth = 176;
        screenHeight = 208;
        cellHeight = screenHeight / 16;
        cellWidth = screenWidth / 16;
        buttonY = 166;
        this.buttonX = 90;
        new Thread(this).start();
        this.playMusic("/music.mid");
    }

    protected void paint(Graphics g) {
        if (this.state > 1 || this.state == 1 && this.subState >= 2) {
            g.translate(32, 56);
        }
        this.setSmallFont(g);
        this.drawState(g);
        if (this.state > 1 || this.state == 1 && this.subState >= 2) {
            g.translate(-32, -56);
            g.setClip(0, 0, 240, 320);
            g.drawImage(this.backgroundImage, 0, 0, 20);
        }
    }

    public void run() {
        this.state = 0;
        this.subState = 0;
        while (running) {
            try {
                this.requestRepaint();
                this.sleepMillis = 60 - (System.currentTimeMillis() - this.frameStart);
                if (this.sleepMillis <= 0) {
                    this.sleepMillis = 5L;
                }
                Thread.sleep(this.sleepMillis);
                this.frameStart = System.currentTimeMillis();
            }
            catch (Exception e) {
                e.printStackTrace();
                System.out.println("sdf:" + e);
            }
        }
        if (king_Of_The_Fight.instance != null) {
            king_Of_The_Fight.instance.destroyApp(true);
        }
    }

    private void requestRepaint() {
        this.repaint();
    }

    private void drawState(Graphics g) {
        switch (this.state) {
            case 0: {
                this.drawSplash(g);
                break;
            }
            case 1: {
                this.drawTitleScreen(g);
                break;
            }
            case 2: {
                this.drawGame(g);
                break;
            }
            case -10: {
                this.drawSendScreen(g);
                break;
            }
            case 3: {
                this.drawLoading(g, this.nextState);
                break;
            }
            case 7: {
                this.drawCharSelect(g);
                break;
            }
            case 6: {
                this.drawEmpty1(g);
                break;
            }
            case 5: {
                this.drawEmpty2(g);
            }
        }
    }

    public void hideNotify() {
        this.pauseMusic();
        if (this.state == 2) {
            this.subState = 1;
        }
    }

    public void playMusic(String midifile) {
        try {
            this.music = Manager.createPlayer(this.getClass().getResourceAsStream(midifile), "audio/midi");
            this.music.realize();
            this.music.prefetch();
            this.music.setLoopCount(-1);
            ((VolumeControl)((Controllable)this.music).getControl("VolumeControl")).setLevel(40);
        }
        catch (Exception exception) {}
    }

    public void resumeMusic() {
        if (this.soundOn) {
            try {
                this.music.start();
            }
            catch (Exception exception) {}
        }
    }

    public void pauseMusic() {
        try {
            this.music.stop();
        }
        catch (Exception exception) {}
    }

    protected void keyPressed(int keyCode) {
        if (this.subState != 5) {
            this.applyKey(this.keyToAction(keyCode), true);
        }
        if (this.getGameAction(keyCode) == FIRE) {
            this.lastKey = this.keyOkCode;
        }
    }

    protected void keyReleased(int keyCode) {
        this.applyKey(this.keyToAction(keyCode), false);
    }

    private int keyToAction(int keyCode) {
        this.lastKey = keyCode;
        switch (this.getGameAction(keyCode)) {
            case UP: {
                return this.dirUp;
            }
            case DOWN: {
                return this.dirDown;
            }
            case LEFT: {
                return this.dirLeft;
            }
            case RIGHT: {
                return this.dirRight;
            }
        }
        switch (keyCode) {
            case KEY_NUM2: {
                return this.dirUp;
            }
            case KEY_NUM8: {
                return this.dirDown;
            }
            case KEY_NUM4: {
                return this.dirLeft;
            }
            case KEY_NUM6: {
                return this.dirRight;
            }
            case KEY_NUM5: {
                return this.keyOkCode;
            }
            case KEY_STAR: {
                return this.maskFireA;
            }
            case KEY_POUND: {
                return this.maskFireB;
            }
            case KEY_NUM0: {
                return this.maskSpecialA;
            }
            case KEY_NUM9: 
            case KEY_NUM3: {
                return this.maskSpecialD;
            }
            case -20: 
            case 20: {
                this.lastKey = this.keySelect;
                break;
            }
            case -21: 
            case 21: {
                this.lastKey = this.keyLeftSoft;
                break;
            }
            case -22: 
            case 22: {
                this.lastKey = this.keyRightSoft;
            }
        }
        return 0;
    }

    private void applyKey(int action, boolean pressed) {
        if (pressed) {
            if (action == this.dirUp || action == this.dirDown || action == this.dirLeft || action == this.dirRight) {
                this.keyMask |= action;
                this.lastKey = action;
                if (action == this.dirLeft || action == this.dirRight || action == this.dirDown) {
                    this.holdTicks += 5;
                }
                if (this.holdTicks > 5) {
                    this.fireHeld = true;
                    this.holdTicks = 0;
                }
            }
            if (action == this.maskSpecialA || action == this.maskFireB || action == this.keyOkCode) {
                this.keyMaskSpecial |= action;
            }
        } else {
            if (action == this.dirUp || action == this.dirDown || action == this.dirLeft || action == this.dirRight) {
                this.keyMask &= ~ action;
                this.fireHeld = false;
            }
            if (action == this.maskSpecialA || action == this.maskFireB || action == this.keyOkCode) {
                this.keyMaskSpecial &= ~ action;
                if (this.playerOne != null) {
                    this.playerOne.requestAct();
                }
            }
            this.lastKey = 8888;
        }
    }

    public void clearHold() {
        this.holdTicks = 0;
        this.fireHeld = false;
    }

    public Graphics getGraphics() {
        return this.graphicsBuffer;
    }

    byte drawTextPage(Graphics g, String body) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(242, 233, 192);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        this.drawFrame(g, 0, 0, screenWidth - 1, screenHeight - 1);
        int linesPerPage = 11;
        int y = 2;
        int x = 4;
        g.setClip(0, 0, screenWidth, screenHeight);
        this.setSmallFont(g);
        int pos = 0;
        int charsSinceBreak = 0;
        int start = 0;
        // skip the lines of the pages before the current one
        while (start < body.length() && pos / linesPerPage < this.pageIndex) {
            ++charsSinceBreak;
            if (body.charAt(start) == '\n') {
                ++pos;
                charsSinceBreak = 0;
            }
            ++start;
        }
        if (start < body.length()) {
            this.drawWrappedText(g, body, x, y, start, linesPerPage, 1000);
        } else {
            --this.pageIndex;
        }
        switch (this.lastKey) {
            case keyLeftSoft: 
            case dirDown: 
            case keyOkCode: {
                if (start < body.length()) {
                    ++this.pageIndex;
                }
                break;
            }
            case dirUp: {
                if (this.pageIndex <= 0) break;
                --this.pageIndex;
                break;
            }
            case keyRightSoft: {
                this.lastKey = 8888;
                return 1;
            }
        }
        this.lastKey = 8888;
        this.drawSoftKeys(g, "Ti\u1ebfp t\u1ee5c", "Tr\u1edf l\u1ea1i", 0);
        return 0;
    }

    private void drawSoftKeys(Graphics g, String leftLabel, String rightLabel, int color) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(color);
        if (leftLabel.length() != 0) {
            g.drawString(leftLabel, 1, screenHeight - 1, 36);
        }
        if (rightLabel.length() != 0) {
            g.drawString(rightLabel, screenWidth - 1, screenHeight - 1, 40);
        }
    }

    void drawFrame(Graphics g, int x, int y, int width, int height) {
        g.drawRect(x, y, width, height);
        g.drawRect(x, y, 2, 2);
        g.drawRect(x + width - 2, y, 2, 2);
        g.drawRect(x, y + height - 2, 2, 2);
        g.drawRect(x + width - 2, y + height - 2, 2, 2);
    }

    void setSmallFont(Graphics g) {
        g.setFont(Font.getFont(0, 0, 8));
    }

    void drawWrappedText(Graphics g, String text, int x0, int y0, int startIdx, int maxLines, int maxChars) {
        int line = 0;
        String current = "";
        int consec = 0;
        while (startIdx < text.length() && line < maxLines) {
            if (text.charAt(startIdx) != '\n') {
                current = current + text.charAt(startIdx);
            }
            ++consec;
            if (consec >= maxChars || text.charAt(startIdx) == '\n' || startIdx >= text.length() - 1) {
                g.drawString(current, x0, y0 + (line << 4) + 2, 0);
                ++line;
                consec = 0;
                current = "";
            }
            ++startIdx;
        }
    }

    private void drawSplash(Graphics g) {
        switch (this.subState) {
            case 0: {
                if (System.currentTimeMillis() - this.startTime < 1500L) {
                    try {
                        g.setColor(0xFFFFFF);
                        g.fillRect(0, 0, screenWidth, screenHeight);
                        this.logoImage = Image.createImage("/logo1.png");
                        g.drawImage(this.logoImage, 240 - this.logoImage.getWidth() >> 1, 320 - this.logoImage.getHeight() >> 1, 20);
                    }
                    catch (Exception exception) {}
                    break;
                }
                this.logoImage = null;
                System.gc();
                this.subState = 2;
                break;
            }
            case 1: {
                if (System.currentTimeMillis() - this.startTime < 3000L) {
                    try {
                        g.setColor(0xFFFFFF);
                        g.fillRect(0, 0, screenWidth, screenHeight);
                        this.logoImage = Image.createImage("/logo2.png");
                        g.drawImage(this.logoImage, 240 - this.logoImage.getWidth() >> 1, 320 - this.logoImage.getHeight() >> 1, 20);
                    }
                    catch (Exception exception) {}
                    break;
                }
                this.logoImage = null;
                this.lastKey = 8888;
                System.gc();
                ++this.subState;
                break;
            }
            case 2: {
                try {
                    this.logoImage = null;
                    System.gc();
                    if (this.backgroundImage == null) {
                        this.backgroundImage = Image.createImage("/back.png");
                    }
                    this.state = 1;
                    this.subState = -1;
                    this.selectedItem = 0;
                }
                catch (Exception exception) {}
                break;
            }
        }
    }

    private boolean drawWipe(Graphics g) {
        if (this.wipeHeight > 19) {
            this.wipeHeight = 0;
            return true;
        }
        for (int row = 0; row < 4; ++row) {
            for (int col = 0; col < 8; ++col) {
                if (col < 4) {
                    this.colorShift -= 20;
                } else {
                    this.colorShift += 20;
                }
                g.setColor(this.colorShift, 68, 55);
                g.fillRect(20 + col * 17, 50 + row * 30, 17, this.wipeHeight);
            }
        }
        this.wipeHeight += 2;
        return false;
    }

    private void drawTitleScreen(Graphics g) {
        switch (this.subState) {
            case -3: {
                this.startIntro();
                break;
            }
            case -2: {
                if (this.titleImage == null) {
                    try {
                        System.gc();
                        this.titleImage = Image.createImage("/title.png");
                    }
                    catch (Exception exception) {}
                }
                g.drawImage(this.titleImage, 0, 0, 20);
                if (this.drawWipe(g)) {
                    this.subState = 0;
                }
                break;
            }
            case -1: {
                g.setClip(0, 0, 240, 320);
                g.setColor(0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(0);
                if (this.titleImage == null) {
                    try {
                        System.gc();
                        this.titleImage = Image.createImage("/title.png");
                    }
                    catch (Exception exception) {}
                }
                g.drawImage(this.titleImage, 0, 0, 20);
                g.setClip(0, 0, screenWidth, screenHeight + 100);
                this.setSmallFont(g);
                if (this.lastKey != 8888) {
                    this.blinkCounter = 0;
                    this.subState = -3;
                    this.lastKey = 8888;
                }
                g.setColor(0xFFFFFF);
                if (this.blinkCounter++ <= 10) {
                    g.drawString("Nh\u1ea5n ph\u00edm b\u1ea5t k\u1ef3", 70, screenHeight / 2 + 100, 20);
                } else {
                    this.blinkCounter = 0;
                }
                break;
            }
            case 0: {
                if (this.titleImage == null) {
                    try {
                        System.gc();
                        this.titleImage = Image.createImage("/title.png");
                    }
                    catch (Exception exception) {}
                }
                g.drawImage(this.titleImage, 0, 0, 20);
                g.setClip(0, 0, screenWidth, screenHeight);
                this.setSmallFont(g);
                this.menuIndex = 0;
                while (this.menuIndex < 5) {
                    for (int col = 0; col < 8; ++col) {
                        if (col < 4) {
                            this.colorShift -= 20;
                        } else {
                            this.colorShift += 20;
                        }
                        g.setColor(this.colorShift, 68, 55);
                        g.fillRect(20 + col * 17, 50 + this.menuIndex * 30, 17, 20);
                    }
                    if (this.menuIndex == this.selectedItem) {
                        for (int col = 0; col < 8; ++col) {
                            if (col < 4) {
                                this.colorShift -= 20;
                            } else {
                                this.colorShift += 20;
                            }
                            g.setColor(this.colorShift, 128, 120);
                            g.fillRect(20 + col * 17, 50 + this.menuIndex * 30, 17, 20);
                        }
                    }
                    g.setColor(0xFFFAF0);
                    g.drawString(this.menuItems[this.menuIndex], 54, 50 + this.menuIndex * 30, 20);
                    ++this.menuIndex;
                }
                switch (this.lastKey) {
                    case keyLeftSoft: 
                    case keyOkCode: {
                        this.subState = this.selectedItem + 1;
                        this.lastKey = 8888;
                        break;
                    }
                    case dirUp: {
                        this.selectedItem = this.selectedItem > 0 ? (byte)(this.selectedItem - 1) : 4;
                        this.lastKey = 8888;
                        break;
                    }
                    case dirDown: {
                        this.selectedItem = this.selectedItem < 4 ? (byte)(this.selectedItem + 1) : 0;
                        this.lastKey = 8888;
                        break;
                    }
                }
                break;
            }
            case 1: {
                this.titleImage = null;
                this.logoImage = null;
                System.gc();
                this.state = 3;
                this.loadTicks = 0;
                this.nextState = 0;
                this.subState = 0;
                this.lastKey = 8888;
                break;
            }
            case 2: {
                if (this.drawTextPage(g, this.helpText) == 0) break;
                this.subState = 0;
                break;
            }
            case 3: {
                if (this.drawTextPage(g, this.creditsText) == 0) break;
                this.subState = 0;
                break;
            }
            case 4: {
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setColor(242, 233, 192);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(0);
                this.drawFrame(g, 0, 0, screenWidth - 1, screenHeight - 1);
                g.setColor(0);
                g.drawString("Thay \u0111\u1ed5i", 5, 186, 20);
                g.drawString("Tr\u1edf l\u1ea1i", 138, 186, 20);
                g.drawString("\u00c2m thanh", 46, 55, 20);
                if (this.soundOn) {
                    g.drawString("     M\u1edf", 100, 55, 20);
                } else {
                    this.pauseMusic();
                    g.drawString("     T\u1eaft", 94, 55, 20);
                }
                switch (this.lastKey) {
                    case keyRightSoft: {
                        this.state = 1;
                        this.subState = 0;
                        this.lastKey = 8888;
                        break;
                    }
                    case keyLeftSoft: {
                        this.soundOn = !this.soundOn;
                        this.lastKey = 8888;
                        break;
                    }
                }
                break;
            }
            case 5: {
                this.pauseMusic();
                running = false;
            }
        }
    }

    private void drawProgressBar(Graphics g) {
        g.setClip(0, 190, 176, 13);
        g.drawImage(this.progressImage, this.buttonX - 26 - 4, buttonY + 24, 0);
    }

    private void drawOptions(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(242, 233, 192);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        this.drawFrame(g, 0, 0, screenWidth - 1, screenHeight - 1);
        this.setSmallFont(g);
        this.menuIndex = 0;
        while (this.menuIndex < 4) {
            g.setColor(0);
            if (this.menuIndex == this.menuSel) {
                g.setColor(0xFF0000);
            }
            g.drawString(this.optionItems[this.menuIndex], 56, 70 + this.menuIndex * 17, 20);
            if (this.menuIndex == 3) {
                if (this.soundOn) {
                    g.drawString("     M\u1edf", 130, 70 + this.menuIndex * 17, 20);
                } else {
                    g.drawString("     T\u1eaft", 130, 70 + this.menuIndex * 17, 20);
                }
            }
            ++this.menuIndex;
        }
        switch (this.lastKey) {
            case dirUp: {
                this.menuSel = this.menuSel == 0 ? 3 : (byte)(this.menuSel - 1);
                break;
            }
            case dirDown: {
                this.menuSel = (byte)((this.menuSel + 1) % 4);
                break;
            }
            case keyRightSoft: {
                this.subState = 0;
                break;
            }
            case keyOkCode: 
            case keyLeftSoft: {
                switch (this.menuSel) {
                    case 0: {
                        this.subState = 0;
                        break;
                    }
                    case 1: {
                        this.subState = 2;
                        break;
                    }
                    case 2: {
                        this.state = 3;
                        this.subState = 0;
                        this.nextState = 3;
                        break;
                    }
                    case 3: {
                        this.soundOn = !this.soundOn;
                    }
                }
                break;
            }
        }
        this.lastKey = 8888;
    }

    private void drawEmpty1(Graphics g) {
    }

    private void drawEmpty2(Graphics g) {
    }

    private void drawGame(Graphics g) {
        switch (this.subState) {
            case 0: {
                this.resumeMusic();
                if (this.holdTicks > 0) {
                    --this.holdTicks;
                }
                this.drawBackground(g);
                this.drawStage(g);
                if (this.playerOne.isAttacking()) {
                    this.drawPlayerTwo(g);
                    this.drawPlayerOne(g);
                } else if (this.playerTwo.isAttacking()) {
                    this.drawPlayerOne(g);
                    this.drawPlayerTwo(g);
                } else {
                    this.drawPlayerOne(g);
                    this.drawPlayerTwo(g);
                }
                this.drawStageOverlay(g);
                if (this.playerStatus[0] != this.playerOne.getState()) {
                    this.playerStatus[0] = this.playerOne.getState();
                    this.repaintNeeded = true;
                }
                if (this.playerStatus[1] != this.playerTwo.getState()) {
                    this.playerStatus[1] = this.playerTwo.getState();
                    this.repaintNeeded = true;
                }
                if (this.repaintNeeded) {
                    if (this.playerTwo.getState() == 99 && this.canFire2 && this.playerTwo.getState() != 44) {
                        if (this.playerOne.getState() == 44) {
                            this.countdown = 20;
                            this.canFire4 = false;
                            this.subState = 3;
                            this.canFire2 = false;
                            this.hitType = 2;
                        } else {
                            this.countdown = 10;
                            this.canFire2 = false;
                            this.subState = 3;
                            this.hitType = 1;
                        }
                    }
                    if (this.playerOne.getState() == 99 && this.canFire1 && this.playerOne.getState() != 44) {
                        if (this.playerTwo.getState() == 44) {
                            this.countdown = 20;
                            this.canFire3 = false;
                            this.subState = 3;
                            this.canFire1 = false;
                            this.hitType = 2;
                        } else {
                            this.countdown = 10;
                            this.canFire1 = false;
                            this.subState = 3;
                            this.hitType = 1;
                        }
                    }
                    if (this.playerTwo.getState() != 99 && !this.canFire2) {
                        this.canFire2 = true;
                        this.hitType = 0;
                    }
                    if (this.playerOne.getState() != 99 && !this.canFire1) {
                        this.canFire1 = true;
                        this.hitType = 0;
                    }
                    if (this.playerOne.getCommand() == 1 || this.playerTwo.getCommand() == 1) {
                        this.subState = 3;
                        if (this.playerOne.getState() == 4 || this.playerTwo.getState() == 4) {
                            if (this.playerOne.getState() != 99 || this.playerTwo.getState() != 99) {
                                this.countdown = 2;
                            }
                        } else if (this.playerOne.getState() != 99 || this.playerTwo.getState() != 99) {
                            this.countdown = 3;
                        }
                    }
                    if (this.playerOne.getCommand() == 3 || this.playerTwo.getCommand() == 3) {
                        this.subState = 3;
                        if (this.playerOne.getState() != 99 || this.playerTwo.getState() != 99) {
                            this.countdown = 1;
                        }
                    }
                    if (this.playerTwo.getState() == 44 && this.canFire4) {
                        this.countdown = 30;
                        this.canFire4 = false;
                        this.subState = 3;
                        this.hitType = 2;
                    }
                    if (this.playerOne.getState() == 44 && this.canFire3) {
                        this.countdown = 30;
                        this.canFire3 = false;
                        this.subState = 3;
                        this.hitType = 2;
                    }
                    if (this.playerTwo.getState() != 44 && !this.canFire4) {
                        this.canFire4 = true;
                        this.hitType = 0;
                    }
                    if (this.playerOne.getState() != 44 && !this.canFire3) {
                        this.canFire3 = true;
                        this.hitType = 0;
                    }
                }
                // the round clock has run out
                if (this.clockDigits[0] == 0 && this.clockDigits[1] == 0) {
                    if (this.playerTwo.getHealth() < 0 || this.playerOne.getHealth() < 0) {
                        ++this.endTimer;
                        g.setColor(0xFAFA00);
                        g.setClip(0, 0, 176, 208);
                        g.drawString("K\u1ebft th\u00fac!", 76, 76, 20);
                        this.drawTimerBar(g, false);
                        if (this.endTimer > 30) {
                            this.subState = 6;
                            this.phase = 0;
                            this.endTimer = 0;
                        }
                    } else {
                        this.subState = 11;
                        this.phase = 0;
                        this.endTimer = 0;
                        this.hitCounter = 0;
                        this.drawTimerBar(g, false);
                    }
                } else if (this.playerTwo.getHealth() < 0 || this.playerOne.getHealth() < 0) {
                    ++this.endTimer;
                    g.setColor(0xFAFA00);
                    g.setClip(0, 0, 176, 208);
                    g.drawString("K\u1ebft th\u00fac!", 76, 76, 20);
                    this.drawTimerBar(g, false);
                    if (this.endTimer > 30) {
                        this.subState = 6;
                        this.phase = 0;
                        this.endTimer = 0;
                    }
                } else {
                    this.drawTimerBar(g, true);
                }
                this.playerOne.drawHealthBar(g);
                this.playerTwo.drawHealthBar(g);
                this.playerOne.drawPowerBar(g);
                this.playerTwo.drawPowerBar(g);
                this.drawBall(g);
                switch (this.lastKey) {
                    case keyLeftSoft: {
                        this.menuSel = 0;
                        this.subState = 1;
                        this.lastKey = 8888;
                        break;
                    }
                }
                break;
            }
            case 1: {
                this.pauseMusic();
                this.drawOptions(g);
                break;
            }
            case 2: {
                if (this.drawTextPage(g, this.helpText) == 0) break;
                this.subState = 1;
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setColor(0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                break;
            }
            case 3: {
                if (this.countdown > 0) {
                    --this.countdown;
                }
                if (this.countdown == 0) {
                    this.subState = 0;
                }
                this.drawBackground(g);
                this.drawStage(g);
                if (this.playerOne.isAttacking()) {
                    this.playerTwo.render(g);
                    this.playerOne.render(g);
                } else if (this.playerTwo.isAttacking()) {
                    this.playerOne.render(g);
                    this.playerTwo.render(g);
                } else {
                    this.playerOne.render(g);
                    this.playerTwo.render(g);
                }
                this.drawStageOverlay(g);
                this.playerOne.drawSpark(g);
                this.playerTwo.drawSpark(g);
                this.drawTimerBar(g, true);
                this.playerOne.drawHealthBar(g);
                this.playerTwo.drawHealthBar(g);
                this.playerOne.drawPowerBar(g);
                this.playerTwo.drawPowerBar(g);
                this.drawBall(g);
                break;
            }
            case 4: {
                if (this.wordImage == null) {
                    this.wordImage = this.loadImageIfNull(this.wordImage, "/word.png");
                }
                this.playerOne.enterStage(0);
                this.playerTwo.enterStage(0);
                this.playerOne.updateFacing(this.playerTwo.getX(), this.playerTwo.getFrameWidth());
                this.playerTwo.updateFacing(this.playerOne.getX(), this.playerOne.getFrameWidth());
                this.subState = 5;
                this.roundTimer = 120;
                this.countdown = 0;
                this.playerTwoTicks = 0;
                this.blinkTimer = 0;
                this.blinkPhase = 0;
                break;
            }
            case 5: {
                if (this.roundTimer > 0) {
                    --this.roundTimer;
                }
                this.drawBackground(g);
                this.drawStage(g);
                this.playerOne.render(g);
                this.playerTwo.render(g);
                this.drawStageOverlay(g);
                if (this.roundTimer >= 80) {
                    this.playerOne.updateAction(4, 0, true);
                    this.playerTwo.updateAction(8, 0, true);
                } else {
                    this.playerOne.updateFacing(this.playerTwo.getX(), this.playerTwo.getFrameWidth());
                    this.playerTwo.updateFacing(this.playerOne.getX(), this.playerOne.getFrameWidth());
                    this.playerOne.updateAction(0, 0, false);
                    this.playerTwo.updateAction(0, 0, false);
                }
                if (this.roundTimer < 80 && this.roundTimer > 20) {
                    if (this.roundTimer % 20 == 0) {
                        ++this.blinkTimer;
                    }
                    this.drawAligned(g, (screenWidth - this.wordImage.getWidth()) / 2, (screenHeight - 18) / 2, this.wordImage, 0, 73 - this.blinkTimer * 18, this.wordImage.getWidth(), 18, 20);
                }
                if (this.roundTimer < 20) {
                    this.blinkTimer = 0;
                    this.drawAligned(g, (screenWidth - this.wordImage.getWidth()) / 2, (screenHeight - 18) / 2, this.wordImage, 0, 0, this.wordImage.getWidth(), 18, 20);
                }
                if (this.roundTimer < 2) {
                    this.countdown = 0;
                    this.roundTimer = 0;
                    this.subState = 0;
                    this.wordImage = null;
                }
                break;
            }
            case 6: {
                if (this.phase == 0) {
                    this.updateScore();
                    this.phase = 1;
                }
                this.drawBackground(g);
                this.drawStage(g);
                if (this.playerOne.isAttacking()) {
                    this.drawPlayerTwo(g);
                    this.drawPlayerOne(g);
                } else if (this.playerTwo.isAttacking()) {
                    this.drawPlayerOne(g);
                    this.drawPlayerTwo(g);
                } else {
                    this.drawPlayerOne(g);
                    this.drawPlayerTwo(g);
                }
                this.drawStageOverlay(g);
                this.playerOne.drawSpark(g);
                this.playerTwo.drawSpark(g);
                this.drawTimerBar(g, false);
                this.playerOne.drawHealthBar(g);
                this.playerTwo.drawHealthBar(g);
                this.playerOne.drawPowerBar(g);
                this.playerTwo.drawPowerBar(g);
                this.drawBall(g);
                this.drawResult(g);
                ++this.endTimer;
                if (this.endTimer > 30) {
                    if (this.scoreGrid[0][0] == 1 && this.scoreGrid[0][1] == 1 || this.scoreGrid[1][0] == 1 && this.scoreGrid[1][1] == 1) {
                        this.state = 3;
                        this.subState = 0;
                        if (this.chosenChar == 3 || this.scoreGrid[1][0] == 1 && this.scoreGrid[1][1] == 1) {
                            this.nextState = 3;
                            this.chosenChar = 0;
                        } else {
                            this.nextState = 5;
                            ++this.chosenChar;
                        }
                    }
                    this.subState = 7;
                    this.endTimer = 0;
                }
                break;
            }
            case 7: {
                this.drawBackground(g);
                this.drawStage(g);
                if (this.playerOne.isAttacking()) {
                    this.playerTwo.render(g);
                    this.playerOne.render(g);
                } else if (this.playerTwo.isAttacking()) {
                    this.playerOne.render(g);
                    this.playerTwo.render(g);
                } else {
                    this.playerOne.render(g);
                    this.playerTwo.render(g);
                }
                this.drawStageOverlay(g);
                this.playerOne.drawSpark(g);
                this.playerTwo.drawSpark(g);
                this.drawTimerBar(g, false);
                this.playerOne.drawHealthBar(g);
                this.playerTwo.drawHealthBar(g);
                this.playerOne.drawPowerBar(g);
                this.playerTwo.drawPowerBar(g);
                this.drawBall(g);
                if (this.drawWall(g, true)) {
                    this.subState = 8;
                }
                break;
            }
            case 8: {
                ++this.endTimer;
                if (this.endTimer > 20) {
                    this.subState = 9;
                    this.endTimer = 0;
                    if (this.wordImage == null) {
                        this.wordImage = this.loadImageIfNull(this.wordImage, "/word.png");
                    }
                    this.playerOne.reset();
                    this.playerTwo.reset();
                    this.started = false;
                    this.playerOneTicks = 0;
                    this.playerTwoTicks = 0;
                    this.clockDigits[0] = 9;
                    this.clockDigits[1] = 9;
                    this.scrollX = (360 - screenWidth) / 2;
                    this.scrollY = 220 - screenHeight;
                    this.groundY = 180;
                    break;
                }
                break;
            }
            case 9: {
                this.drawBackground(g);
                this.drawStage(g);
                this.playerOne.render(g);
                this.playerTwo.render(g);
                this.drawStageOverlay(g);
                this.playerOne.drawSpark(g);
                this.playerTwo.drawSpark(g);
                this.playerOne.updateAction(0, 0, false);
                this.playerTwo.updateAction(0, 0, false);
                this.playerOne.updateFacing(this.playerTwo.getX(), this.playerTwo.getFrameWidth());
                this.playerTwo.updateFacing(this.playerOne.getX(), this.playerOne.getFrameWidth());
                if (this.drawWall(g, false)) {
                    this.subState = 10;
                    this.countdown = 80;
                    this.playerTwoTicks = 0;
                    this.blinkTimer = 0;
                    this.blinkPhase = 0;
                    break;
                }
                break;
            }
            case 10: {
                if (this.countdown > 0) {
                    --this.countdown;
                }
                this.drawBackground(g);
                this.drawStage(g);
                this.playerOne.render(g);
                this.playerTwo.render(g);
                this.drawStageOverlay(g);
                this.playerOne.updateFacing(this.playerTwo.getX(), this.playerTwo.getFrameWidth());
                this.playerTwo.updateFacing(this.playerOne.getX(), this.playerOne.getFrameWidth());
                this.playerOne.updateAction(0, 0, false);
                this.playerTwo.updateAction(0, 0, false);
                if (this.countdown < 80 && this.countdown > 20) {
                    if (this.countdown % 20 == 0) {
                        ++this.blinkTimer;
                    }
                    this.drawAligned(g, (screenWidth - this.wordImage.getWidth()) / 2, (screenHeight - 18) / 2, this.wordImage, 0, 73 - this.blinkTimer * 18, this.wordImage.getWidth(), 18, 20);
                }
                if (this.countdown < 20) {
                    this.blinkTimer = 0;
                    this.drawAligned(g, (screenWidth - this.wordImage.getWidth()) / 2, (screenHeight - 18) / 2, this.wordImage, 0, 0, this.wordImage.getWidth(), 18, 20);
                }
                if (this.countdown >= 2) break;
                this.countdown = 0;
                this.subState = 0;
                this.wordImage = null;
                break;
            }
            case 11: {
                this.drawBackground(g);
                this.drawStage(g);
                this.playerOne.render(g);
                this.playerTwo.render(g);
                this.drawStageOverlay(g);
                this.playerOne.drawSpark(g);
                this.playerTwo.drawSpark(g);
                this.playerOne.updateAction(0, 0, false);
                this.playerTwo.updateAction(0, 0, false);
                this.playerOne.updateFacing(this.playerTwo.getX(), this.playerTwo.getFrameWidth());
                this.playerTwo.updateFacing(this.playerOne.getX(), this.playerOne.getFrameWidth());
                this.drawTimerBar(g, false);
                this.playerOne.drawHealthBar(g);
                this.playerTwo.drawHealthBar(g);
                this.playerOne.drawPowerBar(g);
                this.playerTwo.drawPowerBar(g);
                this.drawBall(g);
                ++this.hitCounter;
                g.setColor(0xFAFA00);
                g.setClip(0, 0, 176, 208);
                g.drawString("H\u1ebft gi\u1edd!", 76, 76, 20);
                if (this.hitCounter > 30) {
                    this.subState = 12;
                    this.hitCounter = 0;
                }
                break;
            }
            case 12: {
                if (this.phase == 0) {
                    this.updateScore();
                    this.phase = 1;
                }
                this.drawBackground(g);
                this.drawStage(g);
                this.playerOne.render(g);
                this.playerTwo.render(g);
                this.drawStageOverlay(g);
                this.playerOne.drawSpark(g);
                this.playerTwo.drawSpark(g);
                this.playerOne.updateAction(0, 0, false);
                this.playerTwo.updateAction(0, 0, false);
                this.playerOne.updateFacing(this.playerTwo.getX(), this.playerTwo.getFrameWidth());
                this.playerTwo.updateFacing(this.playerOne.getX(), this.playerOne.getFrameWidth());
                this.playerOne.drawSpark(g);
                this.playerTwo.drawSpark(g);
                this.drawTimerBar(g, false);
                this.playerOne.drawHealthBar(g);
                this.playerTwo.drawHealthBar(g);
                this.playerOne.drawPowerBar(g);
                this.playerTwo.drawPowerBar(g);
                this.drawBall(g);
                this.drawResult(g);
                ++this.endTimer;
                if (this.endTimer > 30) {
                    if (this.scoreGrid[0][0] == 1 && this.scoreGrid[0][1] == 1 || this.scoreGrid[1][0] == 1 && this.scoreGrid[1][1] == 1) {
                        this.state = 3;
                        this.subState = 0;
                        if (this.chosenChar == 3 || this.scoreGrid[1][0] == 1 && this.scoreGrid[1][1] == 1) {
                            this.nextState = 3;
                            this.chosenChar = 0;
                        } else {
                            this.nextState = 5;
                            ++this.chosenChar;
                        }
                    }
                    this.subState = 7;
                    this.endTimer = 0;
                    break;
                }
            }
        }
    }

    public void updateScore() {
        if (this.playerTwo.getHealth() < this.playerOne.getHealth()) {
            if (this.scoreGrid[0][0] == 1) {
                this.scoreGrid[0][1] = 1;
            } else {
                this.scoreGrid[0][0] = 1;
            }
            this.resultCode = 1;
        }
        if (this.playerTwo.getHealth() > this.playerOne.getHealth()) {
            if (this.scoreGrid[1][0] == 1) {
                this.scoreGrid[1][1] = 1;
            } else {
                this.scoreGrid[1][0] = 1;
            }
            this.resultCode = 2;
        }
        if (this.playerTwo.getHealth() < 0 && this.playerOne.getHealth() < 0 || this.playerOne.getHealth() == this.playerTwo.getHealth()) {
            this.resultCode = 0;
        }
    }

    public void drawStage(Graphics g) {
        switch (this.stageType) {
            case 0: {
                if (this.bounceDir) {
                    if (this.spritePosA[0] > 200) {
                        --this.spritePosA[0];
                    } else {
                        this.bounceDir = false;
                    }
                } else if (this.spritePosA[0] < 265) {
                    ++this.spritePosA[0];
                } else {
                    this.bounceDir = true;
                }
                if (this.spriteFrames[0] == 0) {
                    g.drawImage(this.spriteImages[0], 0 - this.scrollX + this.spritePosA[0], this.groundY - this.spritePosA[1], 20);
                    this.spriteFrames[0] = 1;
                } else if (this.spriteFrames[0] == 1) {
                    g.drawImage(this.spriteImages[1], 0 - this.scrollX + this.spritePosA[0], this.groundY - this.spritePosA[1], 20);
                    this.spriteFrames[0] = 0;
                }
                ++this.spriteFrames[1];
                if (this.spriteFrames[1] > 0 && this.spriteFrames[1] < 10) {
                    g.drawImage(this.spriteImages[2], 0 - this.scrollX + this.spritePosA[2], this.groundY - this.spritePosA[3], 20);
                }
                if (this.spriteFrames[1] > 9 && this.spriteFrames[1] <= 20) {
                    g.drawImage(this.spriteImages[3], 0 - this.scrollX + this.spritePosA[2], this.groundY - this.spritePosA[3], 20);
                }
                if (this.spriteFrames[1] <= 19) break;
                this.spriteFrames[1] = 0;
                break;
            }
            case 1: {
                ++this.spriteFrames[1];
                g.setColor(0);
                g.fillArc(0 - this.scrollX + this.spritePosB[0] + 5, this.groundY - this.spritePosB[1] + 30, 27, 10, 0, 360);
                if (this.spriteFrames[1] > 0 && this.spriteFrames[1] < 10) {
                    g.drawImage(this.spriteImages[0], 0 - this.scrollX + this.spritePosB[0], this.groundY - this.spritePosB[1], 20);
                }
                if (this.spriteFrames[1] > 9 && this.spriteFrames[1] <= 20) {
                    g.drawImage(this.spriteImages[1], 0 - this.scrollX + this.spritePosB[0], this.groundY - this.spritePosB[1], 20);
                }
                if (this.spriteFrames[1] <= 19) break;
                this.spriteFrames[1] = 0;
                break;
            }
            case 2: {
                ++this.spriteFrames[1];
                if (this.spriteFrames[1] > 10) {
                    if (this.bounceFlags[0]) {
                        if (this.spritePosD[0] > 86) {
                            --this.spritePosD[0];
                        } else {
                            this.bounceFlags[0] = false;
                        }
                    } else if (this.spritePosD[0] < 160) {
                        ++this.spritePosD[0];
                    } else {
                        this.bounceFlags[0] = true;
                    }
                    if (this.bounceFlags[1]) {
                        if (this.spritePosD[2] > 86) {
                            --this.spritePosD[2];
                        } else {
                            this.bounceFlags[1] = false;
                        }
                    } else if (this.spritePosD[2] < 160) {
                        ++this.spritePosD[2];
                    } else {
                        this.bounceFlags[1] = true;
                    }
                    this.spriteFrames[1] = 0;
                }
                g.drawImage(this.spriteImages[2], 0 - this.scrollX + this.spritePosD[0], this.groundY - this.spritePosD[1], 20);
                g.drawImage(this.spriteImages[2], 0 - this.scrollX + this.spritePosD[2], this.groundY - this.spritePosD[3], 20);
                break;
            }
            case 3: {
                ++this.spriteFrames[1];
                if (this.spriteFrames[1] > 0 && this.spriteFrames[1] < 10) {
                    g.drawImage(this.spriteImages[0], 0 - this.scrollX + this.spritePosE[0], this.groundY - this.spritePosE[1], 20);
                }
                if (this.spriteFrames[1] > 9 && this.spriteFrames[1] <= 20) {
                    g.drawImage(this.spriteImages[1], 0 - this.scrollX + this.spritePosE[0], this.groundY - this.spritePosE[1], 20);
                }
                if (this.spriteFrames[1] > 0 && this.spriteFrames[1] < 5 || this.spriteFrames[1] > 10 && this.spriteFrames[1] < 15) {
                    g.drawImage(this.spriteImages[2], 0 - this.scrollX + this.spritePosE[2], this.groundY - this.spritePosE[3], 20);
                }
                if (this.spriteFrames[1] >= 5 && this.spriteFrames[1] <= 10 || this.spriteFrames[1] >= 15 && this.spriteFrames[1] <= 20) {
                    g.drawImage(this.spriteImages[3], 0 - this.scrollX + this.spritePosE[2], this.groundY - this.spritePosE[3], 20);
                }
                if (this.spriteFrames[1] % 9 == 0) {
                    if (this.spritePosF[0] > -165) {
                        --this.spritePosF[0];
                    } else {
                        this.spritePosF[0] = 360;
                    }
                }
                g.drawImage(this.spriteImages[4], 0 - this.scrollX + this.spritePosF[0], this.groundY - this.spritePosF[1], 20);
                if (this.spriteFrames[1] <= 19) break;
                this.spriteFrames[1] = 0;
                break;
            }
            case 4: {
                ++this.spriteFrames[1];
                if (this.spriteFrames[1] > 0 && this.spriteFrames[1] < 10) {
                    g.drawImage(this.spriteImages[0], 0 - this.scrollX + this.spritePosG[0], this.groundY - this.spritePosG[1], 20);
                }
                if (this.spriteFrames[1] > 9 && this.spriteFrames[1] <= 20) {
                    g.drawImage(this.spriteImages[1], 0 - this.scrollX + this.spritePosG[0], this.groundY - this.spritePosG[1], 20);
                }
                if (this.spriteFrames[1] > 0 && this.spriteFrames[1] < 5 || this.spriteFrames[1] > 10 && this.spriteFrames[1] < 15) {
                    g.drawImage(this.spriteImages[2], 0 - this.scrollX + this.spritePosG[2], this.groundY - this.spritePosG[3], 20);
                }
                if (this.spriteFrames[1] >= 5 && this.spriteFrames[1] <= 10 || this.spriteFrames[1] >= 15 && this.spriteFrames[1] <= 20) {
                    g.drawImage(this.spriteImages[3], 0 - this.scrollX + this.spritePosG[2], this.groundY - this.spritePosG[3], 20);
                }
                if (this.spriteFrames[1] <= 19) break;
                this.spriteFrames[1] = 0;
            }
        }
    }

    public void drawStageOverlay(Graphics g) {
        switch (this.stageType) {
            case 2: {
                ++this.lightCounter;
                if (this.lightCounter % 3 == 0) {
                    if (this.lightStates[0] == 1) {
                        this.lightStates[0] = 0;
                    } else if (this.lightStates[0] == 0) {
                        this.lightStates[0] = 1;
                    }
                }
                if (this.lightCounter % 4 == 0) {
                    if (this.lightStates[1] == 1) {
                        this.lightStates[1] = 0;
                    } else if (this.lightStates[1] == 0) {
                        this.lightStates[1] = 1;
                    }
                }
                if (this.lightCounter % 5 == 0) {
                    if (this.lightStates[2] == 1) {
                        this.lightStates[2] = 0;
                    } else if (this.lightStates[2] == 0) {
                        this.lightStates[2] = 1;
                    }
                }
                if (this.lightCounter % 4 == 0) {
                    if (this.lightStates[3] == 1) {
                        this.lightStates[3] = 0;
                    } else if (this.lightStates[3] == 0) {
                        this.lightStates[3] = 1;
                    }
                }
                g.drawImage(this.spriteImages[this.lightStates[0]], 0 - this.scrollX + this.spritePosC[0], this.groundY - this.spritePosC[1], 20);
                g.drawImage(this.spriteImages[this.lightStates[1]], 0 - this.scrollX + this.spritePosC[2], this.groundY - this.spritePosC[3], 20);
                g.drawImage(this.spriteImages[this.lightStates[2]], 0 - this.scrollX + this.spritePosC[4], this.groundY - this.spritePosC[5], 20);
                g.drawImage(this.spriteImages[this.lightStates[3]], 0 - this.scrollX + this.spritePosC[6], this.groundY - this.spritePosC[7], 20);
                break;
            }
            default: {
                break;
            }
        }
    }

    public void drawResult(Graphics g) {
        g.setClip(0, 0, 176, 208);
        g.setColor(0xFAFA00);
        switch (this.resultCode) {
            case 0: {
                g.drawString("H\u00f2a", 76, 76, 20);
                break;
            }
            case 2: {
                g.drawString("Thua", 76, 76, 20);
                break;
            }
            case 1: {
                g.drawString("Th\u1eafng", 76, 76, 20);
            }
        }
    }

    public void drawBall(Graphics g) {
        this.drawAligned(g, 50, 35, this.ballImage, this.scoreGrid[0][0] * 10, 0, 10, 10, 20);
        this.drawAligned(g, 60, 35, this.ballImage, this.scoreGrid[0][1] * 10, 0, 10, 10, 20);
        this.drawAligned(g, 117, 35, this.ballImage, this.scoreGrid[1][0] * 10, 0, 10, 10, 20);
        this.drawAligned(g, 107, 35, this.ballImage, this.scoreGrid[1][1] * 10, 0, 10, 10, 20);
    }

    public boolean drawWall(Graphics g, boolean visible) {
        if (visible) {
            if (this.resetPending) {
                for (int i = 0; i < 11; ++i) {
                    this.lineY[i] = -20;
                    this.lineDone[i] = false;
                }
                this.lineDone[10] = true;
                this.resetPending = false;
            }
        } else if (this.resetNeeded) {
            for (int i = 0; i < 11; ++i) {
                this.lineY[i] = (short)(i * 20);
                this.lineDone[i] = false;
            }
            this.lineDone[0] = true;
            this.resetNeeded = false;
        }
        if (visible) {
            g.setColor(0);
            for (int i = 0; i < 11; ++i) {
                if (i < 10 && this.lineY[i + 1] - this.lineY[i] > 20) {
                    this.lineDone[i] = true;
                }
                if (this.lineDone[i] && this.lineY[i] <= i * 20 - 20) {
                    this.lineY[i] += 20;
                }
                g.fillRect(0, this.lineY[i], 176, 20);
            }
            if (this.lineY[0] >= 0) {
                this.resetPending = true;
                return true;
            }
        } else {
            g.setColor(0);
            for (int i = 0; i < 11; ++i) {
                g.fillRect(0, this.lineY[i], 176, 20);
                if (i < 10 && this.lineY[i + 1] - this.lineY[i] >= 60) {
                    this.lineDone[i + 1] = true;
                }
                if (this.lineDone[i] && this.lineY[i] >= -20) {
                    this.lineY[i] -= 20;
                }
            }
            if (this.lineY[10] <= -20) {
                this.resetNeeded = true;
                return true;
            }
        }
        return false;
    }

    public void drawPlayerOne(Graphics g) {
        if (this.playerOneTicks < 10) {
            this.bobOffset = 0;
            ++this.playerOneTicks;
        }
        if (this.playerOneTicks > 1) {
            this.playerOne.updateAction(this.keyMask, this.keyMaskSpecial, this.fireHeld);
        }
        if (this.playerOneTicks > 20) {
            this.playerOneTicks = 11;
        }
        if (!this.started) {
            this.playerOne.interact(this.playerTwo);
        }
        if (this.playerOne.getStateTimer() <= 0) {
            this.playerOne.updateFacing(this.playerTwo.getX(), this.playerTwo.getFrameWidth());
        }
        this.playerOne.render(g);
    }

    public void drawPlayerTwo(Graphics g) {
        if (this.playerTwoTicks < 10) {
            this.bobOffset = 0;
            ++this.playerTwoTicks;
        }
        if (this.playerTwoTicks > 1) {
            this.playerTwo.updateAi();
        }
        if (this.playerTwoTicks > 20) {
            this.playerTwoTicks = 11;
        }
        if (!this.started) {
            this.playerTwo.interact(this.playerOne);
        }
        if (this.playerTwo.getStateTimer() <= 0) {
            this.playerTwo.updateFacing(this.playerOne.getX(), this.playerOne.getFrameWidth());
        }
        this.playerTwo.render(g);
    }

    public void drawClock(Graphics g) {
        this.drawAligned(g, (screenWidth - 40) / 2 + 3 + 5 + 12 + 1, 19, this.digitsImage, 12 * this.clockDigits[1], 0, 12, 12, 20);
        this.drawAligned(g, (screenWidth - 40) / 2 + 3 + 5 + 2, 19, this.digitsImage, 12 * this.clockDigits[0], 0, 12, 12, 20);
    }

    public void drawTimerBar(Graphics g, boolean countDown) {
        ++this.blinkPhase;
        if (this.blinkPhase % 2 == 0) {
            ++this.blinkTimer;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0, 0, 57);
        g.fillRect((screenWidth - 40) / 2, 14, 41, 4);
        g.setColor(0, 4, 99);
        g.fillRect((screenWidth - 40) / 2, 18, 41, 4);
        g.setColor(0, 20, 115);
        g.fillRect((screenWidth - 40) / 2, 22, 41, 6);
        g.setColor(0, 4, 99);
        g.fillRect((screenWidth - 40) / 2, 28, 41, 4);
        g.setColor(0, 0, 57);
        g.fillRect((screenWidth - 40) / 2, 32, 41, 4);
        if (this.blinkDirection) {
            g.setColor(0, 251, 0);
            g.fillRect((screenWidth - 40) / 2 + this.blinkPhase * 4, 14, 2, 22);
            g.setColor(0, 199, 0);
            g.fillRect((screenWidth - 40) / 2 + this.blinkPhase * 4 - 2, 14, 2, 22);
            g.setColor(0, 134, 0);
            g.fillRect((screenWidth - 40) / 2 + this.blinkPhase * 4 - 4, 14, 2, 22);
        } else {
            g.setColor(0, 251, 0);
            g.fillRect((screenWidth - 40) / 2 + 40 - this.blinkPhase * 4, 14, 2, 22);
            g.setColor(0, 199, 0);
            g.fillRect((screenWidth - 40) / 2 + 40 - this.blinkPhase * 4 + 2, 14, 2, 22);
            g.setColor(0, 134, 0);
            g.fillRect((screenWidth - 40) / 2 + 40 - this.blinkPhase * 4 + 4, 14, 2, 22);
        }
        g.setColor(255, 255, 255);
        g.drawRect((screenWidth - 40) / 2 + 3 + 5, 17, 24, 15);
        this.drawClock(g);
        if (this.blinkPhase > 9) {
            if (this.blinkDirection) {
                this.blinkDirection = false;
            } else {
                this.blinkDirection = true;
            }
            this.blinkPhase = 0;
        }
        if (this.blinkTimer > 9) {
            if (countDown) {
                --this.clockDigits[1];
            }
            this.blinkTimer = 0;
        }
        if (this.clockDigits[1] < 0) {
            --this.clockDigits[0];
            this.clockDigits[1] = 9;
        }
        if (this.clockDigits[0] < 0) {
            this.clockDigits[0] = 9;
        }
    }

    public void shiftBackground(int amount, boolean direction) {
        if (!direction) {
            this.scrollX += amount;
        } else {
            this.scrollX -= amount;
        }
    }

    private void drawBackground(Graphics g) {
        this.scrollLimitX = 360;
        this.scrollLimitY = 220;
        for (int i = 0; i < 4; ++i) {
            if (0 - this.scrollX + this.bgOffsets[i] >= 0 - this.backImages[i].getWidth() && 0 - this.scrollX + this.bgOffsets[i] <= screenWidth + this.backImages[i].getWidth()) {
                this.drawAligned(g, 0 - this.scrollX + this.bgOffsets[i], 0, this.backImages[i], 0, this.scrollY, this.backImages[i].getWidth(), screenHeight, 20);
            }
        }
        if (this.subState == 3) {
            switch (this.hitType) {
                case 1: {
                    this.drawBackdrop(g, 255, 140, 0, 255, 228, 225);
                    break;
                }
                case 2: {
                    this.drawBackdrop(g, 255, 0, 0, 255, 228, 225);
                }
            }
        }
    }

    private void drawBackdrop(Graphics g, int r0, int g0, int b0, int r1, int g1, int b1) {
        g.setClip(0, 0, 176, 208);
        if (this.flipToggle == 1) {
            this.flipToggle = 0;
            g.setColor(r0, g0, b0);
            g.fillRect(0, 0, 176, 208);
        } else {
            this.flipToggle = 1;
            g.setColor(r1, g1, b1);
            g.fillRect(0, 0, 176, 208);
        }
    }

    private void noopA() {
    }

    private void drawRainbow(Graphics g) {
        new Random();
        ++this.rainbowPhase[0];
        this.rainbowPhase[1] += 20;
        if (this.rainbowPhase[0] > 1000) {
            this.rainbowPhase[0] = 0;
        }
        if (this.rainbowPhase[1] > 1000) {
            this.rainbowPhase[1] = 0;
        }
        for (int i = 0; i < 3; ++i) {
            if (this.bgColors[i] > 240) {
                this.colorUp[i] = true;
            }
            if (this.bgColors[i] < 150) {
                this.colorUp[i] = false;
            }
            if (this.colorUp[i]) {
                if (i == 0) {
                    this.bgColors[i] = this.bgColors[i] - 20;
                }
                if (i == 1) {
                    this.bgColors[i] = this.bgColors[i] - 10;
                }
            } else {
                if (i == 0) {
                    this.bgColors[i] = this.bgColors[i] + 20;
                }
                if (i == 1) {
                    this.bgColors[i] = this.bgColors[i] + 10;
                }
            }
        }
        int[] temp = new int[3];
        if (this.rainbowPhase[0] % 2 == 0) {
            temp[0] = this.rainbowR[0];
            this.rainbowR[0] = this.rainbowR[1];
            this.rainbowR[1] = this.rainbowR[2];
            this.rainbowR[2] = this.rainbowR[3];
            this.rainbowR[3] = this.rainbowR[4];
            this.rainbowR[4] = this.bgColors[1];
            this.rainbowR[5] = temp[0];
            temp[1] = this.rainbowG[0];
            this.rainbowG[0] = this.rainbowG[1];
            this.rainbowG[1] = this.rainbowG[2];
            this.rainbowG[2] = this.rainbowG[3];
            this.rainbowG[3] = this.rainbowG[4];
            this.rainbowG[4] = this.bgColors[0];
            this.rainbowG[5] = temp[1];
        }
        for (int i = 0; i < 5; ++i) {
            g.setColor(this.rainbowR[i], this.rainbowG[i], this.rainbowB);
            if (i != 0) {
                this.arcX[i] = (short)((176 - this.arcWidths[i]) / 2);
                this.arcY[i] = (short)((208 - this.arcHeights[i]) / 2);
                g.fillArc(this.arcX[i], this.arcY[i], this.arcWidths[i], this.arcHeights[i], 0, 360);
            } else {
                g.fillRect(0, 0, 176, 208);
            }
        }
        for (int i = 0; i < 60; ++i) {
            if (i % 6 == 0) {
                g.setColor(this.rainbowR[5], this.rainbowG[5], this.rainbowB);
                g.fillArc(-62, -46, 300, 300, this.rainbowPhase[1] + i * 6, 3);
            }
        }
    }

    // draws a width x height region of the image starting at (srcX, srcY), positioned by the anchor
    private void drawAligned(Graphics g, int destX, int destY, Image image, int srcX, int srcY, int width, int height, int anchor) {
        int[] clip = new int[]{g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()};
        switch (anchor) {
            case 3: {
                g.setClip(destX - width / 2, destY - height / 2, width, height);
                g.drawImage(image, destX - srcX - width / 2, destY - srcY - height / 2, 20);
                break;
            }
            case 6: {
                g.setClip(destX, destY - height / 2, width, height);
                g.drawImage(image, destX - srcX, destY - srcY - height / 2, 20);
                break;
            }
            case 10: {
                g.setClip(destX - width, destY - height / 2, width, height);
                g.drawImage(image, destX - srcX - width, destY - srcY - height / 2, 20);
                break;
            }
            case 17: {
                g.setClip(destX - width / 2, destY, width, height);
                g.drawImage(image, destX - srcX - width / 2, destY - srcY, 20);
                break;
            }
            case 20: {
                g.setClip(destX, destY, width, height);
                g.drawImage(image, destX - srcX, destY - srcY, 20);
                break;
            }
            case 24: {
                g.setClip(destX - width, destY, width, height);
                g.drawImage(image, destX - srcX - width, destY - srcY, 20);
                break;
            }
            case 33: {
                g.setClip(destX - width / 2, destY - height, width, height);
                g.drawImage(image, destX - srcX - width / 2, destY - srcY - height, 20);
                break;
            }
            case 36: {
                g.setClip(destX, destY - height, width, height);
                g.drawImage(image, destX - srcX, destY - srcY - height, 20);
                break;
            }
            case 40: {
                g.setClip(destX - width, destY - height, width, height);
                g.drawImage(image, destX - srcX - width, destY - srcY - height, 20);
            }
        }
        g.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    private void drawCharSelect(Graphics g) {
        g.drawImage(this.itemImage, 0, 0, 20);
        ++this.animTick;
        switch (this.lastKey) {
            case keyLeftSoft: 
            case keyOkCode: {
                this.lastKey = 8888;
                if (this.chosenSlot > 3) {
                    this.chosenSlot = 0;
                }
                if (this.playerOne == null) {
                    this.playerOne = new Fighter(this, this.chosenSlot, false, 40, this.groundY);
                }
                if (this.playerTwo == null) {
                    this.playerTwo = new Fighter(this, this.chosenChar, true, screenWidth - 40, this.groundY);
                }
                this.state = 3;
                this.nextState = 1;
                break;
            }
            case dirLeft: {
                if (this.chosenSlot < 3) {
                    ++this.chosenSlot;
                } else {
                    this.chosenSlot = 0;
                }
                if (this.chosenSlot == 0) {
                    this.chosenSlot = 1;
                }
                if (this.chosenSlot == 2) {
                    this.chosenSlot = 1;
                }
                if (this.chosenSlot == 3) {
                    this.chosenSlot = 1;
                }
                this.redrawSlots = true;
                this.lastKey = 8888;
                break;
            }
            case dirUp: {
                if (this.chosenSlot == 0) {
                    this.chosenSlot = 2;
                } else if (this.chosenSlot == 2) {
                    this.chosenSlot = 0;
                } else if (this.chosenSlot == 1 || this.chosenSlot == 3) {
                    this.chosenSlot = 0;
                }
                this.redrawSlots = true;
                this.lastKey = 8888;
                break;
            }
            case dirRight: {
                if (this.chosenSlot == 2) {
                    this.chosenSlot = 3;
                }
                if (this.chosenSlot == 1) {
                    this.chosenSlot = 0;
                }
                if (this.chosenSlot == 0) {
                    this.chosenSlot = 3;
                }
                this.redrawSlots = true;
                this.lastKey = 8888;
                break;
            }
            case dirDown: {
                if (this.chosenSlot == 0) {
                    this.chosenSlot = 2;
                } else if (this.chosenSlot == 2) {
                    this.chosenSlot = 0;
                } else if (this.chosenSlot == 1 || this.chosenSlot == 3) {
                    this.chosenSlot = 2;
                }
                this.redrawSlots = true;
                this.lastKey = 8888;
                break;
            }
        }
        for (int i = 0; i < 4; ++i) {
            g.drawImage(this.borderImage, this.slotPosX[i], this.slotPosY[i], 20);
        }
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 11; ++j) {
                g.setColor(215 - j * 10, 205 - j * 10, 213 - j * 10);
                g.setClip(this.slotPosX[i] + 4, this.slotPosY[i] + 4 + j * 3, 32, 3);
                g.fillRoundRect(this.slotPosX[i] + 4, this.slotPosY[i] + 4, 32, 33, 5, 5);
            }
        }
        if (this.animTick >= 0 && this.animTick < 2) {
            g.setColor(123, 104, 238);
        }
        if (this.animTick >= 2 && this.animTick < 4) {
            g.setColor(0, 250, 154);
        }
        if (this.animTick >= 4 && this.animTick < 6) {
            g.setColor(255, 99, 71);
        }
        if (this.animTick > 6) {
            this.animTick = 0;
        }
        if (this.redrawSlots) {
            this.redrawSlots = false;
            this.characters[this.chosenSlot].resetIntro();
        }
        this.drawScrollText(g, this.introText, 80, this.textScroll--, 0, 27, 1000);
        for (int i = 0; i < 4; ++i) {
            if (i != 5) {
                this.drawAligned(g, this.slotPosX[i] + 5, this.slotPosY[i] + 5, this.characters[i].getPortrait(), 0, 0, 30, 30, 20);
            } else {
                g.setClip(0, 0, 176, 208);
                g.drawString("??", this.slotPosX[i] + 5, this.slotPosY[i] + 5, 20);
            }
        }
        if (this.textScroll < -90) {
            this.textScroll = 208;
        }
        g.setClip(this.slotPosX[this.chosenSlot], this.slotPosY[this.chosenSlot], 40, 40);
        g.drawRoundRect(this.slotPosX[this.chosenSlot], this.slotPosY[this.chosenSlot], 39, 39, 10, 10);
        g.drawRoundRect(this.slotPosX[this.chosenSlot] + 1, this.slotPosY[this.chosenSlot] + 1, 37, 37, 10, 10);
        g.drawRoundRect(this.slotPosX[this.chosenSlot] + 2, this.slotPosY[this.chosenSlot] + 2, 35, 35, 10, 10);
        this.characters[this.chosenSlot].drawIntro(this.chosenSlot, g);
    }

    private void drawScrollText(Graphics g, String body, int x0, int yTop, int startIdx, int maxLines, int maxChars) {
        g.setClip(57, 138, 119, 70);
        int line = 0;
        String current = "";
        int consec = 0;
        while (startIdx < body.length() && line < maxLines) {
            if (body.charAt(startIdx) != '\n') {
                current = current + body.charAt(startIdx);
            }
            ++consec;
            if (consec >= maxChars || body.charAt(startIdx) == '\n' || startIdx >= body.length() - 1) {
                g.drawString(current, x0, yTop + (line << 4) + 2, 0);
                ++line;
                consec = 0;
                current = "";
            }
            ++startIdx;
        }
    }

    private void drawLoading(Graphics g, int phase) {
        switch (phase) {
            case 0: {
                int slot;
                for (slot = 0; slot < 4; ++slot) {
                    if (this.characters[slot] != null) continue;
                    this.characters[slot] = new Fighter(this, 0, false, 0, this.groundY);
                }
                if (this.handleSlotAssets(true, this.loadTicks)) {
                    this.state = 7;
                    this.loadTicks = 0;
                }
                break;
            }
            case 1: {
                if (this.handleSlotAssets(false, this.loadTicks)) {
                    this.state = 3;
                    this.loadTicks = 0;
                    this.nextState = 2;
                    for (int slot = 0; slot < 4; ++slot) {
                        if (this.characters[slot] == null) continue;
                        this.characters[slot] = null;
                    }
                }
                break;
            }
            case 2: {
                if (this.handleStageAssets(true, this.loadTicks)) {
                    this.loadTicks = 0;
                    this.state = 2;
                    this.subState = 4;
                }
                break;
            }
            case 3: {
                if (this.handleStageAssets(false, this.loadTicks)) {
                    if (this.playerOne != null) {
                        this.playerOne = null;
                    }
                    if (this.playerTwo != null) {
                        this.playerTwo = null;
                    }
                    this.loadTicks = 0;
                    this.subState = -2;
                    this.state = 1;
                    this.nextState = 0;
                }
                break;
            }
            case 4: {
                if (this.handleCharAssets(true, this.loadTicks)) {
                    this.loadTicks = 0;
                    this.state = 2;
                    this.subState = 4;
                }
                break;
            }
            case 5: {
                if (this.handleCharAssets(false, this.loadTicks)) {
                    this.loadTicks = 0;
                    this.state = 3;
                    this.nextState = 4;
                }
                break;
            }
        }
        ++this.loadTicks;
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setClip(0, 0, screenWidth, screenHeight);
        FightCanvas.drawCenteredText("\u0110ang t\u1ea3i...", screenWidth >> 1, screenHeight >> 1, 65, g);
        g.setColor(0xFFFFFF);
        int slot = 0;
        while (slot < this.loadTicks * 2) {
            g.drawLine((screenWidth - 100) / 2 + slot, (screenHeight >> 1) + 10, (screenWidth - 100) / 2 + slot, (screenHeight >> 1) + 16);
            slot += 2;
        }
        this.lastKey = 8888;
    }

    public static void drawCenteredText(String text, int x, int y, int anchor, Graphics g) {
        g.setColor(0xFFFFFF);
        g.drawString(text, x, y, anchor);
    }

    private boolean handleCharAssets(boolean load, int step) {
        if (load) {
            switch (step) {
                case 1: {
                    Random rnd = new Random();
                    this.started = false;
                    this.stageType = (short)(Math.abs(rnd.nextInt()) % 5);
                    if (this.playerTwo == null) {
                        this.playerTwo = new Fighter(this, this.chosenChar, true, screenWidth - 40, this.groundY);
                    }
                    break;
                }
                case 8: {
                    if (this.stageType + 1 == 1) {
                        this.spriteImages[0] = this.loadImageIfNull(this.spriteImages[0], "/Gif/back11_1.png");
                        this.spriteImages[1] = this.loadImageIfNull(this.spriteImages[1], "/Gif/back11_2.png");
                        this.spriteImages[2] = this.loadImageIfNull(this.spriteImages[2], "/Gif/back12_1.png");
                        this.spriteImages[3] = this.loadImageIfNull(this.spriteImages[3], "/Gif/back12_2.png");
                    }
                    if (this.stageType + 1 == 2) {
                        this.spriteImages[0] = this.loadImageIfNull(this.spriteImages[0], "/Gif/back21_1.png");
                        this.spriteImages[1] = this.loadImageIfNull(this.spriteImages[1], "/Gif/back21_2.png");
                    }
                    if (this.stageType + 1 == 3) {
                        this.spriteImages[0] = this.loadImageIfNull(this.spriteImages[0], "/Gif/back31_1.png");
                        this.spriteImages[1] = this.loadImageIfNull(this.spriteImages[1], "/Gif/back31_2.png");
                        this.spriteImages[2] = this.loadImageIfNull(this.spriteImages[2], "/Gif/back32.png");
                    }
                    if (this.stageType + 1 == 4) {
                        this.spriteImages[0] = this.loadImageIfNull(this.spriteImages[0], "/Gif/back42_1.png");
                        this.spriteImages[1] = this.loadImageIfNull(this.spriteImages[1], "/Gif/back42_2.png");
                        this.spriteImages[2] = this.loadImageIfNull(this.spriteImages[2], "/Gif/back43_1.png");
                        this.spriteImages[3] = this.loadImageIfNull(this.spriteImages[3], "/Gif/back43_2.png");
                        this.spriteImages[4] = this.loadImageIfNull(this.spriteImages[4], "/Gif/back41.png");
                    }
                    if (this.stageType + 1 != 5) break;
                    this.spriteImages[0] = this.loadImageIfNull(this.spriteImages[0], "/Gif/back51_1.png");
                    this.spriteImages[1] = this.loadImageIfNull(this.spriteImages[1], "/Gif/back51_2.png");
                    this.spriteImages[2] = this.loadImageIfNull(this.spriteImages[2], "/Gif/back52_1.png");
                    this.spriteImages[3] = this.loadImageIfNull(this.spriteImages[3], "/Gif/back52_2.png");
                    break;
                }
                case 2: {
                    this.backImages[0] = this.loadImageIfNull(this.backImages[0], "/back" + (this.stageType + 1) + "_1.png");
                    break;
                }
                case 3: {
                    this.backImages[1] = this.loadImageIfNull(this.backImages[1], "/back" + (this.stageType + 1) + "_2.png");
                    break;
                }
                case 4: {
                    this.backImages[2] = this.loadImageIfNull(this.backImages[2], "/back" + (this.stageType + 1) + "_3.png");
                    break;
                }
                case 5: {
                    this.started = false;
                    this.playerOneTicks = 0;
                    this.playerTwoTicks = 0;
                    this.clockDigits[0] = 9;
                    this.clockDigits[1] = 9;
                    this.scrollX = (360 - screenWidth) / 2;
                    this.scrollY = 220 - screenHeight;
                    this.groundY = 180;
                    break;
                }
                case 21: {
                    this.backImages[3] = this.loadImageIfNull(this.backImages[3], "/back" + (this.stageType + 1) + "_4.png");
                    break;
                }
                case 7: {
                    for (int a = 0; a < 2; ++a) {
                        for (int b = 0; b < 2; ++b) {
                            this.scoreGrid[a][b] = 0;
                        }
                    }
                    break;
                }
                case 40: {
                    this.scrollX = (360 - screenWidth) / 2;
                    this.scrollY = 220 - screenHeight;
                    break;
                }
                case 20: {
                    this.playerTwo.setAnimLoaded(true);
                    break;
                }
                case 22: {
                    this.playerOne.reset();
                    this.playerTwo.reset();
                    break;
                }
                case 50: {
                    return true;
                }
            }
        } else {
            switch (step) {
                case 8: {
                    for (int a = 0; a < 5; ++a) {
                        this.spriteImages[a] = null;
                    }
                    break;
                }
                case 21: {
                    if (this.playerTwo != null) {
                        this.playerTwo = null;
                    }
                    break;
                }
                case 40: {
                    for (int i = 0; i < 4; ++i) {
                        this.backImages[i] = null;
                    }
                    break;
                }
                case 20: {
                    this.playerTwo.setAnimLoaded(false);
                    break;
                }
                case 50: {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean handleStageAssets(boolean load, int step) {
        if (load) {
            switch (step) {
                case 1: {
                    this.playerOne.setAnimLoaded(true);
                    Random rnd = new Random();
                    this.started = false;
                    this.stageType = (short)(Math.abs(rnd.nextInt()) % 5);
                    break;
                }
                case 8: {
                    if (this.stageType + 1 == 1) {
                        this.spriteImages[0] = this.loadImageIfNull(this.spriteImages[0], "/Gif/back11_1.png");
                        this.spriteImages[1] = this.loadImageIfNull(this.spriteImages[1], "/Gif/back11_2.png");
                        this.spriteImages[2] = this.loadImageIfNull(this.spriteImages[2], "/Gif/back12_1.png");
                        this.spriteImages[3] = this.loadImageIfNull(this.spriteImages[3], "/Gif/back12_2.png");
                    }
                    if (this.stageType + 1 == 2) {
                        this.spriteImages[0] = this.loadImageIfNull(this.spriteImages[0], "/Gif/back21_1.png");
                        this.spriteImages[1] = this.loadImageIfNull(this.spriteImages[1], "/Gif/back21_2.png");
                    }
                    if (this.stageType + 1 == 3) {
                        this.spriteImages[0] = this.loadImageIfNull(this.spriteImages[0], "/Gif/back31_1.png");
                        this.spriteImages[1] = this.loadImageIfNull(this.spriteImages[1], "/Gif/back31_2.png");
                        this.spriteImages[2] = this.loadImageIfNull(this.spriteImages[2], "/Gif/back32.png");
                    }
                    if (this.stageType + 1 == 4) {
                        this.spriteImages[0] = this.loadImageIfNull(this.spriteImages[0], "/Gif/back42_1.png");
                        this.spriteImages[1] = this.loadImageIfNull(this.spriteImages[1], "/Gif/back42_2.png");
                        this.spriteImages[2] = this.loadImageIfNull(this.spriteImages[2], "/Gif/back43_1.png");
                        this.spriteImages[3] = this.loadImageIfNull(this.spriteImages[3], "/Gif/back43_2.png");
                        this.spriteImages[4] = this.loadImageIfNull(this.spriteImages[4], "/Gif/back41.png");
                    }
                    if (this.stageType + 1 != 5) break;
                    this.spriteImages[0] = this.loadImageIfNull(this.spriteImages[0], "/Gif/back51_1.png");
                    this.spriteImages[1] = this.loadImageIfNull(this.spriteImages[1], "/Gif/back51_2.png");
                    this.spriteImages[2] = this.loadImageIfNull(this.spriteImages[2], "/Gif/back52_1.png");
                    this.spriteImages[3] = this.loadImageIfNull(this.spriteImages[3], "/Gif/back52_2.png");
                    break;
                }
                case 10: {
                    this.started = false;
                    this.playerOneTicks = 0;
                    this.playerTwoTicks = 0;
                    this.clockDigits[0] = 9;
                    this.clockDigits[1] = 9;
                    this.scrollX = (360 - screenWidth) / 2;
                    this.scrollY = 220 - screenHeight;
                    this.groundY = 180;
                    break;
                }
                case 2: {
                    this.backImages[0] = this.loadImageIfNull(this.backImages[0], "/back" + (this.stageType + 1) + "_1.png");
                    break;
                }
                case 3: {
                    this.backImages[1] = this.loadImageIfNull(this.backImages[1], "/back" + (this.stageType + 1) + "_2.png");
                    break;
                }
                case 4: {
                    this.backImages[2] = this.loadImageIfNull(this.backImages[2], "/back" + (this.stageType + 1) + "_3.png");
                    break;
                }
                case 21: {
                    this.backImages[3] = this.loadImageIfNull(this.backImages[3], "/back" + (this.stageType + 1) + "_4.png");
                    break;
                }
                case 5: {
                    this.digitsImage = this.loadImageIfNull(this.digitsImage, "/NUM14A.png");
                    break;
                }
                case 6: {
                    this.ballImage = this.loadImageIfNull(this.ballImage, "/ball.png");
                    this.powerIcon = this.loadImageIfNull(this.powerIcon, "/power.png");
                    break;
                }
                case 7: {
                    for (int a = 0; a < 2; ++a) {
                        for (int b = 0; b < 2; ++b) {
                            this.scoreGrid[a][b] = 0;
                        }
                    }
                    break;
                }
                case 40: {
                    this.scrollX = (360 - screenWidth) / 2;
                    this.scrollY = 220 - screenHeight;
                    break;
                }
                case 20: {
                    this.playerTwo.setAnimLoaded(true);
                    break;
                }
                case 50: {
                    return true;
                }
            }
        } else {
            switch (step) {
                case 8: {
                    for (int a = 0; a < 5; ++a) {
                        this.spriteImages[a] = null;
                    }
                    break;
                }
                case 5: {
                    this.digitsImage = null;
                    break;
                }
                case 6: {
                    this.ballImage = null;
                    break;
                }
                case 40: {
                    for (int i = 0; i < 4; ++i) {
                        this.backImages[i] = null;
                    }
                    break;
                }
                case 1: {
                    this.playerOne.setAnimLoaded(false);
                    break;
                }
                case 20: {
                    this.playerTwo.setAnimLoaded(false);
                    break;
                }
                case 50: {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean handleSlotAssets(boolean load, int step) {
        if (load) {
            switch (step) {
                case 0: 
                case 1: 
                case 2: 
                case 3: {
                    this.characters[step].setSpriteLoaded(true, step);
                    break;
                }
                case 4: {
                    this.itemImage = this.loadImageIfNull(this.itemImage, "/item7.png");
                    break;
                }
                case 6: {
                    this.chosenSlot = 0;
                    break;
                }
                case 7: {
                    this.borderImage = this.loadImageIfNull(this.borderImage, "/border.png");
                    break;
                }
                case 50: {
                    return true;
                }
            }
        } else {
            switch (step) {
                case 0: 
                case 1: 
                case 2: 
                case 3: {
                    this.characters[step].setSpriteLoaded(false, step);
                    break;
                }
                case 4: {
                    this.itemImage = null;
                    break;
                }
                case 7: {
                    this.borderImage = null;
                    break;
                }
                case 50: {
                    return true;
                }
            }
        }
        return false;
    }

    private Image loadImageIfNull(Image image, String path) {
        if (image == null) {
            try {
                return Image.createImage(path);
            }
            catch (Exception e) {
                return image;
            }
        }
        return image;
    }

    private void noopB() {
    }

    private void drawFps(Graphics g) {
        if (System.currentTimeMillis() - this.fpsTimer > 3000L) {
            this.fpsTimer = System.currentTimeMillis();
            this.fpsLast = this.fpsCount;
            this.fpsCount = 0;
        }
        ++this.fpsCount;
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xFF0000);
        if (Runtime.getRuntime().freeMemory() < this.minMemory) {
            this.minMemory = Runtime.getRuntime().freeMemory();
        }
        g.drawString("minMemory:" + this.minMemory, 10, 5, 20);
        g.drawString("freeMemory:" + Runtime.getRuntime().freeMemory(), 10, 25, 20);
        g.drawString("fps:" + this.fpsLast, 10, 45, 20);
    }

    private void drawSendScreen(Graphics g) {
        this.canvasH = 320;
        this.canvasW = 240;
        this.creditsY -= 3;
        if (this.creditsY <= this.canvasH * 2 / 5 - this.wrappedLines.length * 32) {
            this.creditsY = this.canvasH - 20;
        }
        this.bannerX -= 5;
        if (this.bannerX <= -3 * (this.bannerImages[0].getWidth() + 20)) {
            this.bannerX = 20;
        }
        if (this.gameState.status == 2) {
            this.buyState = 1;
            this.gameState.status = -1;
            ++this.buyCount;
            this.saveBuyCount();
            if (this.buyCount >= 2) {
                this.buyState = 3;
            }
        } else if (this.gameState.status == 0) {
            this.buyState = 2;
        }
        g.setColor((int)0);
        g.fillRect((int)0, (int)0, (int)this.canvasW, (int)this.canvasH);
        int i = 0;
        while (i < 3) {
            g.drawImage(this.bannerImages[i], (int)(15 + i * (this.bannerImages[0].getWidth() + 28) + this.bannerX), (int)5, (int)0);
            g.drawImage(this.bannerImages[i], (int)(15 + (i + 3) * (this.bannerImages[0].getWidth() + 28) + this.bannerX), (int)5, (int)0);
            ++i;
        }
        g.setColor((int)0xFFFFFF);
        g.setClip((int)0, (int)(this.canvasH * 2 / 5 - 10), (int)this.canvasW, (int)(this.canvasH * 3 / 5 - 12 - 25));
        g.setClip((int)0, (int)80, (int)this.canvasW, (int)this.canvasH);
        i = 0;
        while (i < this.wrappedLines.length) {
            g.drawString((String)this.wrappedLines[i], (int)(this.canvasW >> 1), (int)(140 + 18 * i), (int)17);
            ++i;
        }
        g.setClip((int)0, (int)0, (int)this.canvasW, (int)(this.canvasH + 50));
        switch (this.buyState) {
            case -1: 
            case 1: {
                g.drawString((String)new StringBuffer((String)"G\u1eedi ").append(this.buyCount).append(" l\u1ea7n").toString(), (int)(this.canvasW >> 1), (int)(this.canvasH - 20), (int)33);
                g.drawString((String)"G\u1eedi", (int)10, (int)(this.canvasH - 20), (int)36);
                g.drawString((String)"Tho\u00e1t", (int)(this.canvasW - 10), (int)(this.canvasH - 20), (int)40);
                break;
            }
            case 0: {
                this.dotCount = ++this.dotCount % 2;
                String dot = "";
                int j = 0;
                while (j < this.dotCount) {
                    dot = new StringBuffer((String)dot).append(".").toString();
                    ++j;
                }
                g.drawString((String)new StringBuffer((String)"G\u1eedi \u0111\u1ebfn").append(dot).toString(), (int)(this.canvasW >> 1), (int)(this.canvasH - 20), (int)33);
                break;
            }
            case 2: {
                g.drawString((String)"G\u1eedi th\u1ea5t b\u1ea1i", (int)(this.canvasW >> 1), (int)(this.canvasH - 20), (int)33);
                g.drawString((String)"Th\u1eed l\u1ea1i", (int)10, (int)(this.canvasH - 20), (int)36);
                g.drawString((String)"Tho\u00e1t", (int)(this.canvasW - 10), (int)(this.canvasH - 20), (int)40);
                break;
            }
            case 3: {
                g.drawString((String)"V\u00e0o tr\u00f2 ch\u01a1i", (int)10, (int)(this.canvasH - 20), (int)36);
            }
        }
        g.setClip((int)0, (int)0, (int)this.canvasW, (int)this.canvasH);
        if (this.lastKey == -6) {
            switch (this.buyState) {
                case -1: 
                case 1: {
                    this.gameState.reset();
                    this.dotCount = 0;
                    this.buyState = 0;
                    break;
                }
                case 3: {
                    this.state = 1;
                    this.subState = -2;
                    this.gameState = null;
                    break;
                }
                case 2: {
                    this.gameState.reset();
                    this.dotCount = 0;
                    this.buyState = 0;
                }
            }
        } else if (this.lastKey == -7) {
            switch (this.buyState) {
                case -1: 
                case 1: {
                    this.pauseMusic();
                    running = false;
                    break;
                }
                case 3: {
                    this.pauseMusic();
                    running = false;
                    break;
                }
                case 2: {
                    this.buyState = -1;
                    this.gameState.status = -1;
                }
            }
        }
        this.lastKey = 8888;
    }

    private void noopC(int mode) {
    }

    void startIntro() {
        this.loadBuyCount();
        if (this.buyCount < 3) {
            this.bannerImages = new Image[3];
            try {
                this.bannerImages[0] = Image.createImage((String)"/loli_1.png");
                this.bannerImages[1] = Image.createImage((String)"/loli_2.png");
                this.bannerImages[2] = Image.createImage((String)"/loli_3.png");
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            this.wrappedLines = this.wrapText(this.intro2Text, 185, 0, this.smallFont);
            this.creditsY = screenHeight - 20;
            this.bannerX = 20;
            this.gameState = new MessageSender();
            this.gameState.status = -1;
            this.state = -10;
        } else {
            this.state = 1;
            this.subState = 0;
        }
    }

    // reads the stored send count from the "buy" record store
    void loadBuyCount() {
        RecordStore r = null;
        try {
            r = RecordStore.openRecordStore((String)"buy", (boolean)false);
            ByteArrayInputStream bais = new ByteArrayInputStream(r.getRecord(1));
            DataInputStream dis = new DataInputStream(bais);
            this.buyCount = dis.readByte();
            dis.close();
        }
        catch (RecordStoreFullException e) {
            e.printStackTrace();
        }
        catch (RecordStoreNotFoundException e) {
            // nothing stored yet
        }
        catch (RecordStoreException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (r != null) {
                try {
                    r.closeRecordStore();
                }
                catch (RecordStoreNotOpenException rsnoe) {
                    rsnoe.printStackTrace();
                }
                catch (RecordStoreException rse) {
                    rse.printStackTrace();
                }
            }
        }
    }

    void saveBuyCount() {
        RecordStore r = null;
        try {
            r = RecordStore.openRecordStore((String)"buy", (boolean)true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeByte(this.buyCount);
            byte[] data = baos.toByteArray();
            dos.flush();
            dos.close();
            if (r.getNumRecords() <= 0) {
                r.addRecord(data, 0, data.length);
            } else {
                r.setRecord(1, data, 0, data.length);
            }
        }
        catch (RecordStoreFullException e) {
            e.printStackTrace();
        }
        catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
        }
        catch (RecordStoreException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (r != null) {
                try {
                    r.closeRecordStore();
                }
                catch (RecordStoreNotOpenException rsnoe) {
                    rsnoe.printStackTrace();
                }
                catch (RecordStoreException rse) {
                    rse.printStackTrace();
                }
            }
        }
    }

    void checkEmulator() {
        this.buyState = 0;
        Class x = null;
        if (Runtime.getRuntime().totalMemory() == 8000000L) {
            this.buyState = 3;
            return;
        }
        try {
            x = Class.forName("XConnection");
        }
        catch (Exception e) {
            System.out.println("no halo");
        }
        if (x == null) {
            return;
        }
        this.buyState = 3;
    }

    private String[] wrapText(String text, int maxWidth, int indent, Font f) {
        String[] lines = new String[128];
        int i = 0;
        int index = 0;
        while (index < text.length()) {
            StringBuffer sb = new StringBuffer();
            int width = maxWidth - (index == 0 ? indent : 0);
            char last;
            do {
                last = text.charAt(index);
                sb.append(text.charAt(index++));
            } while (!(f.stringWidth(sb.toString()) >= width || index >= text.length() || last == '\n'));
            lines[i++] = sb.toString().replace('\n', ' ');
        }
        String[] newLines = new String[i];
        System.arraycopy(lines, 0, newLines, 0, i);
        return newLines;
    }

    private class LightIndicator {
        Image[] lights = new Image[5];
        short lightFrame;
        short tick;
        short mode;

        public void reset() {
        }

        private Image loadImageIfNull(Image image, String path) {
            if (image == null) {
                try {
                    return Image.createImage(path);
                }
                catch (Exception e) {
                    return image;
                }
            }
            return image;
        }

        private boolean loadLights(boolean load) {
            if (load) {
                for (int i = 0; i < 5; ++i) {
                    this.lights[i] = this.loadImageIfNull(this.lights[i], "/lights/" + i + ".png");
                }
                return true;
            }
            for (int i = 0; i < 5; ++i) {
                if (this.lights[i] == null) continue;
                this.lights[i] = null;
            }
            return true;
        }

        public void drawLights(Graphics g, int cx, int cy) {
            switch (this.mode) {
                case -3: 
                case -1: 
                case -11: {
                    if (this.tick >= 0 && this.tick < 1) {
                        this.lightFrame = 2;
                    }
                    if (this.tick >= 1 && this.tick < 2) {
                        this.lightFrame = 3;
                    }
                    if (this.tick >= 2 && this.tick < 3) {
                        this.lightFrame = 4;
                    }
                    if (this.tick <= 2) break;
                    this.mode = 0;
                    this.lightFrame = 0;
                    break;
                }
                case 20: 
                case 21: {
                    if (this.tick >= 0 && this.tick < 1) {
                        this.lightFrame = 0;
                    }
                    if (this.tick >= 1 && this.tick < 2) {
                        this.lightFrame = 1;
                    }
                    if (this.tick <= 1) break;
                    this.mode = 0;
                    this.lightFrame = 0;
                }
            }
            if (this.mode != 0) {
                g.drawImage(this.lights[this.lightFrame], cx, cy, 33);
            }
            ++this.tick;
            if (this.tick > 20) {
                this.tick = 0;
            }
        }
    }

}
