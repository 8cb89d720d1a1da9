/*
 * Simulates and draws one fighter of a two-fighter match on a FightCanvas. Each tick, interact
 * assigns opponent and stores in command the hit code that checkHits derives from overlapping
 * hitboxes. updateAction (input) or updateAi (random picks from moveTable) then turns that code
 * into health loss, pushes or hit states and calls updateState, which chooses the frameMap row and
 * frame, moves the fighter and runs jump arcs. render draws that frame, mirrored when facing left,
 * plus trail, spark and effects, and the bar methods paint the HUD for the side chosen by
 * isComputer. setAnimLoaded(true) must run before anything reads frames.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Fighter {
    /**
     * Supplies groundY, scrollX, the power icon, clearHold and shiftBackground; moveForward and
     * moveBackward scroll through it when a fighter reaches the screen edge.
     */
    public FightCanvas canvas;
    /**
     * Assigned only in interact, so interact has to run before pickAirAttack, computeDelay,
     * updateAi, pickMove, updateAction, the movement helpers or the updateState branches that read
     * it.
     */
    private Fighter opponent;
    Random random = new Random();
    /**
     * Indexed by image number taken from frameMap. setAnimLoaded fills entries 0 up to
     * frameMap[stage][0][0] - 1, at most 48, so 55 slots cover every character.
     */
    Image[] frames = new Image[55];
    /**
     * Holds the walk-on images in the order listed by spriteSequence[character][0], 9 or 10
     * entries; drawIntro reads it through the other spriteSequence rows.
     */
    Image[] introFrames = new Image[12];
    /**
     * Spark images 0-4; drawSpark uses images 2-4 for spark type -1 and 0-1 for type 20.
     */
    Image[] sparkImages = new Image[5];
    /**
     * Seven images are loaded for character 1, whose drawEffect modes 0-2 use images 0-6, and four
     * for character 2, whose mode 3 uses images 0-3.
     */
    Image[] effectImages = new Image[7];
    /**
     * Character index 0-3 given to the constructor; it selects the frameMap, hitboxes and
     * moveTable entries, the image folder (stage + 1) and the per-character branches in
     * updateState.
     */
    private int stage;
    /**
     * Current state code. The update methods and interact compare it against plain numbers, and
     * updateState maps each code to an animation row; a code with no case there keeps the previous
     * row and frame.
     */
    private byte state;
    /**
     * Overlay used while in state 4: 15 and 16 are the two air attacks, 17 the pose taken when
     * holding a code that points behind the fighter during the opponent's attack, 18 the pose
     * after command -1; 0 is plain jumping and is restored on landing.
     */
    private byte subState;
    private int count;
    private int HIT_LINE = 190;
    /**
     * Horizontal centre of the sprite: images are drawn with anchor 0x20 | 1, which is BOTTOM |
     * HCENTER in MIDP Graphics, and drawMirrored uses the same convention.
     */
    public int posX;
    /**
     * Bottom edge of the sprite. render snaps it back to groundLine in every state except 4, 10,
     * 44 and 100.
     */
    private int posY;
    /**
     * Floor y, refreshed from canvas.groundY by reset, updateAi and updateAction; landing checks
     * compare posY with it using a tolerance of 2 to 5 pixels.
     */
    private int groundLine;
    private byte spareByteA;
    private byte spareByteB;
    /**
     * Starts at 50 and drops by 1 on each update call that finds command at -1, -2, -3 or -11.
     * Knockout needs health below 0, so it takes 51 such calls from full.
     */
    private byte health = 50;
    private byte maxHealth = 50;
    /**
     * Runs from 0 up to maxPower 40; hit codes and some attacks add 1 or 2, and a full meter (or
     * health under 15) lets state 99 start, which sets it back to 0.
     */
    private byte power = 0;
    private byte maxPower = 40;
    private byte spareByteC;
    private byte spareByteD;
    private byte spareByteE;
    private byte spareByteF;
    private byte spareByteG;
    private byte spareByteH;
    private byte spareByteI;
    private byte spareByteJ;
    private byte spareByteK;
    private byte spareByteL;
    /**
     * Counts updateState calls since the current animation loop began; each state resets it at its
     * own loop length, and it is forced back to 0 past 1000.
     */
    private int animTick = 0;
    /**
     * animRow and animFrame index frameMap[stage][animRow][animFrame] during the fight and
     * spriteSequence[character][animRow][animFrame] during the intro; reads use them directly, so
     * a frame past the end of a row's list throws.
     */
    int animRow = 1;
    int animFrame = 0;
    public boolean facingRight = true;
    /**
     * Last action key: copied from the key argument in updateAction, or set by pickAirAttack for
     * the computer. updateState case 4 reads it to start an air attack; the computer's landing
     * writes 808, which matches neither 128 nor 256.
     */
    private int actionKey;
    /**
     * Vertical speed. States 4, 44 and 100 move velocityY / 10 pixels and then add 22 per call;
     * state 10 moves it whole and adds 2. Zero means the arc has not launched; the plain arcs
     * starting at -130, -90, -100 and -5 never hit 0 exactly, so only landing zeroes it.
     */
    private short velocityY = 0;
    private short spareShort;
    /**
     * Ticks left in the current move. While it is positive (or zero on the player's side) each
     * update call spends one and runs updateState again; new moves are accepted only once it is 0
     * or below.
     */
    private short stateTimer = 0;
    /**
     * Copied from frameMap[stage][19] by the constructor: [0] walking step in state 2, [1] step in
     * state 3 and the intro walk, [2] hop drift in state 10, [3] jump drift in state 4. Every
     * character has 3, 7, 4, and 3 or 4.
     */
    private byte[] speeds = new byte[4];
    /**
     * [0] is posX taken at the start of updateAction and [1] posX taken at render, both cast to
     * byte; getMoveDelta returns [1] minus [0].
     */
    private byte[] xHistory = new byte[2];
    /**
     * Set by interact while pushing against an opponent pinned at the screen edge. While set,
     * walking (state 2) always takes moveForward, and jump drift and state 3 skip their step.
     */
    public boolean blocked = false;
    /**
     * Horizontal drift of a jump: 0 none, 1 leftward (set by code 4 or 20), 2 rightward (code 8 or
     * 24); cleared on landing.
     */
    private byte jumpDirection = 0;
    /**
     * 1 while rising, 2 once posY reaches 43 pixels above groundLine; interact only separates a
     * jumper from the other fighter in phase 2.
     */
    public short jumpPhase;

    /**
     * The methods below take direction codes as plain numbers: 4 moves left on screen, 8 moves
     * right, 16 enters state 4, 32 enters state 5 or 21; 20 and 24 are 16+4 and 16+8.
     */
    private final int dirUp = 16;
    private final int dirDown = 32;

    private final int dirLeft = 4;
    private final int dirRight = 8;

    private final byte keyLeftSoft = -6;
    private final byte keyRightSoft = -7;
    private final byte keySelect = -5;
    private final byte keyNone = -1;

    private final byte keyOkCode = 53;
    private final int maskFireA = 512;
    private final int maskFireB = 128;
    private final int maskSpecialA = 256;
    private final int maskSpecialB = 64;
    private final int maskSpecialC = 512;
    private final int maskSpecialD = 1024;

    final byte stateStand = 1;
    final byte stateWalkForward = 2;
    final byte stateWalkBack = 3;
    final byte stateCrouch = 4;

    final byte stateBlock = 5;
    final byte stateHitHigh = 7;
    final byte stateHitLow = 8;
    final byte stateKnockdown = 9;
    final byte stateJump = 10;
    final byte stateVictory = 55;

    /**
     * guarding opens when code 32 arrives with alternate; while it is open, code 32 also sets
     * guardReady. The attack keys read both to choose states 7, 8 or 99.
     */
    private boolean guarding = false;
    private boolean guardReady = false;
    /**
     * True from the start of an attack until its timer runs out or an air attack ends; the
     * opponent reads it through isAttacking to choose states 13 and 21, sub-state 17 and the AI's
     * moveTable rows.
     */
    private boolean attackActive = false;

    final byte stateAttackLight = 11;
    final byte stateAttackMid = 12;
    final byte stateAttackHeavy = 13;
    final byte stateAttackSpecial = 14;
    final byte stateCounter = 15;
    final byte stateRecover = 16;
    final byte stateDefeat = 17;
    final byte stateTaunt = 18;
    final byte stateDash = 19;
    final byte stateSpin = 20;
    final byte stateLeap = 21;
    final byte stateFinish = 22;

    /**
     * Counts calls in state 99; its multiples of 2, 10, 15 and 20 decide when each of the four
     * trail images and positions is refreshed.
     */
    private short specialTick = 0;

    final byte stateThrow = 99;
    final byte stateFall = 100;
    final byte stateRise = 44;

    // per character: animation row -> image indices (row 0 holds the frame count, row 19 the move speeds)
    public byte[][][] frameMap = new byte[][][]{{{49}, {0, 1}, {4, 5, 6}, {34}, {19, 20}, {21, 22, 23}, {7}, {15, 16}, {12, 13, 14, 13},
            {6}, {9, 10, 11}, {32, 33}, {34, 35, 36}, {2, 3}, {24, 25, 26, 25}, {27, 28, 29, 30, 31}, {8}, {17},
            {47, 48, 18}, {3, 7, 4, 4}, {37, 38, 39, 40}, {41, 42, 43, 44, 45, 46},
            {19, 20, 24, 25, 26, 27, 28, 29, 30, 27, 28, 29, 30, 31, 38, 39, 40, 34, 35, 23}},
            {{42}, {0, 1}, {2, 3, 4}, {14}, {26, 27}, {22, 23, 24, 25}, {5}, {17, 18}, {8, 9, 10, 11, 12, 13}, {6},
            {14, 15, 16}, {31, 32}, {33, 34, 35}, {6, 6}, {28, 26, 27, 28}, {29, 30, 30, 29, 29}, {7}, {18},
            {20, 21, 19}, {3, 7, 4, 3}, {38, 37, 36}, {41, 40, 39},
            {22, 23, 24, 25, 22, 23, 24, 25, 22, 23, 24, 25, 31, 32, 33, 34, 35, 41, 40, 39}},
            {{36}, {0, 1}, {4, 5, 6}, {21}, {11, 12}, {13, 14, 15, 13}, {3}, {33, 33}, {7, 8, 7, 10}, {6},
            {20, 21, 22}, {23, 24}, {23, 25, 26}, {2, 2}, {16, 17, 17, 16}, {19, 18, 18, 19, 19}, {32}, {31},
            {28, 29, 30}, {3, 7, 4, 4}, {25, 35, 34}, {13, 14, 15},
            {11, 12, 13, 14, 15, 19, 18, 19, 18, 25, 26, 13, 14, 15, 25, 24, 27, 35, 34, 34}},
            {{45}, {0, 1}, {2, 3, 4}, {15}, {8, 9}, {11, 12, 10}, {44}, {42, 43}, {5, 6, 7, 6}, {6}, {13, 14, 15},
            {16, 17}, {18, 19, 20}, {13, 21}, {21, 22, 23, 24}, {25, 26, 27, 27, 27}, {41}, {40}, {39, 37, 38},
            {3, 7, 4, 4}, {33, 34, 35, 36}, {28, 29, 30, 31, 32, 32},
            {10, 11, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36}}};

    // per character and image: boxes of {x, y, width, height, type}
    public byte[][][][] hitboxes = new byte[][][][]{{{{6, 5, 18, 30, 0}, {6, 28, 21, 24, 0}}, {{5, 6, 18, 30, 0}, {6, 28, 21, 24, 0}},
            {{3, 1, 24, 43, 0}}, {{2, 10, 18, 34, 0}, {20, 27, 10, 17, 0}}, {{5, 3, 16, 47, 0}},
            {{5, 3, 16, 47, 0}}, {{5, 3, 16, 47, 0}}, {{0, 0, 20, 32, -1}, {1, 32, 17, 18, 0}},
            {{3, 3, 19, 18, -2}, {8, 15, 18, 20, -2}}, {{4, 2, 15, 29, 0}, {2, 27, 25, 18, 0}},
            {{5, 1, 12, 54, 0}, {17, 21, 11, 13, 0}}, {{5, 3, 12, 37, 0}, {4, 40, 10, 10, 0}, {16, 20, 12, 16, 0}},
            {{17, 4, 19, 21, 0}, {25, 25, 14, 24, 0}, {1, 24, 24, 12, 0}},
            {{21, 3, 13, 35, 0}, {17, 38, 11, 11, 0}},
            {{17, 4, 19, 21, 0}, {25, 25, 14, 24, 0}, {1, 24, 24, 12, 0}}, {{1, 1, 18, 26, 0}, {2, 27, 24, 22, 0}},
            {{0, 3, 17, 26, 0}, {2, 24, 24, 25, 0}}, {{0, 0, 18, 34, 0}, {18, 13, 10, 21, 0}}, {{2, 4, 51, 8, -3}},
            {{7, 2, 16, 36, 0}, {3, 38, 26, 12, 0}}, {{7, 24, 23, 26, 0}, {15, 3, 15, 21, 0}, {26, 11, 20, 8, 1}},
            {{8, 21, 19, 26, 0}, {1, 5, 20, 15, 0}}, {{13, 18, 20, 29, 0}, {8, 4, 18, 14, 0}},
            {{30, 8, 28, 11, 1}, {2, 0, 33, 18, 0}, {18, 19, 13, 28, 0}}, {{12, 2, 16, 36, 0}, {0, 21, 17, 17, 0}},
            {{17, 3, 12, 35, 0}, {0, 19, 17, 18, 0}}, {{31, 8, 19, 9, 1}, {20, 2, 13, 18, 0}, {0, 20, 31, 17, 0}},
            {{22, 3, 16, 30, 0}, {0, 17, 22, 16, 0}}, {{22, 4, 16, 29, 0}, {9, 18, 13, 18, 0}},
            {{32, 19, 22, 12, 1}, {12, 19, 20, 14, 0}, {10, 0, 22, 19, 0}}, {{8, 2, 19, 31, 0}},
            {{5, 2, 13, 17, 0}, {18, 9, 6, 24, 0}, {1, 18, 17, 15, 0}}, {{21, 1, 20, 24, 0}, {5, 20, 21, 16, 0}},
            {{33, 18, 8, 9, 1}, {42, 25, 5, 5, 1}, {45, 28, 6, 5, 1}, {0, 19, 25, 23, 0}, {24, 5, 20, 17, 0}},
            {{6, 5, 15, 39, 0}}, {{7, 7, 17, 38, 0}, {24, 14, 7, 8, 0}},
            {{35, 43, 8, 9, 1}, {25, 31, 10, 15, 1}, {16, 23, 16, 14, 1}, {4, 3, 21, 21, 0}, {0, 23, 19, 11, 0}},
            {{13, 0, 36, 14, 12}, {19, 34, 22, 19, 0}, {19, 14, 17, 20, 0}},
            {{0, 12, 35, 17, 12}, {1, 3, 12, 9, 12}, {20, 31, 22, 22, 0}},
            {{0, 11, 61, 19, 12}, {21, 30, 25, 23, 0}}, {{5, 15, 60, 16, 12}, {19, 30, 25, 23, 0}},
            {{3, 22, 20, 41, 0}}, {{28, 21, 27, 25, 12}, {22, 46, 19, 17, 12}, {4, 25, 20, 38, 0}},
            {{33, 11, 23, 38, 12}, {22, 48, 19, 12, 12}, {5, 21, 27, 26, 0}},
            {{31, 10, 20, 45, 12}, {20, 1, 11, 28, 1}, {20, 29, 11, 34, 0}},
            {{30, 8, 16, 50, 12}, {2, 18, 27, 21, 0}, {18, 39, 12, 24, 0}},
            {{31, 7, 12, 13, 12}, {25, 40, 4, 10, 12}, {29, 46, 4, 11, 12}, {34, 53, 3, 5, 12}, {4, 20, 15, 17, 0},
            {16, 37, 10, 26, 0}, {3, 38, 13, 13, 0}},
            {{3, 4, 12, 13, 0}, {7, 14, 9, 10, 0}, {12, 17, 11, 13, 0}, {23, 19, 7, 12, 0}, {16, 26, 7, 14, 0}},
            {{6, 4, 8, 6, 0}, {10, 10, 21, 8, 0}, {24, 11, 15, 13, 0}}},
            {{{11, 3, 12, 23, 0}, {3, 27, 27, 24, 0}}, {{13, 0, 10, 26, 0}, {4, 26, 25, 25, 0}},
            {{11, 2, 9, 31, 0}, {4, 28, 13, 28, 0}}, {{10, 0, 12, 55, 0}}, {{8, 3, 14, 53, 0}},
            {{9, 4, 18, 30, -1}, {4, 32, 30, 18, 0}}, {{12, 6, 18, 29, 0}}, {{11, 3, 17, 32, -2}},
            {{31, 3, 10, 16, 0}, {22, 11, 13, 20, 0}, {6, 18, 18, 10, 0}, {19, 30, 8, 11, 0}},
            {{22, 3, 25, 12, 0}, {21, 14, 16, 19, 0}, {0, 26, 22, 15, 0}},
            {{25, 3, 22, 16, 0}, {31, 20, 12, 21, 0}, {1, 22, 26, 7, 0}},
            {{30, 3, 14, 16, 0}, {23, 10, 12, 21, 0}, {7, 19, 17, 9, 0}, {18, 28, 12, 13, 0}},
            {{33, 3, 16, 12, 0}, {21, 1, 11, 21, 0}, {28, 19, 11, 9, 0}, {0, 29, 30, 12, 0}, {11, 22, 14, 7, 0}},
            {{28, 3, 20, 17, 0}, {32, 21, 11, 20, 0}, {0, 22, 28, 6, 0}},
            {{3, 6, 10, 54, 0}, {12, 26, 12, 13, 0}, {13, 3, 8, 17, 0}},
            {{4, 24, 8, 36, 0}, {12, 26, 10, 14, 0}, {4, 6, 14, 19, 0}}, {{3, 1, 15, 16, 0}, {0, 18, 18, 15, 0}},
            {{9, 2, 16, 17, 0}, {14, 22, 19, 8, 0}, {30, 30, 9, 17, 0}, {9, 30, 9, 17, 0}},
            {{1, 5, 21, 15, 0}, {10, 20, 16, 6, 0}, {5, 26, 9, 20, 0}, {23, 25, 11, 22, 0}}, {{2, 6, 49, 8, -3}},
            {{1, 8, 25, 13, 0}, {25, 14, 16, 9, 0}, {19, 18, 10, 15, 0}},
            {{10, 9, 14, 16, 0}, {17, 22, 24, 16, 0}, {41, 28, 13, 12, 0}},
            {{8, 13, 21, 15, 0}, {0, 30, 21, 9, 0}, {20, 31, 9, 24, 0}},
            {{28, 0, 17, 24, 1}, {24, 24, 9, 31, 0}, {10, 11, 22, 14, 0}},
            {{32, 11, 20, 11, 1}, {17, 7, 16, 19, 0}, {25, 27, 8, 28, 0}},
            {{11, 7, 17, 24, 0}, {19, 26, 15, 29, 0}},
            {{29, 29, 8, 13, 1}, {12, 25, 17, 23, 0}, {12, 48, 24, 22, 0}, {2, 57, 11, 13, 0}},
            {{19, 0, 10, 27, 1}, {12, 20, 15, 34, 0}, {1, 51, 31, 19, 0}, {22, 29, 19, 13, 1}},
            {{8, 30, 18, 23, 0}, {4, 49, 29, 21, 0}}, {{4, 2, 17, 21, 0}, {1, 15, 30, 17, 0}},
            {{20, 23, 32, 9, 1}, {3, 2, 16, 30, 0}}, {{26, 1, 23, 19, 0}, {1, 17, 32, 8, 0}, {18, 25, 17, 17, 0}},
            {{30, 5, 14, 13, 0}, {43, 14, 6, 7, 1}, {45, 17, 10, 8, 1}, {53, 23, 8, 8, 1}, {9, 17, 31, 14, 0}},
            {{7, 5, 14, 20, 0}, {0, 22, 13, 19, 0}},
            {{17, 7, 30, 26, 0}, {10, 31, 9, 24, 0}, {2, 18, 25, 8, 0}, {0, 2, 15, 13, 0}},
            {{35, 22, 11, 20, 1}, {20, 23, 15, 12, 1}, {5, 3, 14, 27, 0}, {0, 21, 10, 20, 0}},
            {{19, 2, 14, 35, 0}, {3, 35, 39, 20, 0}, {12, 1, 10, 10, 0}},
            {{46, 5, 15, 35, 12}, {20, 1, 24, 47, 12}, {19, 16, 12, 22, 0}, {29, 34, 12, 21, 0}, {3, 36, 21, 19, 0}},
            {{12, 11, 14, 27, 0}, {2, 15, 41, 8, 0}, {14, 23, 12, 13, 0}, {3, 37, 40, 17, 0}},
            {{1, 0, 58, 13, 12}, {5, 2, 31, 6, 12}, {18, 6, 40, 6, 12}, {21, 14, 18, 16, 12}, {31, 28, 10, 17, 12},
            {1, 26, 30, 19, 0}}, {{14, 7, 23, 8, 12}, {15, 6, 23, 10, 0}, {19, 16, 11, 13, 0}, {3, 25, 38, 19, 0}},
            {{14, 5, 14, 23, 0}, {25, 28, 13, 17, 0}, {1, 27, 31, 18, 0}, {5, 11, 21, 9, 0}}},
            {{{2, 8, 18, 16, 0}, {3, 24, 20, 29, 0}}, {{3, 9, 18, 46, 0}}, {{0, 5, 16, 31, -2}},
            {{0, 7, 17, 26, -1}, {0, 33, 16, 28, -1}}, {{4, 11, 16, 53, 0}}, {{5, 7, 15, 57, 0}},
            {{5, 8, 14, 56, 0}}, {{27, 4, 18, 19, 0}, {1, 21, 31, 17, 0}},
            {{28, 4, 24, 18, 0}, {1, 19, 31, 8, 0}, {35, 20, 9, 7, 0}, {43, 27, 21, 13, 0}},
            {{16, 7, 19, 17, 0}, {1, 25, 25, 17, 0}},
            {{32, 2, 21, 20, 0}, {0, 17, 39, 9, 0}, {36, 20, 15, 14, 0}, {51, 30, 13, 9, 0}},
            {{15, 7, 13, 22, 0}, {3, 30, 26, 25, 0}}, {{34, 10, 19, 9, 1}, {20, 4, 14, 27, 0}, {5, 32, 31, 22, 0}},
            {{2, 11, 13, 51, 0}}, {{14, 8, 10, 55, 0}, {24, 7, 14, 18, 1}},
            {{7, 8, 11, 54, 0}, {18, 30, 10, 17, 0}}, {{1, 15, 20, 31, 0}},
            {{15, 16, 25, 8, 1}, {4, 13, 14, 20, 0}, {1, 27, 24, 19, 0}},
            {{27, 25, 15, 15, 1}, {42, 34, 14, 12, 0}, {12, 8, 14, 37, 0}},
            {{14, 7, 11, 37, 0}, {25, 26, 14, 19, 1}}, {{3, 8, 17, 38, 0}}, {{3, 6, 14, 50, 0}},
            {{3, 3, 11, 63, 0}, {14, 21, 13, 18, 0}}, {{2, 7, 15, 27, 0}},
            {{14, 5, 12, 19, 0}, {21, 23, 15, 14, 1}, {2, 26, 18, 14, 0}}, {{6, 5, 10, 20, 0}, {5, 25, 22, 18, 0}},
            {{22, 1, 26, 13, 1}, {1, 3, 21, 22, 0}, {12, 25, 19, 18, 0}},
            {{10, 6, 14, 60, 0}, {24, 43, 13, 22, 0}, {1, 11, 44, 22, 0}}, {{2, 8, 20, 23, 0}, {15, 24, 16, 30, 0}},
            {{39, 4, 29, 12, 0}, {1, 6, 38, 17, 0}}, {{1, 1, 66, 9, -3}}, {{2, 5, 18, 29, 0}}, {{4, 7, 14, 25, 0}},
            {{4, 7, 18, 53, 0}}, {{21, 4, 15, 50, 0}, {1, 32, 20, 22, 0}, {12, 11, 39, 31, 12}},
            {{17, 8, 12, 46, 0}, {12, 11, 39, 31, 12}}},
            {{{7, 5, 16, 48, 0}}, {{8, 5, 15, 48, 0}}, {{12, 6, 14, 47, 0}}, {{15, 5, 11, 48, 0}},
            {{12, 7, 15, 46, 0}}, {{27, 6, 22, 11, 0}, {11, 15, 21, 13, 0}},
            {{5, 14, 35, 15, 0}, {29, 7, 24, 10, 0}}, {{5, 14, 35, 15, 0}, {25, 4, 27, 10, 0}}, {{8, 6, 18, 38, 0}},
            {{22, 11, 23, 7, 1}, {15, 14, 12, 23, 0}, {2, 28, 30, 16, 0}},
            {{20, 18, 28, 10, 1}, {2, 4, 18, 18, 0}, {6, 23, 13, 22, 0}}, {{4, 1, 12, 43, 0}},
            {{21, 24, 15, 14, 0}, {5, 2, 15, 42, 0}}, {{9, 4, 21, 29, 0}}, {{5, 1, 12, 53, 0}},
            {{12, 1, 15, 37, 0}}, {{7, 0, 15, 24, 0}}, {{5, 4, 19, 18, 0}, {28, 14, 5, 5, 1}, {32, 18, 7, 7, 1}},
            {{11, 11, 15, 44, 0}, {26, 15, 17, 9, 0}},
            {{3, 11, 21, 17, 0}, {21, 1, 14, 17, 1}, {15, 20, 10, 35, 0}},
            {{30, 27, 17, 22, 1}, {48, 13, 6, 29, 1}, {1, 21, 23, 14, 0}, {11, 35, 12, 20, 0}},
            {{11, 2, 19, 24, 0}}, {{7, 7, 21, 28, 0}}, {{23, 10, 20, 6, 1}, {15, 6, 14, 29, 0}, {4, 12, 12, 22, 0}},
            {{12, 8, 17, 27, 0}}, {{16, 2, 14, 25, 0}, {30, 17, 10, 10, 0}},
            {{9, 3, 18, 24, 0}, {27, 15, 13, 12, 1}}, {{28, 17, 28, 8, 1}, {11, 3, 17, 22, 0}}, {{9, 1, 18, 49, 0}},
            {{14, 19, 16, 31, 0}}, {{12, 14, 15, 36, 0}}, {{9, 12, 11, 19, 0}, {5, 32, 28, 17, 0}},
            {{3, 32, 31, 18, 0}, {20, 16, 16, 16, 0}, {29, 20, 22, 8, 12}}, {{20, 28, 14, 42, 0}},
            {{21, 23, 19, 47, 0}, {0, 17, 37, 5, 12}}, {{21, 28, 18, 42, 0}, {17, 0, 22, 27, 12}},
            {{30, 29, 15, 41, 0}, {47, 46, 32, 9, 12}}, {{5, 8, 41, 16, 0}}, {{1, 2, 48, 11, -3}},
            {{2, 5, 14, 15, 0}, {13, 15, 18, 17, 0}}, {{8, 6, 19, 25, 0}}, {{5, 9, 18, 31, -2}},
            {{8, 3, 15, 37, 0}}, {{4, 2, 12, 35, 0}}, {{4, 6, 12, 30, -1}, {2, 35, 15, 23, 0}}}};

    /**
     * Selects the right-hand start position, left facing, the right-hand HUD layout and, in
     * updateAction, whether attack keys spend actionReady.
     */
    boolean isComputer = false;

    /**
     * Per character, row 0 lists the image numbers loaded into introFrames in that order; rows 1-3
     * are the intro animations and hold positions in introFrames, not image numbers. Example:
     * character 0 row 1 {2, 3, 4, 3} shows the images loaded from files 12, 13, 14 and 13.
     */
    public byte[][][] spriteSequence = new byte[][][]{{{0, 1, 12, 13, 14, 37, 38, 39, 40}, {2, 3, 4, 3}, {0, 1}, {5, 6, 7, 8}},
            {{0, 1, 8, 9, 10, 11, 22, 23, 24, 25}, {2, 3, 4, 5}, {0, 1}, {6, 7, 8, 9}},
            {{0, 1, 7, 8, 7, 10, 13, 15, 14, 15}, {2, 3, 4, 5}, {0, 1}, {6, 7, 8, 9}},
            {{0, 1, 5, 6, 7, 33, 34, 35, 36}, {4, 2, 3, 2}, {0, 1}, {5, 6, 7, 8}}};

    /**
     * introTimer steps the walk-on script and introFrameTimer the frame within each phase;
     * resetIntro zeroes both.
     */
    private short introTimer = 0;
    private short introFrameTimer = 0;

    /**
     * Power bar geometry: index 0 outline, 1 background, 2 fill. drawPowerBar rewrites the x
     * values for the computer side.
     */
    int powerBarX[] = {19, 20, 20};
    int powerBarY[] = {185, 186, 186};
    int powerBarW[] = {41, 40, 0};
    int powerBarH[] = {8, 7, 7};
    /**
     * x, y, width and height of the panel holding the power icon; the computer side moves x to
     * 160.
     */
    int powerIconRect[] = {6, 177, 10, 15};

    short powerBlinkTimer = 0;
    /**
     * powerFlashStep cycles the full-meter palette; powerBlinkTimer counts calls and wraps from 91
     * back to 0.
     */
    short powerFlashStep = 0;

    /**
     * Health bar geometry, index 0 the outline, 1 the red trailing bar, 2 the fill. The 50-pixel
     * fill matches maxHealth 50, so one pixel stands for one health point.
     */
    int healthBarX[] = {19, 20, 20};
    int healthBarY[] = {19, 20, 20};
    int healthBarW[] = {51, 50, 50};
    int healthBarH[] = {11, 10, 10};

    /**
     * healthFlashStep cycles the fill colour at 15 health or less; healthBlinkTimer counts calls,
     * and every tenth value refreshes the trailing bar.
     */
    short healthFlashStep = 0;
    short healthBlinkTimer = 0;
    /**
     * Hit spark: sparkType 0 means none, -1 or 20 chooses a sequence in drawSpark, sparkTimer
     * counts its calls and sparkFrame is the image drawn.
     */
    short sparkFrame = 0;
    short sparkTimer = 0;
    short sparkType = 0;

    /**
     * Direction code (4 or 8) the computer passes to updateState, recomputed on each updateAi call
     * by computeDelay.
     */
    private int nextDelay;
    private byte chosenMove;
    /**
     * Cycles 1 to 6 then 0, so pickMove runs on every seventh updateAi call that finds the fighter
     * grounded and free.
     */
    private int tickCounter;

    // per character: AI move choices grouped by situation
    private byte[][][] moveTable = new byte[][][]{{{11, 12, 19, 20, 4, 20}, {11, 19, 20, 7, 10, 13, 21}, {8, 13, 4, 20, 11, 12, 21},
            {2, 1, 3, 4, 7, 8}, {3, 2, 4}, {8, 7, 1, 10, 4}},
            {{11, 12, 19, 20, 4, 20}, {11, 19, 20, 7, 10, 13, 21}, {8, 13, 4, 20, 11, 12, 21}, {2, 1, 3, 4, 7, 8},
            {3, 2, 4}, {8, 7, 1, 10, 4}},
            {{11, 12, 19, 20, 4, 20}, {11, 19, 20, 7, 10, 13, 21}, {8, 13, 4, 20, 11, 12, 21}, {2, 1, 3, 4, 7, 8},
            {3, 2, 4}, {8, 7, 1, 10, 4}},
            {{11, 12, 19, 20, 4, 20}, {11, 19, 20, 7, 10, 13, 21}, {8, 13, 4, 20, 11, 12, 21}, {2, 1, 3, 4, 7, 8},
            {3, 2, 4}, {8, 7, 1, 10, 4}}};

    /**
     * Scratch values for pickMove: the opponent's state, the horizontal distance, the 0-9 roll and
     * the chosen state code.
     */
    private byte opponentState;
    private int opponentDistance;
    private int roll;
    private byte pickedMove;
    /**
     * Allows one air attack per jump; cleared when sub-state 15 or 16 starts or when hit in the
     * air, and restored on landing.
     */
    private boolean canAirAttack = true;
    private short guardTimer = 0;
    /**
     * Gates the attack keys and air attacks. Ground attacks spend it only on the player's side,
     * air attacks on either; requestAct sets it again, and the computer's landing also does.
     */
    private boolean actionReady = true;
    private short guardReadyTimer = 0;
    /**
     * Counters and current image per slot for drawEffect: slot 0 serves mode 0, slot 2 serves
     * modes 1 to 3.
     */
    byte[] effectTimers = {0, 0, 0};
    byte[] effectFrames = {0, 0, 0};
    /**
     * Selects the effect render draws: 0, 1 or 2 for character 1 and 0 for character 2. 88 matches
     * no case, so nothing is drawn, and hit codes -1, -3, -11 and -33 force it there.
     */
    byte effectMode = 88;
    /**
     * Cleared by updateState when command is 1 outside a jump. While false, states 11, 12, 19 and
     * 20 swap their strike frame for another frame and slide back, and a later phase of each sets
     * it true again.
     */
    private boolean strikeClear = true;
    /**
     * Index into frameMap row 22 during state 99, capped at 19, the last of the row's 20 entries.
     */
    private short specialFrame = 0;
    /**
     * Positions and images of the four afterimages drawn in state 99; updateAi and updateAction
     * seed every position with posX, posY when the move starts.
     */
    int[] trailX = {0, 0, 0, 0};
    int[] trailY = {0, 0, 0, 0};
    Image trailImage0;
    Image trailImage1;
    Image trailImage2;
    Image trailImage3;
    /**
     * Working values for the box under test, overwritten on every loop pass of drawHitboxes and
     * checkHits.
     */
    int boxX;
    int boxY;
    int spareIntA;
    int spareIntB;
    int otherBoxX;
    int otherBoxY;
    int spareIntC;
    int spareIntD;
    int otherOffsetX;
    int otherOffsetY;
    int otherWidth;
    int otherHeight;
    int boxOffsetX;
    int boxOffsetY;
    int boxWidth;
    int boxHeight;
    /**
     * Image number of the frame last tested or drawn. checkHits reads the other fighter's copy, so
     * that fighter's boxes come from the frame it had during its own last checkHits or
     * drawHitboxes.
     */
    int frameIndex;
    /**
     * Set to 16 when states 11 and 12 start. drawHitboxes shifts strike boxes (type 1) by it, and
     * each checkHits that finishes its loops lowers it by 2, so it is back to 0 after eight calls.
     */
    private byte reachBonus = 0;
    /**
     * Centre of the first box from the last successful overlaps call, with y lowered by 15;
     * drawSpark draws there. interact's push test also calls overlaps, so a push can move this
     * point after a hit test.
     */
    int contactX = 0;
    int contactY = 0;
    /**
     * Code from this fighter's latest checkHits, or one set by the other fighter through
     * setCommand. The update methods act on it: -1, -2, -3 and -11 cost 1 health and start hit
     * states, 1 passes -1 to the opponent, 3, -20 and -21 slide via moveAway, 20 and 21 show a
     * spark and push back 3 pixels.
     */
    public short command;

    /**
     * i is the character index; the fighter starts on the floor y given, and the computer side
     * faces left. Images and opponent are not set here: setAnimLoaded and interact supply them.
     */
    public Fighter(FightCanvas fightCanvas, int i, boolean isComputer, int x, int y) {
        // frameMap[i][19] holds four speeds for every character, matching the size of speeds.
        for (int j = 0; j < frameMap[i][19].length; j++) {
            speeds[j] = frameMap[i][19][j];
        }
        canvas = fightCanvas;
        stage = i;
        posX = x;
        this.isComputer = isComputer;
        posY = y;
        groundLine = y;
        if (isComputer) {
            facingRight = false;
        }
    }

    /**
     * Creates the image only when the slot is empty, so repeated loads keep earlier images; on
     * failure it logs and returns the slot's current value, which is null.
     */
    private Image loadImage(Image image, String s) {
        if (image == null) {
            try {
                return Image.createImage(s);
            } catch (Exception exception) {
                logMessage("create Image error");
                return image;
            }
        }
        return image;
    }

    public static void logMessage(String s) {
        System.out.println(s);
    }

    /**
     * true loads this character's frames plus its spark and effect images; false drops the
     * references. Returns false only when a frame image fails to load, and frames created before
     * it stay set.
     */
    public boolean setAnimLoaded(boolean flag) {
        if (flag) {
            // Paths are /<stage+1>/<n>.png. Frames are recreated even when already present, while
            // spark and effect images go through loadImage and are kept.
            for (int i = 0; i < frameMap[stage][0][0]; i++) {
                try {
                    frames[i] = Image.createImage("/" + (stage + 1) + "/" + i + ".png");
                } catch (Exception exception) {
                    return false;
                }
            }

            for (int k = 0; k < 5; k++) {
                sparkImages[k] = loadImage(sparkImages[k], "/lights/" + k + ".png");
            }

            // Only characters 1 and 2 load effect images: seven from /lights2 and four from
            // /lights3, matching the image ranges drawEffect uses for each.
            if (stage == 1) {
                for (int l = 0; l < 7; l++) {
                    effectImages[l] = loadImage(effectImages[l], "/lights2/" + l + ".png");
                }
            }
            if (stage == 2) {
                for (int i1 = 0; i1 < 4; i1++) {
                    effectImages[i1] = loadImage(effectImages[i1], "/lights3/" + i1 + ".png");
                }
            }
            return true;
        }
        for (int j = 0; j < frameMap[stage][0][0]; j++) {
            try {
                frames[j] = null;
            } catch (Exception exception1) {
                return false;
            }
        }

        for (int i1 = 0; i1 < 5; i1++) {
            if (sparkImages[i1] != null) {
                sparkImages[i1] = null;
            }
        }

        if (stage == 1) {
            for (int k = 0; k < 7; k++) {
                effectImages[k] = null;
            }
        }
        if (stage == 2) {
            for (int l = 0; l < 4; l++) {
                effectImages[l] = null;
            }
        }
        return true;
    }

    /**
     * Loads or drops the walk-on images for character i, which may differ from stage.
     * introFrames[j] gets the file numbered spriteSequence[i][0][j]; a failure returns false and
     * leaves the earlier entries loaded.
     */
    public boolean setSpriteLoaded(boolean flag, int i) {
        if (flag) {
            try {
                for (int j = 0; j < spriteSequence[i][0].length; j++) {
                    introFrames[j] = Image.createImage("/" + (i + 1) + "/" + spriteSequence[i][0][j] + ".png");
                }
            } catch (Exception exception1) {
                return false;
            }
        } else {
            for (int k = 0; k < spriteSequence[i][0].length; k++) {
                introFrames[k] = null;
            }
        }
        return true;
    }

    /**
     * Restarts the intro script; posX goes back to the left edge while posY is kept.
     */
    public void resetIntro() {
        posX = 0;
        introTimer = 0;
        introFrameTimer = 0;
    }

    /**
     * Walk-on intro timed by introTimer: 0-29 walks on row 1 and advances speeds[1] every 4th
     * tick, 30-39 uses row 2, 40-59 row 3, and 61 on row 2. character is the index into
     * spriteSequence.
     */
    public void drawIntro(int character, Graphics g) {
        // Each call draws one frame and advances both timers; introTimer 0 puts the fighter at x
        // 0.
        if (introTimer == 0)
            posX = 0;
        if (introTimer >= 0 && introTimer < 30) {
            // Row 1 shows frames 0-2 for three ticks each and frame 3 from tick 9 until the reset
            // at 12. posX gains speeds[1], 7 for every character, on every fourth tick, 56 pixels
            // across the 30-tick walk.
            animRow = 1;
            if (introFrameTimer >= 0 && introFrameTimer < 3)
                animFrame = 0;
            if (introFrameTimer >= 3 && introFrameTimer < 6)
                animFrame = 1;
            if (introFrameTimer >= 6 && introFrameTimer < 9)
                animFrame = 2;
            if (introFrameTimer >= 9 && introFrameTimer < 10)
                animFrame = 3;
            if (introFrameTimer > 11) {
                introFrameTimer = 0;
                animFrame = 0;
            }
            if (introTimer % 4 == 0)
                posX += speeds[1];
        }
        if (introTimer >= 30 && introTimer < 40) {
            animRow = 2;
            if (introFrameTimer >= 0 && introFrameTimer < 5)
                animFrame = 0;
            if (introFrameTimer >= 5 && introFrameTimer < 10)
                animFrame = 1;
            if (introFrameTimer > 9) {
                introFrameTimer = 0;
                animFrame = 0;
            }
        }
        // Characters 1 and 3 are shifted 20 pixels right while row 3 plays and shifted back at
        // tick 61, when row 2 resumes.
        if (introTimer == 40) {
            animFrame = 0;
            if (character == 1 || character == 3)
                posX += 20;
        }
        if (introTimer >= 40 && introTimer < 60) {
            animRow = 3;
            if (introFrameTimer >= 0 && introFrameTimer < 3)
                animFrame = 0;
            if (introFrameTimer >= 3 && introFrameTimer < 6)
                animFrame = 1;
            if (introFrameTimer >= 6 && introFrameTimer < 9)
                animFrame = 2;
            if (introFrameTimer >= 9 && introFrameTimer < 12)
                animFrame = 3;
            if (introFrameTimer > 11) {
                animFrame = 0;
                introFrameTimer = 0;
            }
        }
        if (introTimer == 61) {
            animFrame = 0;
            if (character == 1 || character == 3)
                posX -= 20;
        }
        if (introTimer > 60) {
            animRow = 2;
            if (introFrameTimer >= 0 && introFrameTimer < 5)
                animFrame = 0;
            if (introFrameTimer >= 5 && introFrameTimer < 10)
                animFrame = 1;
            if (introFrameTimer > 9) {
                animFrame = 0;
                introFrameTimer = 0;
            }
        }
        // Wraps to the left edge once the sprite's centre passes 40 pixels from the right side.
        if (posX > FightCanvas.screenWidth - 40)
            posX = 0;
        // Past tick 100 the timer drops to 39 and the increment below makes it 40, so rows 3 and 2
        // alternate from then on, and the 20-pixel shift at tick 40 is applied and undone on each
        // loop.
        if (introTimer > 100)
            introTimer = 39;
        introTimer++;
        introFrameTimer++;
        g.setClip(0, 0, 176, 208);
        g.setColor(0xff0000);
        // Drawn bottom-centred at posX, posY, the anchor the fight also uses, inside a clip
        // covering the 176 by 208 screen.
        g.drawImage(introFrames[spriteSequence[character][animRow][animFrame]], posX, posY, 0x20 | 1);
    }

    /**
     * Returns the first walk-on image, which stays null until setSpriteLoaded(true, ...) has run.
     */
    public Image getPortrait() {
        return introFrames[0];
    }

    /**
     * The computer side starts at FightCanvas.screenWidth - 40 and the player's at 40, consistent
     * with the constructor turning the computer's facingRight off.
     */
    public void reset() {
        if (isComputer)
            posX = FightCanvas.screenWidth - 40;
        else
            posX = 40;

        // Only position, state, health, power, floor and stateTimer restart; posY, velocityY,
        // command, facing and the animation counters keep their values.
        state = 1;
        health = 50;
        power = 0;
        groundLine = canvas.groundY;
        stateTimer = 0;
    }

    private void drawAligned(Graphics g, int x, int y, Image image, int dx, int dy,
                             int width, int height, int anchor) {
        // Draws the width-by-height cell at (dx, dy) of image, placed around (x, y) by anchor: the
        // clip limits drawing to the cell and the image is drawn TOP | LEFT (20) shifted by -dx,
        // -dy. Anchor values are sums of MIDP's HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 16 and
        // BOTTOM 32; an unlisted value draws nothing. The caller's clip is restored afterwards.
        final int px = g.getClipX();
        final int py = g.getClipY();
        final int pw = g.getClipWidth();
        final int ph = g.getClipHeight();
        switch (anchor) {
            case 3: // HCENTER | VCENTER
                g.setClip(x - width / 2, y - height / 2, width, height);
                g.drawImage(image, (x - dx - width / 2), (y - dy - height / 2),
                        20);
                break;
            case 6: // LEFT | VCENTER
                g.setClip(x, y - height / 2, width, height);
                g.drawImage(image, x - dx, (y - dy - height / 2), 20);
                break;
            case 10: // RIGHT | VCENTER
                g.setClip(x - width, y - height / 2, width, height);
                g.drawImage(image, x - dx - width, (y - dy - height / 2),
                        20);
                break;
            case 17:
                g.setClip(x - width / 2, y, width, height);
                g.drawImage(image, (x - dx - width / 2), y - dy, 20);
                break;
            case 20:
                g.setClip(x, y, width, height);
                g.drawImage(image, x - dx, y - dy, 20);
                break;
            case 24:
                g.setClip(x - width, y, width, height);
                g.drawImage(image, x - dx - width, y - dy, 20);
                break;
            case 33:
                g.setClip(x - width / 2, y - height, width, height);
                g.drawImage(image, (x - dx - width / 2), (y - dy - height),
                        20);
                break;
            case 36:
                g.setClip(x, y - height, width, height);
                g.drawImage(image, x - dx, (y - dy - height), 20);
                break;
            case 40:
                g.setClip(x - width, y - height, width, height);
                g.drawImage(image, x - dx - width, (y - dy - height),
                        20);
                break;
            default:
                break;
        }
        g.setClip(px, py, pw, ph);
    }

    /**
     * Power meter: a 7-row bar plus a 16-row panel holding the power icon. On the computer side the
     * fill grows leftward from x = 157.
     */
    public void drawPowerBar(Graphics g) {
        if (isComputer) {
            // These assignments run on every call, so powerBarX[2] restarts from 157 before the
            // subtraction below.
            powerBarX[0] = 116;
            powerBarX[1] = 117;
            powerBarX[2] = 157;
            powerIconRect[0] = 160;
        }

        g.setClip(0, 0, 176, 208);
        // powerBlinkTimer counts calls and wraps from 91 back to 0.
        if (powerBlinkTimer++ > 90)
            powerBlinkTimer = 0;
        if (powerBlinkTimer % 5 == 0 && power < 40) {
        }
        if (!isComputer) {
            // With maxPower 40 the width equals power. power 10 gives width 10, and on the computer
            // side x = 157 - 10 = 147, so the fill always ends at 157.
            powerBarW[2] = 40 * power / maxPower;
        } else {
            powerBarW[2] = 40 * power / maxPower;
            powerBarX[2] -= power;
        }

        // A black outline plus a light frame one pixel outside it border the bar.
        g.setColor(0);
        g.drawRect(powerBarX[0], powerBarY[0], powerBarW[0], powerBarH[0]);

        g.setColor(247, 231, 222);
        g.drawRect(powerBarX[0] - 1, powerBarY[0] - 1, powerBarW[0] + 2,
                powerBarH[0] + 2);

        // The background is seven one-pixel rows, the top two lighter and the bottom two darker,
        // giving a bevel; the fill and the icon panel reuse this row pattern with other colours.
        for (int k1 = 0; k1 < 7; k1++) {
            switch (k1) {
                case 0:
                    g.setColor(8, 69, 115);
                    break;
                case 1:
                    g.setColor(0, 60, 115);
                    break;
                case 5:
                    g.setColor(0, 36, 82);
                    break;
                case 6:
                    g.setColor(0, 28, 74);
                    break;
                default:
                    g.setColor(0, 52, 107);
                    break;
            }
            g.fillRect(powerBarX[1], powerBarY[2] + k1, powerBarW[1], 1);
        }

        // The icon panel is 16 rows tall and 11 pixels wide, powerIconRect width 10 plus 1.
        for (int k1 = 0; k1 < 16; k1++) {
            switch (k1) {
                case 0:
                    g.setColor(8, 69, 115);
                    break;
                case 1:
                    g.setColor(0, 60, 115);
                    break;
                case 14:
                    g.setColor(0, 36, 82);
                    break;
                case 15:
                    g.setColor(0, 28, 74);
                    break;
                default:
                    g.setColor(0, 52, 107);
                    break;
            }
            g.fillRect(powerIconRect[0], powerIconRect[1] + k1,
                    powerIconRect[2] + 1, 1);
        }

        // Below a full meter the fill is cyan and drawAligned shows the first 12-pixel cell of
        // canvas.powerIcon; at 40 the fill cycles colours and the cell at x offset 12 is shown
        // instead.
        if (power < 40) {
            for (int k1 = 0; k1 < 7; k1++) {
                switch (k1) {
                    case 0:
                        g.setColor(7, 203, 255);
                        break;
                    case 1:
                        g.setColor(57, 190, 247);
                        break;
                    case 5:
                        g.setColor(24, 150, 214);
                        break;
                    case 6:
                        g.setColor(0, 109, 165);
                        break;
                    default:
                        g.setColor(41, 170, 231);
                        break;
                }
                g.fillRect(powerBarX[2], powerBarY[2] + k1, powerBarW[2], 1);
            }

            for (int k1 = 0; k1 < 16; k1++) {
                switch (k1) {
                    case 0:
                        g.setColor(7, 203, 255);
                        break;
                    case 1:
                        g.setColor(57, 190, 247);
                        break;
                    case 14:
                        g.setColor(24, 150, 214);
                        break;
                    case 15:
                        g.setColor(0, 109, 165);
                        break;
                    default:
                        g.setColor(41, 170, 231);
                        break;
                }
                g.fillRect(powerIconRect[0], powerIconRect[1] + k1,
                        powerIconRect[2] + 1, 1);
            }
            drawAligned(g, powerIconRect[0], powerIconRect[1] + 4, canvas.powerIcon, 0, 0, 12, 12, 20);
        } else {
            // Gains of 2 are added while power is still below 40, so 39 can become 41; this clamps
            // it back to 40.
            if (power > 40) {
                power = 40;
            }
            // The step is incremented before the tests, so successive full-meter calls show
            // yellow, orange, red and green for steps 1 to 4, then step 5 draws no fill and resets
            // to 0.
            powerFlashStep++;
            if (powerFlashStep >= 0 && powerFlashStep < 1) {
                for (int j3 = 0; j3 < 7; j3++) {
                    switch (j3) {
                        case 0:
                            g.setColor(7, 203, 255);
                            break;
                        case 1:
                            g.setColor(57, 190, 247);
                            break;
                        case 5:
                            g.setColor(24, 150, 214);
                            break;
                        case 6:
                            g.setColor(0, 109, 165);
                            break;
                        default:
                            g.setColor(41, 170, 231);
                            break;
                    }
                    g.fillRect(powerBarX[2], powerBarY[2] + j3, powerBarW[2], 1);
                }
                for (int j3 = 0; j3 < 16; j3++) {
                    switch (j3) {
                        case 0:
                            g.setColor(7, 203, 255);
                            break;
                        case 1:
                            g.setColor(57, 190, 247);
                            break;
                        case 14:
                            g.setColor(24, 150, 214);
                            break;
                        case 15:
                            g.setColor(0, 109, 165);
                            break;
                        default:
                            g.setColor(41, 170, 231);
                            break;
                    }
                    g.fillRect(powerIconRect[0], powerIconRect[1] + j3,
                            powerIconRect[2] + 1, 1);
                }
            }
            if (powerFlashStep >= 1 && powerFlashStep < 2) {
                for (int j3 = 0; j3 < 7; j3++) {
                    switch (j3) {
                        case 0:
                            g.setColor(248, 218, 48);
                            break;
                        case 1:
                            g.setColor(247, 209, 26);
                            break;
                        case 5:
                            g.setColor(235, 178, 0);
                            break;
                        case 6:
                            g.setColor(255, 161, 0);
                            break;
                        default:
                            g.setColor(248, 200, 0);
                            break;
                    }
                    g.fillRect(powerBarX[2], powerBarY[2] + j3, powerBarW[2], 1);
                }
                for (int j3 = 0; j3 < 16; j3++) {
                    switch (j3) {
                        case 0:
                            g.setColor(248, 218, 48);
                            break;
                        case 1:
                            g.setColor(247, 209, 26);
                            break;
                        case 14:
                            g.setColor(235, 178, 0);
                            break;
                        case 15:
                            g.setColor(255, 161, 0);
                            break;
                        default:
                            g.setColor(248, 200, 0);
                            break;
                    }
                    g.fillRect(powerIconRect[0], powerIconRect[1] + j3,
                            powerIconRect[2] + 1, 1);
                }
            }
            if (powerFlashStep >= 2 && powerFlashStep < 3) {
                for (int j3 = 0; j3 < 7; j3++) {
                    switch (j3) {
                        case 0:
                            g.setColor(248, 142, 30);
                            break;
                        case 1:
                            g.setColor(247, 128, 16);
                            break;
                        case 5:
                            g.setColor(233, 97, 0);
                            break;
                        case 6:
                            g.setColor(208, 71, 0);
                            break;
                        default:
                            g.setColor(247, 112, 0);
                            break;
                    }
                    g.fillRect(powerBarX[2], powerBarY[2] + j3, powerBarW[2], 1);
                }
                for (int j3 = 0; j3 < 16; j3++) {
                    switch (j3) {
                        case 0:
                            g.setColor(248, 142, 30);
                            break;
                        case 1:
                            g.setColor(247, 128, 16);
                            break;
                        case 14:
                            g.setColor(233, 97, 0);
                            break;
                        case 15:
                            g.setColor(208, 71, 0);
                            break;
                        default:
                            g.setColor(247, 112, 0);
                            break;
                    }
                    g.fillRect(powerIconRect[0], powerIconRect[1] + j3,
                            powerIconRect[2] + 1, 1);
                }
            }
            if (powerFlashStep >= 3 && powerFlashStep < 4) {
                for (int j3 = 0; j3 < 7; j3++) {
                    switch (j3) {
                        case 0:
                            g.setColor(206, 85, 82);
                            break;
                        case 1:
                            g.setColor(231, 93, 90);
                            break;
                        case 5:
                            g.setColor(198, 32, 33);
                            break;
                        case 6:
                            g.setColor(132, 20, 16);
                            break;
                        default:
                            g.setColor(214, 60, 57);
                            break;
                    }
                    g.fillRect(powerBarX[2], powerBarY[2] + j3, powerBarW[2], 1);
                }
                for (int j3 = 0; j3 < 16; j3++) {
                    switch (j3) {
                        case 0:
                            g.setColor(206, 85, 82);
                            break;
                        case 1:
                            g.setColor(231, 93, 90);
                            break;
                        case 14:
                            g.setColor(198, 32, 33);
                            break;
                        case 15:
                            g.setColor(132, 20, 16);
                            break;
                        default:
                            g.setColor(214, 60, 57);
                            break;
                    }
                    g.fillRect(powerIconRect[0], powerIconRect[1] + j3,
                            powerIconRect[2] + 1, 1);
                }
            }
            if (powerFlashStep >= 4 && powerFlashStep < 5) {
                for (int j3 = 0; j3 < 7; j3++) {
                    switch (j3) {
                        case 0:
                            g.setColor(75, 221, 134);
                            break;
                        case 1:
                            g.setColor(61, 212, 116);
                            break;
                        case 5:
                            g.setColor(30, 181, 85);
                            break;
                        case 6:
                            g.setColor(0, 152, 56);
                            break;
                        default:
                            g.setColor(48, 200, 104);
                            break;
                    }
                    g.fillRect(powerBarX[2], powerBarY[2] + j3, powerBarW[2], 1);
                }
                for (int j3 = 0; j3 < 16; j3++) {
                    switch (j3) {
                        case 0:
                            g.setColor(75, 221, 134);
                            break;
                        case 1:
                            g.setColor(61, 212, 116);
                            break;
                        case 14:
                            g.setColor(30, 181, 85);
                            break;
                        case 15:
                            g.setColor(0, 152, 56);
                            break;
                        default:
                            g.setColor(48, 200, 104);
                            break;
                    }
                    g.fillRect(powerIconRect[0], powerIconRect[1] + j3,
                            powerIconRect[2] + 1, 1);
                }
            }
            if (powerFlashStep >= 5) {
                powerFlashStep = 0;
            }
            drawAligned(g, powerIconRect[0], powerIconRect[1] + 4, canvas.powerIcon, 12, 0, 12, 12, 20);
        }

        // Frames the icon panel with the same black and light outline pair used for the bar.
        g.setColor(0);
        g.drawRect(powerIconRect[0] - 1, powerIconRect[1] - 1,
                powerIconRect[2] + 2, powerIconRect[3] + 2);
        g.setColor(247, 231, 222);
        g.drawRect(powerIconRect[0] - 2, powerIconRect[1] - 2,
                powerIconRect[2] + 4, powerIconRect[3] + 4);
    }

    /**
     * Draws a red trailing bar, black and light outlines, then the fill. The player's fill keeps
     * its right end at x 70 and shrinks from the left (health 30 gives x 40, width 30); the
     * computer's starts at x 107 and shrinks from the right.
     */
    public void drawHealthBar(Graphics g) {
        if (isComputer) {
            healthBarX[0] = 106;
            healthBarX[1] = 107;
            healthBarX[2] = 107;
        }
        g.setClip(0, 0, 176, 206);

        // healthBlinkTimer wraps from 91 back to 0. The refresh below runs every tenth call, so
        // the red bar lags behind the fill and shows recently lost health for up to ten calls.
        if (healthBlinkTimer++ > 90)
            healthBlinkTimer = 0;
        if (healthBlinkTimer % 5 == 0 && health > 15) {
        }
        if (healthBlinkTimer % 10 == 0) {
            if (isComputer) {
                healthBarW[1] = healthBarW[2];
            } else {
                healthBarW[1] = healthBarW[2];
                healthBarX[1] = 20 + maxHealth - health;
            }
        }
        // The red bar is drawn first, so the fill covers all of it except the part just lost.
        g.setColor(255, 99, 71);
        g.fillRect(healthBarX[1], healthBarY[1],
                healthBarW[1], healthBarH[1]);
        if (isComputer) {
            healthBarW[2] = 50 * health / maxHealth;
        } else {
            healthBarW[2] = 50 * health / maxHealth;
            healthBarX[2] = 20 + maxHealth - health;
        }
        g.setColor(0);
        g.drawRect(healthBarX[0], healthBarY[0], healthBarW[0],
                healthBarH[0]);
        g.setColor(181, 166, 140);
        g.drawRect(healthBarX[0] - 1, healthBarY[0] - 1,
                healthBarW[0] + 2, healthBarH[0] + 2);
        g.setColor(247, 231, 222);
        g.drawRect(healthBarX[0] - 1, healthBarY[0] - 2,
                healthBarW[0] + 2, healthBarH[0] + 4);
        // Above 15 health the fill is an orange ten-row gradient; at 15 or less it becomes one
        // solid block whose colour changes on each call as healthFlashStep advances.
        if (health > 15) {
            for (int i = 0; i < 10; i++) {
                switch (i) {
                    case 0:
                        g.setColor(255, 195, 57);
                        break;
                    case 1:
                        g.setColor(255, 182, 33);
                        break;
                    case 8:
                        g.setColor(231, 146, 0);
                        break;
                    case 9:
                        g.setColor(198, 121, 0);
                        break;
                    default:
                        g.setColor(255, 170, 0);
                        break;
                }
                g.fillRect(healthBarX[2], healthBarY[2] + i,
                        healthBarW[2], 1);
            }
        } else {
            healthFlashStep++;
            if (healthFlashStep >= 0 && healthFlashStep < 1) {
                g.setColor(0, 191, 255);
            }
            if (healthFlashStep >= 1 && healthFlashStep < 2) {
                g.setColor(255, 215, 0);
            }
            if (healthFlashStep >= 2 && healthFlashStep < 3) {
                g.setColor(255, 140, 0);
            }
            if (healthFlashStep >= 3 && healthFlashStep < 4) {
                g.setColor(255, 0, 0);
            }
            if (healthFlashStep >= 4 && healthFlashStep < 5) {
                g.setColor(255, 250, 250);
            }
            if (healthFlashStep >= 5 && healthFlashStep < 6) {
                g.setColor(0, 255, 80);
            }
            if (healthFlashStep > 6) {
                healthFlashStep = 0;
            }
            g.fillRect(healthBarX[2], healthBarY[2],
                    healthBarW[2], healthBarH[2]);
        }
    }

    /**
     * Places or primes the fighter for the phase i: 0 puts the player at the right edge and the
     * computer at x 0, 1 runs one updateState with code 4 (computer) or 8 (player), 2 runs it with
     * code 0; other values do nothing.
     */
    public void enterStage(int i) {
        switch (i) {
            case 0:
                if (!isComputer)
                    posX = FightCanvas.screenWidth;
                else
                    posX = 0;
                break;

            case 1:
                if (isComputer) {
                    updateState(4);
                } else {
                    updateState(8);
                }
                break;

            case 2:
                updateState(0);
                break;

            default:
                break;
        }
    }

    /**
     * Spends one tick of stateTimer if any remain and advances updateState with code 0 either way.
     */
    public void tickStateTimer() {
        if (stateTimer > 0) {
            stateTimer--;
            updateState(0);
        } else {
            updateState(0);
        }
    }

    /**
     * Advances and draws the spark chosen by sparkType at the last contact point. Type -1 shows
     * images 2, 3, 4 for timer values 0-2 and clears at 3; type 20 shows 0 and 1 and clears at 2.
     * Callers zero sparkTimer with the type, and the timer wraps after 20.
     */
    public void drawSpark(Graphics g) {
        switch (sparkType) {
            case -1:
                if (sparkTimer >= 0 && sparkTimer < 1) {
                    sparkFrame = 2;
                }
                if (sparkTimer >= 1 && sparkTimer < 2) {
                    sparkFrame = 3;
                }
                if (sparkTimer >= 2 && sparkTimer < 3) {
                    sparkFrame = 4;
                }
                if (sparkTimer > 2) {
                    sparkType = 0;
                    sparkFrame = 0;
                }
                break;

            case 20:
                if (sparkTimer >= 0 && sparkTimer < 1) {
                    sparkFrame = 0;
                }
                if (sparkTimer >= 1 && sparkTimer < 2) {
                    sparkFrame = 1;
                }
                if (sparkTimer > 1) {
                    sparkType = 0;
                    sparkFrame = 0;
                }
                break;

            default:
                break;
        }
        if (sparkType != 0)
            g.drawImage(sparkImages[sparkFrame], getContactX(), getContactY(), 0x20 | 1);
        sparkTimer++;
        if (sparkTimer > 20) {
            sparkTimer = 0;
        }
    }

    // while airborne near the opponent, randomly queue one of the two attack keys
    public void pickAirAttack() {
        // Each key comes up half the time, but only when the fighters are under 40 pixels apart;
        // otherwise actionKey keeps its value.
        int i = Math.abs(random.nextInt()) % 2;
        if (Math.abs(opponent.posX - posX) < 40) {
            if (i == 1) {
                actionKey = 256;
            } else {
                actionKey = 128;
            }
        }
    }

    /**
     * Chooses the computer's direction code. Code 4 moves left and 8 right, so the result points
     * ahead of or behind the facing side: in a jump within 30 pixels it points behind, farther
     * away it points ahead, during a hop (state 10) behind, and in every other state ahead.
     */
    public int computeDelay() {
        int i = Math.abs(opponent.posX - posX);
        if (state == 4) {
            if (i < 30) {
                if (facingRight) {
                    return 4;
                }
                return 8;
            }
            if (!facingRight) {
                return 4;
            }
            return 8;
        }
        if (state == 10) {
            if (facingRight) {
                return 4;
            }
            return 8;
        }
        if (!facingRight) {
            return 4;
        }
        return 8;
    }

    /**
     * Computer counterpart of updateAction: applies command, lands the airborne states, spends
     * stateTimer, then on grounded free calls picks a move, enters it and passes computeDelay's
     * code to updateState. The knockout check comes before the airborne blocks, so state 44's
     * first arc step runs in the same call.
     */
    public void updateAi() {
        int i = Math.abs(opponent.posX - posX);
        groundLine = canvas.groundY;
        if (tickCounter > 5) {
            tickCounter = 0;
        } else {
            tickCounter++;
        }

        // 1, 2, 3, -11 and -20 add 2 power, and -1, -2 and -3 add 1; the below-40 test comes
        // before the addition, so 39 can reach 41 until drawPowerBar clamps it.
        if (command == 1 || command == -11 || command == 2 || command == 3 || command == -20) {
            if (power < 40) {
                power += 2;
            }
        } else if (command == -1 || command == -2 || command == -3
                || command == -20) {
            if (power < 40) {
                power++;
            }
        }
        // Hit reactions, the same as in updateAction except that the computer has no case 2.
        // States 4 and 5 refuse the hit state, but health is still lost.
        switch (command) {
            case -21:
                moveAway(3, 0);
                break;

            case -20:
                moveAway(3, 0);
                break;

            // -11: hit state 14 for 6 ticks, a type -1 spark and a 3-pixel push away from the
            // facing side.
            case -11:
                if (state != 4 && state != 5) {
                    state = 14;
                    stateTimer = 6;
                    animTick = 0;
                }
                health--;
                sparkType = -1;
                sparkTimer = 0;
                moveForward(3);
                break;

            // -3: launch into state 100, which the block further down lands into 15 ticks of state
            // 9.
            case -3:
                if (state != 4 && state != 5) {
                    state = 100;
                    stateTimer = 6;
                    animTick = 0;
                }
                sparkType = -1;
                sparkTimer = 0;
                health--;
                break;

            case -2:
                if (state != 4 && state != 5) {
                    state = 14;
                    stateTimer = 6;
                    animTick = 0;
                }
                health--;
                break;

            // -1: against an opponent in state 20 the fighter is launched into state 100 with no
            // timer, otherwise it gets hit state 14. States 5 and 21 become state 22 for 6 ticks
            // instead. Health drops either way.
            case -1:
                if (state != 4 && state != 5 && state != 21) {
                    if (opponent.state == 20) {
                        state = 100;
                        animTick = 0;
                    } else {
                        state = 14;
                        stateTimer = 6;
                        animTick = 0;
                    }
                }
                if (state == 5 || state == 21) {
                    state = 22;
                    stateTimer = 6;
                    animTick = 0;
                }
                health--;
                sparkType = -1;
                sparkTimer = 0;
                break;

            // 1: sets the opponent's command to -1 unless it already holds a code or is in state
            // 4; the opponent reacts to it only if its own update runs after this.
            case 1:
                if (opponent.getCommand() == 0 && opponent.state != 4) {
                    opponent.setCommand(-1);
                }
                break;

            // 3: moveAway(3, 2) slides 2 pixels behind the facing side, 3 when the opponent is at
            // the edge.
            case 3:
                moveAway(3, 2);
                break;

            // 20 and 21: a type 20 spark and a 3-pixel push via moveForward.
            case 20:
                sparkType = 20;
                sparkTimer = 0;
                moveForward(3);
                break;

            case 21:
                sparkType = 20;
                sparkTimer = 0;
                moveForward(3);
                break;

            default:
                break;
        }

        nextDelay = computeDelay();

        // A knockout needs a nonzero command and health below 0. State 44 launches the fighter,
        // and its landing sets state 9 with stateTimer 5000, which keeps the decision block below
        // from running for 5000 ticks.
        if (command != 0 && health < 0) {
            state = 44;
        }
        if (state == 44) {
            updateState(nextDelay);
            if (posY > groundLine - 5) {
                animTick = 0;
                posY = groundLine;
                velocityY = 0;
                stateTimer = 5000;
                state = 9;
            }
        }

        // The state 100 launch lands once posY passes groundLine - 4, into state 9 for 15 ticks;
        // the player's side uses groundLine - 5.
        if (state == 100) {
            updateState(nextDelay);
            if (posY > groundLine - 4) {
                posY = groundLine;
                velocityY = 0;
                animTick = 0;
                stateTimer = 15;
                state = 9;
            }
        }
        // In a jump the computer may queue an air attack on each call until one starts. Landing
        // resets every jump flag and re-arms actionReady, and actionKey 808 clears the queued key.
        if (state == 4) {
            if (canAirAttack)
                pickAirAttack();
            updateState(nextDelay);
            if (posY > groundLine - 5) {
                posY = groundLine;
                velocityY = 0;
                jumpDirection = 0;
                canAirAttack = true;
                subState = 0;
                attackActive = false;
                strikeClear = true;
                actionReady = true;
                actionKey = 808;
            }
        }
        // The hop rises 9 pixels (steps of 5, 3 and 1, then down 1, 3 and 5) and lands once posY
        // passes groundLine - 2.
        if (state == 10) {
            updateState(nextDelay);
            if (posY > groundLine - 2) {
                posY = groundLine;
                velocityY = 0;
            }
        }
        // While a move's timer runs, each call spends one tick and advances the animation once.
        if (stateTimer > 0) {
            stateTimer--;
            updateState(nextDelay);
        }

        // attackActive survives a jump until landing or the end of the air attack; on the ground
        // it drops as soon as the timer is spent.
        if (stateTimer <= 0 && state != 4) {
            attackActive = false;
        }

        // Decides only when grounded and free. When tickCounter is 0 a fresh move is picked; on
        // other calls states 2 and 3 continue and anything else falls back to standing (1).
        if (posY >= groundLine && stateTimer <= 0) {
            if (tickCounter == 0) {
                chosenMove = pickMove();
            } else if (state != 2 && state != 3) {
                chosenMove = 1;
            } else if (i > 40) {
                chosenMove = chosenMove;
            }

            // Attack codes set their timer, restart the animation and set attackActive. 7 and 8
            // also add 2 power; 11's 8-pixel step is reversed when its animation loops, while 8's
            // 20-pixel lunge is reversed only for characters 0 and 3. Other codes become the state
            // directly.
            switch (chosenMove) {
                case 7:
                    animFrame = 0;
                    animTick = 0;
                    stateTimer = 11;
                    state = 7;
                    attackActive = true;
                    if (power < 40) {
                        power += 2;
                    }
                    break;
                case 8:
                    animFrame = 0;
                    animTick = 0;
                    stateTimer = 12;
                    state = 8;
                    if (power < 40) {
                        power += 2;
                    }
                    if (facingRight) {
                        posX += 20;
                    } else {
                        posX -= 20;
                    }
                    attackActive = true;
                    break;
                case 11:
                    animFrame = 0;
                    animTick = 0;
                    stateTimer = 9;
                    state = 11;
                    if (facingRight) {
                        posX += 8;
                    } else {
                        posX -= 8;
                    }
                    reachBonus = 16;
                    attackActive = true;
                    break;
                case 12:
                    animFrame = 0;
                    animTick = 0;
                    stateTimer = 12;
                    state = 12;
                    attackActive = true;
                    reachBonus = 16;
                    break;
                case 19:
                    animFrame = 0;
                    animTick = 0;
                    stateTimer = 10;
                    state = 19;
                    attackActive = true;
                    break;
                case 20:
                    animFrame = 0;
                    animTick = 0;
                    stateTimer = 14;
                    state = 20;
                    attackActive = true;
                    break;
                // 99 empties the meter, calls canvas.clearHold and seeds every trail position with
                // the current one, so no afterimage starts from an old spot.
                case 99:
                    animFrame = 0;
                    animTick = 0;
                    specialFrame = 0;
                    stateTimer = 50;
                    power = 0;
                    state = 99;
                    specialTick = 0;
                    canvas.clearHold();
                    for (int i1 = 0; i1 < 4; i1++) {
                        trailX[i1] = posX;
                        trailY[i1] = posY;
                    }
                    attackActive = true;
                    break;
                default:
                    state = chosenMove;
                    break;
            }
            // One more updateState with the direction code shows the chosen state's first step.
            updateState(nextDelay);
        }
    }

    /**
     * Rolls 0-9 and picks a state code from moveTable[stage] by distance band: row 4 at 80 pixels
     * or more, row 3 at 50-79, row 5 at 30-49, and under 30 row 1 if the opponent attacks outside
     * state 4, row 2 if it attacks in state 4, row 0 otherwise. All four characters have identical
     * rows.
     */
    public byte pickMove() {
        opponentState = opponent.getState();
        opponentDistance = Math.abs(opponent.posX - posX);
        roll = Math.abs(random.nextInt()) % 10;

        // Rolls 0-3 give state 3, 4-6 walking (2) and 7-9 a jump (4), that is 40, 30 and 30
        // percent.
        if (opponentDistance >= 80) {
            switch (roll) {
                case 0:
                case 1:
                case 2:
                case 3:
                    pickedMove = moveTable[stage][4][0];
                    break;
                case 4:
                case 5:
                case 6:
                    pickedMove = moveTable[stage][4][1];
                    break;
                case 7:
                case 8:
                case 9:
                    pickedMove = moveTable[stage][4][2];
                    break;
                default:
                    pickedMove = moveTable[stage][4][1];
                    break;
            }
        } else if (opponentDistance >= 50) {
            // 50-79 pixels: state 3 is most likely, from rolls 3, 4, 5 and 9; rolls 0-1 walk (2),
            // 2 stands, 6 jumps (4), and 7 and 8 start attacks 7 and 8.
            switch (roll) {
                case 0:
                case 1:
                    pickedMove = moveTable[stage][3][0];
                    break;
                case 2:
                    pickedMove = moveTable[stage][3][1];
                    break;
                case 3:
                case 4:
                case 5:
                    pickedMove = moveTable[stage][3][2];
                    break;
                case 6:
                    pickedMove = moveTable[stage][3][3];
                    break;
                case 7:
                    pickedMove = moveTable[stage][3][4];
                    break;
                case 8:
                    pickedMove = moveTable[stage][3][5];
                    break;
                case 9:
                    pickedMove = moveTable[stage][3][2];
                    break;
                default:
                    pickedMove = moveTable[stage][3][2];
                    break;
            }
        } else if (opponentDistance >= 30) {
            // 30-49 pixels: rolls 3-7 stand (state 1), 0-1 jump, 2 hops (10), 8 and 9 start
            // attacks 8 and 7.
            switch (roll) {
                case 0:
                case 1:
                    pickedMove = moveTable[stage][5][4];
                    break;
                case 2:
                    pickedMove = moveTable[stage][5][3];
                    break;
                case 3:
                case 4:
                case 5:
                    pickedMove = moveTable[stage][5][2];
                    break;
                case 6:
                    pickedMove = moveTable[stage][5][2];
                    break;
                case 7:
                    pickedMove = moveTable[stage][5][2];
                    break;
                case 8:
                    pickedMove = moveTable[stage][5][0];
                    break;
                case 9:
                    pickedMove = moveTable[stage][5][1];
                    break;
                default:
                    pickedMove = moveTable[stage][5][2];
                    break;
            }
        } else if (opponent.isAttacking()) {
            // Opponent attacking outside a jump: 30 percent state 13, 20 percent hop (10), and one
            // roll each for 11, 19, 20, 7 and 21.
            if (opponentState != 4) {
                switch (roll) {
                    case 0:
                    case 1:
                        pickedMove = moveTable[stage][1][4];
                        break;
                    case 2:
                        pickedMove = moveTable[stage][1][0];
                        break;
                    case 3:
                    case 4:
                    case 5:
                        pickedMove = moveTable[stage][1][5];
                        break;
                    case 6:
                        pickedMove = moveTable[stage][1][1];
                        break;
                    case 7:
                        pickedMove = moveTable[stage][1][2];
                        break;
                    case 8:
                        pickedMove = moveTable[stage][1][3];
                        break;
                    case 9:
                        pickedMove = moveTable[stage][1][6];
                        break;
                    default:
                        pickedMove = moveTable[stage][1][6];
                        break;
                }
            } else {
                // Opponent attacking in state 4: 30 percent state 13, 20 percent attack 11, and
                // one roll each for 8, 4, 21, 12 and 20.
                switch (roll) {
                    case 0:
                    case 1:
                        pickedMove = moveTable[stage][2][4];
                        break;
                    case 2:
                        pickedMove = moveTable[stage][2][0];
                        break;
                    case 3:
                    case 4:
                    case 5:
                        pickedMove = moveTable[stage][2][1];
                        break;
                    case 6:
                        pickedMove = moveTable[stage][2][2];
                        break;
                    case 7:
                        pickedMove = moveTable[stage][2][6];
                        break;
                    case 8:
                        pickedMove = moveTable[stage][2][5];
                        break;
                    case 9:
                        pickedMove = moveTable[stage][2][3];
                        break;
                    default:
                        pickedMove = moveTable[stage][2][1];
                        break;
                }
            }
        } else {
            // Close and not under attack: 30 percent each for attack 12 (rolls 0-2) and attack 11
            // (rolls 3-5), then 19, 20, a jump and 20 again for rolls 6 to 9.
            switch (roll) {
                case 0:
                case 1:
                    pickedMove = moveTable[stage][0][1];
                    break;
                case 2:
                    pickedMove = moveTable[stage][0][1];
                    break;
                case 3:
                case 4:
                case 5:
                    pickedMove = moveTable[stage][0][0];
                    break;
                case 6:
                    pickedMove = moveTable[stage][0][2];
                    break;
                case 7:
                    pickedMove = moveTable[stage][0][3];
                    break;
                case 8:
                    pickedMove = moveTable[stage][0][4];
                    break;
                case 9:
                    pickedMove = moveTable[stage][0][5];
                    break;
                default:
                    pickedMove = moveTable[stage][0][0];
                    break;
            }
        }

        // At a full meter roll 1 forces the special (99), and below 15 health rolls 1-3 do so
        // whatever the meter holds, giving 10 and 30 percent.
        if (power == 40 && roll == 1) {
            pickedMove = 99;
        }

        if (health < 15 && roll >= 1 && roll <= 3) {
            pickedMove = 99;
        }

        return pickedMove;
    }

    /**
     * Re-arms actionReady; on the player's side each attack key spends it, and only this call sets
     * it again.
     */
    public void requestAct() {
        actionReady = true;
    }

    /**
     * Input-driven update. direction is the direction code (4, 8, 16, 32), key the action key
     * (53, 128, 256), and alternate selects the alternate move for a direction. alternate is a
     * local copy, so clearing it on landing only affects the rest of this call.
     */
    public void updateAction(int direction, int key, boolean alternate) {
        // The windows count down before anything else, so guardTimer 3 keeps guarding for the rest
        // of the call that set it and the next two calls, and guardReadyTimer 2 keeps guardReady
        // for the rest of its call and one more.
        if (guardTimer > 0) {
            guardTimer--;
        }
        if (guardTimer == 0) {
            guarding = false;
        }
        if (guardReadyTimer > 0) {
            guardReadyTimer--;
        }
        if (guardReadyTimer == 0) {
            guardReady = false;
        }
        xHistory[0] = (byte) posX;
        groundLine = canvas.groundY;
        // Stored so updateState case 4 can start an air attack from this key.
        this.actionKey = key;

        // Same hit-code handling as updateAi, plus case 2, which runs an extra updateState with
        // the input code.
        if (command == 1 || command == -11 || command == 2 || command == 3
                || command == -20) {
            if (power < 40) {
                power += 2;
            }
        } else if (command == -1 || command == -2 || command == -3
                || command == -20) {
            if (power < 40) {
                power++;
            }
        }

        switch (command) {
            case -21:
                moveAway(3, 0);
                break;

            case -20:
                moveAway(3, 0);
                break;

            case -11:
                if (state != 4 && state != 5) {
                    state = 14;
                    stateTimer = 6;
                    animTick = 0;
                }
                health--;
                sparkType = -1;
                sparkTimer = 0;
                moveForward(3);
                break;

            case -3:
                if (state != 4 && state != 5) {
                    state = 100;
                    stateTimer = 6;
                    animTick = 0;
                }
                sparkType = -1;
                sparkTimer = 0;
                health--;
                break;

            case -2:
                if (state != 4 && state != 5) {
                    state = 14;
                    stateTimer = 6;
                    animTick = 0;
                }
                health--;
                break;

            case -1:
                if (state != 4 && state != 5 && state != 21) {
                    if (opponent.state == 20) {
                        state = 100;
                        animTick = 0;
                    } else {
                        state = 14;
                        stateTimer = 6;
                        animTick = 0;
                    }
                }
                if (state == 5 || state == 21) {
                    state = 22;
                    stateTimer = 6;
                    animTick = 0;
                }
                health--;
                sparkType = -1;
                sparkTimer = 0;
                break;

            case 1:
                if (opponent.getCommand() == 0 && opponent.state != 4) {
                    opponent.setCommand(-1);
                }
                break;

            case 2:
                updateState(direction);
                break;

            case 3:
                moveAway(3, 2);
                break;

            case 20:
                sparkType = 20;
                sparkTimer = 0;
                moveForward(3);
                break;

            case 21:
                sparkType = 20;
                sparkTimer = 0;
                moveForward(3);
                break;

            default:
                break;
        }

        if (command != 0 && health < 0) {
            state = 44;
        }
        if (state == 44) {
            updateState(direction);
            if (posY > groundLine - 5) {
                animTick = 0;
                posY = groundLine;
                velocityY = 0;
                stateTimer = 5000;
                state = 9;
            }
        }

        // Knockout and landing follow updateAi, with a 5-pixel tolerance for the state 100 landing
        // instead of 4.
        if (state == 100) {
            updateState(direction);
            if (posY > groundLine - 5) {
                animTick = 0;
                posY = groundLine;
                velocityY = 0;
                stateTimer = 15;
                state = 9;
            }
        }
        // While jumping the player calls canvas.clearHold on every call, and landing does not
        // re-arm actionReady; on this side only requestAct does.
        if (state == 4) {
            canvas.clearHold();
            updateState(direction);
            if (posY > groundLine - 5) {
                posY = groundLine;
                velocityY = 0;
                jumpDirection = 0;
                canAirAttack = true;
                subState = 0;
                attackActive = false;
                strikeClear = true;
            }
        }
        if (state == 10) {
            updateState(direction);
            if (posY > groundLine - 2) {
                posY = groundLine;
                velocityY = 0;
                alternate = false;
                canvas.clearHold();
            }
        }
        if (stateTimer <= 0) {
            if (command != 0 && command != 3) {
            }
            if (state != 4) {
                attackActive = false;
            }
        }
        // Unlike updateAi the timer is also spent at 0, so it goes to -1 and the checks below
        // treat the fighter as free; each call through here advances the animation once.
        if (stateTimer >= 0) {
            stateTimer--;
            updateState(direction);
        }
        // Free and grounded: the direction code picks the state, then key 53 can turn it into a
        // jump and the attack keys can replace it with an attack.
        if (posY >= groundLine && stateTimer <= 0) {
            switch (direction) {
                case 4:
                    // Without alternate, code 4 walks (state 2), or takes state 13 when the opponent
                    // attacks while this fighter faces right. With alternate it hops (state 10) when
                    // facing right, else takes state 3. Code 8 mirrors this for the other facing.
                    if (!alternate) {
                        if (opponent.isAttacking()) {
                            if (facingRight) {
                                state = 13;
                                updateState(direction);
                            } else {
                                state = 2;
                                updateState(direction);
                            }
                        } else {
                            state = 2;
                            updateState(direction);
                        }
                    } else if (facingRight) {
                        state = 10;
                        updateState(direction);
                    } else {
                        state = 3;
                        updateState(direction);
                    }
                    break;

                case 8:
                    if (!alternate) {
                        if (opponent.isAttacking()) {
                            if (!facingRight) {
                                state = 13;
                                updateState(direction);
                            } else {
                                state = 2;
                                updateState(direction);
                            }
                        } else {
                            state = 2;
                            updateState(direction);
                        }
                    } else if (!facingRight) {
                        state = 10;
                        updateState(direction);
                    } else {
                        state = 3;
                        updateState(direction);
                    }
                    break;

                // The first case-4 call only sets velocityY to -130; the arc starts moving on the
                // next call.
                case 16:
                    state = 4;
                    updateState(direction);
                    break;

                // Code 32 takes pose 21 if the opponent is attacking, else 5. With alternate it sets
                // guarding for 3 calls; since guarding is then true, guardReady is armed for 2.
                // Pressing 32 again inside that window re-arms guardReady.
                case 32:
                    if (opponent.isAttacking()) {
                        state = 21;
                    } else {
                        state = 5;
                    }
                    updateState(direction);
                    if (alternate) {
                        guarding = true;
                        guardTimer = 3;
                    }
                    if (guarding) {
                        guardReady = true;
                        guardReadyTimer = 2;
                    }
                    break;

                // Any other code, including 0, returns to standing.
                default:
                    state = 1;
                    updateState(direction);
                    break;
            }
            // Key 53 is handled after the direction, so it enters state 4 whatever pose the
            // direction chose.
            if (key == 53) {
                state = 4;
                updateState(direction);
            }

            // Later blocks override earlier ones: standing or walking gives state 11, a guard pose
            // gives 19, and an open guard window replaces either with state 7. Only the player's
            // side spends actionReady here; requestAct re-arms it.
            if (key == 256 && actionReady) {
                if (!isComputer) {
                    actionReady = false;
                }
                if (state == 2 || state == 1 || state == 3 || state == 13) {
                    animFrame = 0;
                    animTick = 0;
                    stateTimer = 9;
                    state = 11;
                    updateState(direction);
                    if (facingRight) {
                        posX += 8;
                    } else {
                        posX -= 8;
                    }
                    canvas.clearHold();
                    reachBonus = 16;
                }
                if (state == 5 || state == 21) {
                    animFrame = 0;
                    animTick = 0;
                    stateTimer = 10;
                    state = 19;
                    updateState(direction);
                    if (facingRight) {
                    }
                    canvas.clearHold();
                }
                if (guarding) {
                    animFrame = 0;
                    animTick = 0;
                    stateTimer = 11;
                    state = 7;
                    updateState(direction);
                    canvas.clearHold();
                    if (power < 40) {
                        power += 2;
                    }
                }
                attackActive = true;
            }
            // Same override order as key 256: from states 1, 2, 3 or 13 state 12, from 5 or 21
            // state 20 (character 1 also steps 10 pixels, taken back when state 20 loops), inside
            // the guarding window the 20-pixel lunge of state 8, and last the special 99 when
            // guardReady is open and the meter is full or health is below 15.
            if (key == 128 && actionReady) {
                if (!isComputer) {
                    actionReady = false;
                }
                if (state == 2 || state == 1 || state == 3 || state == 13) {
                    animFrame = 0;
                    animTick = 0;
                    stateTimer = 12;
                    state = 12;
                    updateState(direction);
                    canvas.clearHold();
                    reachBonus = 16;
                }
                if (state == 5 || state == 21) {
                    animFrame = 0;
                    animTick = 0;
                    stateTimer = 14;
                    if (stage == 1) {
                        if (facingRight) {
                            posX += 10;
                        } else {
                            posX -= 10;
                        }
                    }
                    state = 20;
                    updateState(direction);
                    canvas.clearHold();
                }
                if (guarding) {
                    animFrame = 0;
                    animTick = 0;
                    stateTimer = 12;
                    state = 8;
                    updateState(direction);
                    canvas.clearHold();
                    if (facingRight) {
                        posX += 20;
                    } else {
                        posX -= 20;
                    }
                    if (power < 40) {
                        power += 2;
                    }
                }
                if (guardReady && (power == 40 || health < 15)) {
                    animFrame = 0;
                    animTick = 0;
                    specialFrame = 0;
                    stateTimer = 50;
                    power = 0;
                    state = 99;
                    specialTick = 0;
                    updateState(direction);
                    canvas.clearHold();
                    for (int i1 = 0; i1 < 4; i1++) {
                        trailX[i1] = posX;
                        trailY[i1] = posY;
                    }
                }
                attackActive = true;
            }
        }
    }

    /**
     * Advances one effect slot and draws its image next to the fighter, mirrored when facing left.
     * Mode 0 uses slot 0 (images 0-2, two calls each, 15 pixels ahead); modes 1 and 2 use slot 2
     * (images 3-6, four or two calls each, 15 behind and 30 up); mode 3 uses slot 2 (images 2, 0,
     * 1, 3, 15 up).
     */
    private void drawEffect(Graphics g, int x, int y, int mode) {
        switch (mode) {
            case 0:
                effectTimers[0]++;
                if (effectTimers[0] >= 0 && effectTimers[0] < 2)
                    effectFrames[0] = 0;
                if (effectTimers[0] >= 2 && effectTimers[0] < 4)
                    effectFrames[0] = 1;
                if (effectTimers[0] >= 4 && effectTimers[0] < 6)
                    effectFrames[0] = 2;
                // Past its last image a mode stops drawing but keeps counting until updateState
                // resets its slot; mode 3 alone resets itself after 8 and loops.
                if (effectTimers[0] > 6)
                    break;
                if (facingRight) {
                    g.drawImage(effectImages[effectFrames[0]], x + 15, y, 0x20 | 1);
                    break;
                }
                drawMirrored(g, effectImages[effectFrames[0]], x - 15, y);
                break;

            case 1:
                effectTimers[2]++;
                if (effectTimers[2] >= 0 && effectTimers[2] < 4)
                    effectFrames[2] = 3;
                if (effectTimers[2] >= 4 && effectTimers[2] < 8)
                    effectFrames[2] = 4;
                if (effectTimers[2] >= 8 && effectTimers[2] < 12)
                    effectFrames[2] = 5;
                if (effectTimers[2] >= 12 && effectTimers[2] < 16)
                    effectFrames[2] = 6;
                if (effectTimers[2] > 16)
                    break;
                if (facingRight) {
                    g.drawImage(effectImages[effectFrames[2]], x - 15, y - 30, 0x20 | 1);
                    break;
                }
                drawMirrored(g, effectImages[effectFrames[2]], x + 15, y - 30);
                break;

            case 2:
                effectTimers[2]++;
                if (effectTimers[2] >= 0 && effectTimers[2] < 2)
                    effectFrames[2] = 3;
                if (effectTimers[2] >= 2 && effectTimers[2] < 4)
                    effectFrames[2] = 4;
                if (effectTimers[2] >= 4 && effectTimers[2] < 6)
                    effectFrames[2] = 5;
                if (effectTimers[2] >= 6 && effectTimers[2] < 8)
                    effectFrames[2] = 6;
                if (effectTimers[2] > 8)
                    break;
                if (facingRight) {
                    g.drawImage(effectImages[effectFrames[2]], x - 15, y - 30, 0x20 | 1);
                    break;
                }
                drawMirrored(g, effectImages[effectFrames[2]], x + 15, y - 30);
                break;

            case 3:
                effectTimers[2]++;
                if (effectTimers[2] >= 0 && effectTimers[2] < 2)
                    effectFrames[2] = 2;
                if (effectTimers[2] >= 2 && effectTimers[2] < 4)
                    effectFrames[2] = 0;
                if (effectTimers[2] >= 4 && effectTimers[2] < 6)
                    effectFrames[2] = 1;
                if (effectTimers[2] >= 6 && effectTimers[2] < 8)
                    effectFrames[2] = 3;
                if (effectTimers[2] > 8) {
                    effectTimers[2] = 0;
                    break;
                }
                if (facingRight) {
                    g.drawImage(effectImages[effectFrames[2]], x, y - 15, 0x20 | 1);
                    break;
                }
                drawMirrored(g, effectImages[effectFrames[2]], x, y - 15);
                break;

            default:
                break;
        }
    }

    /**
     * Advances the state machine one step. i is the caller's direction code, read only by states
     * 2, 3, 4 and 5. Each case sets animRow to its frameMap row, picks animFrame from animTick and
     * applies movement and timed side effects; the callers own stateTimer and landing.
     */
    public void updateState(int i) {
        if (!isComputer) {
            System.out.println(velocityY);
        }
        animTick++;
        if (animTick > 1000) {
            animTick = 0;
        }
        // A code of 1 outside a jump clears strikeClear, which the attack cases read to swap their
        // strike frame.
        if (command == 1 && getState() != 4) {
            strikeClear = false;
        }
        // Being hit cancels any running character effect.
        if ((command == -1 || command == -11
                || command == -3 || command == -33)
                && effectMode != 88) {
            effectMode = 88;
        }

        // Rows by state: 1→1, 2→2, 3→8, 4→10 (11, 12, 16 or 18 in sub-states), 5→13, 7→20, 8→21,
        // 9, 44 and 100→18, 10→3, 11→4, 12→5, 13→6, 14→7, 19→14, 20→15, 21→16, 22→17, 99→22. Rows
        // hold different frame counts per character, which is why some cases branch on stage.
        switch (state) {
            // Idle loop of 12 calls: frame 1 for ticks 1-6, frame 0 for ticks 7-12.
            case 1:
                animRow = 1;
                if (animTick > 6) {
                    animFrame = 0;
                } else if (animTick > 0) {
                    animFrame = 1;
                }
                if (animTick > 12) {
                    animTick = 0;
                }
                break;

            // Walking moves only on every second call. moveForward steps away from the facing side
            // and moveBackward toward it, so code 4 always goes left and 8 right; the frame cycle
            // runs forward when moving toward the facing side and backward when retreating.
            case 2:
                animRow = 2;
                if (animTick > 1) {
                    switch (i) {
                        case 4:
                            if (!facingRight && !blocked) {
                                moveBackward(speeds[0]);
                            } else {
                                moveForward(speeds[0]);
                            }
                            if (!facingRight) {
                                animFrame++;
                                if (animFrame > 2) {
                                    animFrame = 0;
                                }
                                break;
                            }
                            animFrame--;
                            if (animFrame < 0) {
                                animFrame = 2;
                            }
                            break;

                        case 8:
                            if (facingRight && !blocked) {
                                moveBackward(speeds[0]);
                            } else {
                                moveForward(speeds[0]);
                            }
                            if (facingRight) {
                                animFrame++;
                                if (animFrame > 2) {
                                    animFrame = 0;
                                }
                                break;
                            }
                            animFrame--;
                            if (animFrame < 0) {
                                animFrame = 2;
                            }
                            break;

                        default:
                            break;
                    }
                    animTick = 0;
                }
                break;

            // Cycles four frames on every second call and steps speeds[1] (7) only when the code
            // points to the facing side and blocked is clear; otherwise it animates in place.
            case 3:
                animRow = 8;
                if (animTick > 1) {
                    animFrame++;
                    if (animFrame > 3) {
                        animFrame = 0;
                    }
                    if (i == 8 && facingRight && !blocked) {
                        moveBackward(speeds[1]);
                    }
                    if (i == 4 && !facingRight && !blocked) {
                        moveBackward(speeds[1]);
                    }
                    animTick = 0;
                }
                break;

            // Jump. The first call only sets velocityY to -130 and phase 1. Later calls move
            // velocityY / 10 and then add 22; integer division gives rises of 13, 10, 8, 6, 4 and
            // 2, exactly 43 pixels, which is why groundLine - 43 switches to phase 2. Phase 2 also
            // lifts 3 pixels per call, stretching the descent.
            case 4:
                animRow = 10;
                if (velocityY == 0) {
                    animFrame = 0;
                    velocityY = -130;
                    jumpPhase = 1;
                    break;
                }
                if (posY <= groundLine - 43) {
                    jumpPhase = 2;
                }
                if (jumpPhase == 1) {
                    animFrame = 1;
                } else {
                    animFrame = 2;
                    posY -= 3;
                }
                // An air attack needs canAirAttack and actionReady and spends both, so only one
                // starts per jump.
                if (canAirAttack) {
                    if (actionKey == 256 && actionReady) {
                        animFrame = 0;
                        animTick = 0;
                        subState = 15;
                        canAirAttack = false;
                        attackActive = true;
                        actionReady = false;
                    }
                    if (actionKey == 128 && actionReady) {
                        animFrame = 0;
                        animTick = 0;
                        subState = 16;
                        canAirAttack = false;
                        attackActive = true;
                        actionReady = false;
                    }
                }
                // Hit in the air: -1 shows the sub-state 18 pose and forbids air attacks; -3
                // switches to the state 100 launch, though the rest of this case still runs once.
                if (command == -1) {
                    canAirAttack = false;
                    animFrame = 0;
                    animTick = 0;
                    subState = 18;
                }
                if (command == -3) {
                    state = 100;
                    animTick = 0;
                }
                switch (subState) {
                    // Sub-state 15 plays row 11 for 6 calls and 16 plays row 12 for 8, then both
                    // fall back to the plain jump row and clear attackActive.
                    case 15:
                        animRow = 11;
                        if (animTick >= 0 && animTick < 3) {
                            animFrame = 0;
                        }
                        if (animTick >= 3 && animTick < 6) {
                            animFrame = 1;
                        }
                        if (animTick > 5) {
                            animRow = 10;
                            animFrame = 0;
                            animTick = 0;
                            subState = 0;
                            attackActive = false;
                        }
                        break;

                    case 16:
                        animRow = 12;
                        if (animTick >= 0 && animTick < 2) {
                            animFrame = 0;
                        }
                        if (animTick >= 2 && animTick < 4) {
                            animFrame = 1;
                        }
                        if (animTick >= 4 && animTick < 8) {
                            animFrame = 2;
                        }
                        if (animTick > 7) {
                            animRow = 10;
                            animFrame = 0;
                            animTick = 0;
                            subState = 0;
                            attackActive = false;
                        }
                        break;

                    case 17:
                        animRow = 16;
                        animFrame = 0;
                        break;

                    case 18:
                        if (command == -1) {
                            animRow = 18;
                            animFrame = 0;
                        }
                        break;

                    default:
                        break;
                }

                posY += velocityY / 10;
                velocityY += 22;

                // A code of 1 cuts the air attack pose short; canAirAttack stays false, so no
                // second attack follows.
                if (command == 1) {
                    animRow = 10;
                    animFrame = 0;
                    subState = 0;
                }

                // By operator precedence, codes 20 and 24 set the drift at any time, while 4 and 8
                // set it only when none is set yet. Drift 1 always moves left and 2 right; holding
                // a code that points behind the fighter while the opponent attacks switches to
                // sub-state 17.
                if (jumpDirection == 0 && i == 4 || i == 20) {
                    jumpDirection = 1;
                }
                if (jumpDirection == 0 && i == 8 || i == 24) {
                    jumpDirection = 2;
                }
                if (jumpDirection == 1) {
                    if (facingRight) {
                        if (!blocked) {
                            moveForward(speeds[3]);
                        }
                        if (i == 4 && subState == 0 && opponent.isAttacking()) {
                            subState = 17;
                        }
                    } else {
                        if (!blocked) {
                            moveBackward(speeds[3]);
                        }
                        if (i == 8 && subState == 0 && opponent.isAttacking()) {
                            subState = 17;
                        }
                    }
                }
                if (jumpDirection == 2) {
                    if (facingRight) {
                        if (!blocked) {
                            moveBackward(speeds[3]);
                        }
                        if (i == 4 && subState == 0 && opponent.isAttacking()) {
                            subState = 17;
                        }
                        break;
                    }
                    if (!blocked) {
                        moveForward(speeds[3]);
                    }
                    if (i == 8 && subState == 0 && opponent.isAttacking()) {
                        subState = 17;
                    }
                }
                break;

            // Only code 32 sets row 13 frame 1 and restarts animTick; any other code leaves the
            // row that was showing.
            case 5:
                if (i == 32) {
                    animRow = 13;
                    animFrame = 1;
                    animTick = 0;
                }
                break;

            // Loop of 11 calls on row 20. Characters 1 and 2 have three frames in this row, so
            // they hold frame 2 where the others show frame 3; ticks 3-5 start effect mode 0,
            // which only those two characters draw, and their loop end clears it.
            case 7:
                animRow = 20;
                if (animTick >= 0 && animTick < 3)
                    animFrame = 0;
                if (animTick >= 3 && animTick < 6) {
                    animFrame = 1;
                    effectMode = 0;
                }
                if (animTick >= 6 && animTick < 9)
                    animFrame = 2;
                if (animTick >= 9 && animTick < 11) {
                    if (stage == 1) {
                        animFrame = 2;
                    } else if (stage == 2) {
                        animFrame = 2;
                    } else {
                        animFrame = 3;
                    }
                    if (facingRight) {
                        posX++;
                    } else {
                        posX--;
                    }
                }
                if (animTick > 10) {
                    if (stage == 1 || stage == 2) {
                        effectMode = 88;
                        effectTimers[0] = 0;
                    }
                    animTick = 0;
                }
                break;

            // Row 21 holds six frames for characters 0 and 3 and three for 1 and 2. The first pair
            // step through frames 0-5 every two calls and undo the 20-pixel lunge at tick 12; the
            // second pair repeat each frame, creep 1 pixel toward the facing side on ticks 6-11
            // and run effect mode 2 from tick 8.
            case 8:
                animRow = 21;
                if (animTick >= 0 && animTick < 2)
                    animFrame = 0;
                if (animTick >= 2 && animTick < 4) {
                    if (stage != 1 && stage != 2) {
                        animFrame = 1;
                    } else {
                        animFrame = 0;
                    }
                }
                if (animTick >= 4 && animTick < 6) {
                    if (stage != 1 && stage != 2) {
                        animFrame = 2;
                    } else {
                        animFrame = 1;
                    }
                }
                if (animTick >= 6 && animTick < 8) {
                    if (stage != 1 && stage != 2) {
                        animFrame = 3;
                    } else {
                        animFrame = 1;
                        moveBackward(1);
                    }
                }
                if (animTick >= 8 && animTick < 10) {
                    if (stage != 1 && stage != 2) {
                        animFrame = 4;
                    } else {
                        animFrame = 2;
                        moveBackward(1);
                        effectMode = 2;
                    }
                }
                if (animTick >= 10 && animTick < 12) {
                    if (stage != 1 && stage != 2) {
                        animFrame = 5;
                    } else {
                        animFrame = 2;
                        effectMode = 2;
                        moveBackward(1);
                    }
                }
                if (animTick >= 12) {
                    animTick = 0;
                    animFrame = 0;
                    if (stage == 1) {
                        effectMode = 88;
                        effectTimers[2] = 0;
                        break;
                    }
                    if (stage == 2) {
                        break;
                    }
                    if (facingRight) {
                        posX -= 20;
                        break;
                    }
                    posX += 20;
                }
                break;

            // Down pose on row 18: frame 2 with frame 1 briefly at tick 3; the case never loops,
            // so the frame settles on 2.
            case 9:
                animRow = 18;
                if (animTick >= 0 && animTick < 2)
                    animFrame = 2;
                if (animTick > 2 && animTick < 4)
                    animFrame = 1;
                if (animTick > 4)
                    animFrame = 2;
                break;

            // Hop: starts at velocityY -5, adds 2 per call and steps speeds[2] (4) away from the
            // facing side on each call; from the floor it rises 9 pixels and is back after 6
            // calls, landed by the caller.
            case 10:
                animRow = 3;
                if (velocityY == 0)
                    velocityY = -5;
                animFrame = 0;
                posY += velocityY;
                velocityY += 2;
                moveForward(speeds[2]);
                break;

            // Row 4 over 10 calls: strike frame 1 on ticks 3-5 unless strikeClear is false, in
            // which case frame 0 and moveAway(3, 0). The loop end reverses the 8-pixel step taken
            // on entry.
            case 11:
                animRow = 4;
                if (animTick >= 0 && animTick < 3)
                    animFrame = 0;
                if (animTick >= 3 && animTick < 6) {
                    if (strikeClear) {
                        animFrame = 1;
                    } else {
                        animFrame = 0;
                        moveAway(3, 0);
                    }
                }
                if (animTick >= 6 && animTick < 9) {
                    animFrame = 0;
                    strikeClear = true;
                }
                if (animTick > 9) {
                    animTick = 0;
                    animFrame = 0;
                    if (facingRight) {
                        posX -= 8;
                        break;
                    }
                    posX += 8;
                }
                break;

            // Row 5 has four frames for characters 1 and 2 and three for 0 and 3, so only the
            // first pair use frame 3 on ticks 6-11.
            case 12:
                animRow = 5;
                if (animTick >= 0 && animTick < 3)
                    animFrame = 0;
                if (animTick >= 3 && animTick < 6)
                    animFrame = 1;
                if (animTick >= 6 && animTick < 9) {
                    if (strikeClear) {
                        animFrame = 2;
                    } else {
                        if (stage != 1 && stage != 2) {
                            animFrame = 1;
                        } else {
                            animFrame = 3;
                        }
                        moveAway(3, 0);
                    }
                }
                if (animTick >= 9 && animTick < 12) {
                    if (stage != 1 && stage != 2) {
                        animFrame = 1;
                    } else {
                        animFrame = 3;
                    }
                    strikeClear = true;
                }
                if (animTick >= 11) {
                    animTick = 0;
                    animFrame = 0;
                }
                break;

            case 13:
                animRow = 6;
                animFrame = 0;
                break;

            // Row 7: frame 1 on ticks 4-5 with a 4-pixel push away from the facing side per call,
            // looping every 7 calls until the caller's 6-tick timer ends.
            case 14:
                animRow = 7;
                if (animTick >= 0 && animTick < 4)
                    animFrame = 0;
                if (animTick >= 4 && animTick < 6) {
                    animFrame = 1;
                    moveForward(4);
                }
                if (animTick > 6) {
                    animTick = 0;
                    animFrame = 0;
                }
                break;

            // Row 14: strike frame 2 on ticks 4-7, or frame 3 with moveAway(3, 2) while
            // strikeClear is false; loops at tick 9.
            case 19:
                animRow = 14;
                if (animTick >= 0 && animTick < 2)
                    animFrame = 0;
                if (animTick >= 2 && animTick < 4)
                    animFrame = 1;
                if (animTick >= 4 && animTick < 8) {
                    if (strikeClear) {
                        animFrame = 2;
                    } else {
                        moveAway(3, 2);
                        animFrame = 3;
                    }
                }
                if (animTick >= 8 && animTick < 10) {
                    animFrame = 3;
                    strikeClear = true;
                }
                if (animTick >= 9) {
                    animTick = 0;
                    animFrame = 0;
                    if (facingRight) {
                    }
                }
                break;

            // Row 15 over 15 calls; tick 12 keeps frame 3 because no range covers it. For
            // character 1 the loop end moves 10 pixels back whichever path entered the state.
            case 20:
                animRow = 15;
                if (animTick >= 0 && animTick < 3)
                    animFrame = 0;
                if (animTick >= 3 && animTick < 6)
                    animFrame = 1;
                if (animTick >= 6 && animTick < 9) {
                    if (strikeClear) {
                        animFrame = 2;
                    } else {
                        animFrame = 3;
                        moveAway(3, 0);
                    }
                }
                if (animTick >= 9 && animTick < 12)
                    animFrame = 3;
                if (animTick > 12 && animTick < 15) {
                    animFrame = 4;
                    strikeClear = true;
                }
                if (animTick > 14) {
                    animTick = 0;
                    animFrame = 0;
                    if (stage == 1) {
                        if (facingRight) {
                            posX -= 10;
                            break;
                        }
                        posX += 10;
                    }
                }
                break;

            case 21:
                animRow = 16;
                animFrame = 0;
                break;

            // Row 17, one frame; ticks 4-5 push 4 pixels away from the facing side per call.
            case 22:
                animRow = 17;
                if (animTick >= 0 && animTick < 4) {
                    animFrame = 0;
                }
                if (animTick >= 4 && animTick < 6) {
                    animFrame = 0;
                    moveForward(4);
                }
                if (animTick > 6) {
                    animTick = 0;
                    animFrame = 0;
                }
                break;

            // Row 18 launch: starts at velocityY -90, or -100 when the opponent is in state 8, and
            // drifts 2 pixels away from the facing side per call. From the floor at -90 it climbs
            // 9, 6, 4, 2 and 0, 21 pixels, before falling; frame 2 shows within 8 pixels of the
            // floor.
            case 44:
                animRow = 18;
                if (velocityY == 0) {
                    if (getState() == 4) {
                        velocityY -= 10;
                    } else if (opponent.getState() != 8) {
                        velocityY = -90;
                    } else {
                        velocityY = -100;
                    }
                }
                moveForward(2);
                posY += velocityY / 10;
                velocityY += 22;
                if (animTick >= 0 && animTick < 6)
                    animFrame = 0;
                if (animTick > 6)
                    animFrame = 1;
                if (posY > groundLine - 8) {
                    animFrame = 2;
                }
                break;

            // Row 22. On even animTick values specialFrame advances, twice when command is 1 or 3,
            // which also slides this fighter back and pushes the opponent, and the fighter steps 2
            // pixels toward the facing side. The trail images copy the current frame at
            // specialTick multiples of 2, 10, 15 and 20.
            case 99:
                specialTick++;
                animRow = 22;
                if (specialTick % 2 == 0)
                    trailImage0 = frames[frameMap[stage][animRow][animFrame]];
                if (specialTick % 10 == 0)
                    trailImage1 = frames[frameMap[stage][animRow][animFrame]];
                if (specialTick % 15 == 0)
                    trailImage2 = frames[frameMap[stage][animRow][animFrame]];
                if (specialTick % 20 == 0)
                    trailImage3 = frames[frameMap[stage][animRow][animFrame]];
                if (animTick % 2 == 0) {
                    if (specialFrame < 19)
                        specialFrame++;
                    if (getCommand() == 1 || getCommand() == 3) {
                        if (specialFrame < 19)
                            specialFrame++;
                        moveAway(3, 2);
                        opponent.moveForward(2);
                    }
                    moveBackward(2);
                    // Character 1 switches to effect mode 1 from animTick 34 and clears it after
                    // 39; animTick is never reset in this state.
                    if (stage == 1 && animTick >= 34) {
                        effectMode = 1;
                    }
                }
                if (animTick > 39) {
                    animFrame = 0;
                    if (stage == 1) {
                        effectMode = 88;
                        effectTimers[2] = 0;
                    }
                }
                // animFrame takes specialFrame last, after the trail copied the previous frame's
                // image.
                animFrame = specialFrame;
                break;

            // Same arc as state 44, except that each call holding command -3 adds another -10 and
            // restarts animTick, so repeated hits keep the fighter airborne longer.
            case 100:
                animRow = 18;
                if (velocityY == 0) {
                    if (getState() == 4) {
                        velocityY -= 10;
                    } else if (opponent.getState() != 8) {
                        velocityY = -90;
                    } else {
                        velocityY = -100;
                    }
                }
                if (getCommand() == -3) {
                    velocityY -= 10;
                    animTick = 0;
                }
                moveForward(2);
                posY += velocityY / 10;
                velocityY += 22;
                if (animTick >= 0 && animTick < 6)
                    animFrame = 0;
                if (animTick > 6)
                    animFrame = 1;
                if (posY > groundLine - 4) {
                    animFrame = 2;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Slides behind the facing side by x pixels, or by i when the opponent on the faced side is
     * beyond 159 or below 17. Example: moveAway(3, 0) moves only while the opponent is pinned at
     * that edge; moveAway(3, 2) moves 2, or 3 at the edge.
     */
    public void moveAway(int i, int x) {
        if (facingRight) {
            if (opponent.getX() > 159) {
                posX -= i;
            } else {
                posX -= x;
            }
        } else if (opponent.getX() < 17) {
            posX += i;
        } else {
            posX += x;
        }
    }

    /**
     * Moves x pixels behind the facing side. Past x 25 (facing right) or 151 (facing left) it
     * calls canvas.shiftBackground instead and moves the opponent by x the same way, when they are
     * under 130 apart and scrollX allows; beyond that the fighter may go on to 15 or 161. Example:
     * facing right at posX 20 with scrollX 4, no branch applies and nothing moves.
     */
    public void moveForward(int x) {
        if (facingRight) {
            if (posX > 25) {
                posX -= x;
            } else if (Math.abs(opponent.getX() - getX()) < 130 && canvas.scrollX >= 5) {
                canvas.shiftBackground(x, true);
                opponent.posX += x;
            } else if (canvas.scrollX <= 3 && posX > 15) {
                posX -= x;
            }
        } else if (posX < 151) {
            posX += x;
        } else if (Math.abs(opponent.getX() - getX()) < 130 && canvas.scrollX + 176 <= 355) {
            canvas.shiftBackground(x, false);
            opponent.posX -= x;
        } else if (canvas.scrollX + 176 >= 357 && posX < 161) {
            posX += x;
            System.out.println(posX);
        }
    }

    /**
     * Moves x pixels toward the facing side while posX is inside 25 to 151 on that side; beyond it
     * only a fighter in state 4 calls shiftBackground, moving the opponent by x to match.
     */
    public void moveBackward(int x) {
        if (facingRight) {
            if (posX < 151) {
                posX += x;
            } else if (getState() == 4) {
                if (posX > 151 && canvas.scrollX + 176 <= 355) {
                    canvas.shiftBackground(x, false);
                    opponent.posX -= x;
                }
                if (posX <= 25 && canvas.scrollX >= 5) {
                    canvas.shiftBackground(x, true);
                    opponent.posX += x;
                }
            }
        } else if (posX > 25) {
            posX -= x;
        } else if (getState() == 4) {
            if (posX > 151 && canvas.scrollX + 176 <= 355) {
                canvas.shiftBackground(x, false);
                opponent.posX -= x;
            }
            if (posX <= 25 && canvas.scrollX >= 5) {
                canvas.shiftBackground(x, true);
                opponent.posX += x;
            }
        }
    }

    /**
     * Draws one frame: afterimages in state 99, a ground shadow, the sprite (mirrored when facing
     * left), the spark, then the effect for characters 1 and 2. It also snaps grounded states onto
     * the floor, so posY changes here as well as in the updates.
     */
    public void render(Graphics g) {
        xHistory[1] = (byte) posX;
        g.setClip(0, 0, FightCanvas.screenWidth, FightCanvas.screenHeight);
        g.setColor(16711680);
        // Trail positions refresh on the same specialTick multiples at which updateState copied
        // the images, so each afterimage pairs a past frame with its past position.
        if (state == 99) {
            if (specialTick % 2 == 0) {
                trailX[0] = posX;
                trailY[0] = posY;
            }
            if (specialTick % 10 == 0) {
                trailX[1] = posX;
                trailY[1] = posY;
            }
            if (specialTick % 15 == 0) {
                trailX[2] = posX;
                trailY[2] = posY;
            }
            if (specialTick % 20 == 0) {
                trailX[3] = posX;
                trailY[3] = posY;
            }
            if (trailImage0 != null) {
                if (facingRight) {
                    g.drawImage(trailImage0, trailX[0], trailY[0], 0x20 | 1);
                } else {
                    drawMirrored(g, trailImage0, trailX[0], trailY[0]);
                }
            }
            if (trailImage1 != null) {
                if (facingRight) {
                    g.drawImage(trailImage1, trailX[1], trailY[1], 0x20 | 1);
                } else {
                    drawMirrored(g, trailImage1, trailX[1], trailY[1]);
                }
            }
            if (trailImage2 != null) {
                if (facingRight) {
                    g.drawImage(trailImage2, trailX[2], trailY[2], 0x20 | 1);
                } else {
                    drawMirrored(g, trailImage2, trailX[2], trailY[2]);
                }
            }
            if (trailImage3 != null) {
                if (facingRight) {
                    g.drawImage(trailImage3, trailX[3], trailY[3], 0x20 | 1);
                } else {
                    drawMirrored(g, trailImage3, trailX[3], trailY[3]);
                }
            }
        } else {
            // Outside state 99 the afterimages are dropped, so a later special starts without
            // stale ones.
            trailImage0 = null;
            trailImage1 = null;
            trailImage2 = null;
            trailImage3 = null;
        }
        if (state != 4 && state != 10 && state != 100 && state != 44) {
            posY = groundLine;
        }
        if (isComputer) {
            g.setColor(14, 38, 100);
        } else {
            g.setColor(0);
        }
        // Shadow: an ellipse as wide as the current frame and 10 pixels tall, centred on
        // groundLine under posX; dark blue for the computer, black for the player.
        g.fillArc(posX - frames[frameMap[stage][animRow][animFrame]].getWidth() / 2, groundLine - 5,
                frames[frameMap[stage][animRow][animFrame]].getWidth(), 10, 0, 360);
        if (facingRight) {
            g.drawImage(frames[frameMap[stage][animRow][animFrame]], posX, posY, 0x20 | 1);
        } else {
            drawMirrored(g, frames[frameMap[stage][animRow][animFrame]], posX, posY);
        }

        drawSpark(g);
        if (stage == 1) {
            switch (effectMode) {
                case 0:
                    drawEffect(g, posX, posY, 0);
                    break;
                case 1:
                    drawEffect(g, posX, posY, 1);
                    break;
                case 2:
                    drawEffect(g, posX, posY, 2);
                    break;
                default:
                    break;
            }
        }
        // Character 2 has only mode 0, drawn with drawEffect's looping mode 3 sequence.
        if (stage == 2 && effectMode == 0) {
            drawEffect(g, posX, posY, 3);
        }
    }

    public short getCommand() {
        return command;
    }

    public void setCommand(int i) {
        command = (short) i;
    }

    public short getStateTimer() {
        return stateTimer;
    }

    /**
     * The size getters read frames, so they throw until setAnimLoaded(true) has loaded the current
     * frame.
     */
    public int getFrameWidth() {
        return frames[frameMap[stage][animRow][animFrame]].getWidth();
    }

    public int getX() {
        return posX;
    }

    public int getFrameHeight() {
        return frames[frameMap[stage][animRow][animFrame]].getHeight();
    }

    public int getY() {
        return posY;
    }

    public int getHealth() {
        return health;
    }

    /**
     * moveX and moveY subtract, so a positive argument moves left or up.
     */
    public void moveX(int i) {
        posX -= i;
    }

    public void moveY(int i) {
        posY -= i;
    }

    public byte getState() {
        return state;
    }

    public boolean isAttacking() {
        return attackActive;
    }

    public int getMoveDelta() {
        return xHistory[1] - xHistory[0];
    }

    /**
     * Faces toward x, the point compared with posX; equal positions keep the facing, and states 3,
     * 4 and 10 never turn, so a jump or hop keeps its orientation until it ends.
     */
    public void updateFacing(int x, int width) {
        if (facingRight && state != 4 && state != 10 && state != 3 && posX > x) {
            facingRight = false;
        }
        if (!facingRight && state != 4 && state != 10 && state != 3 && posX < x) {
            facingRight = true;
        }
    }

    /**
     * Outlines every box of the current frame in a colour per type: 0 near white, 1 red, -1 and -4
     * blue, -2 purple, 11 orange, 12 cyan; other types reuse the previous colour. Strike boxes are
     * shifted by reachBonus and narrowed by 5 pixels at close range, with the same mirroring as
     * checkHits.
     */
    public void drawHitboxes(Graphics g) {
        frameIndex = frameMap[stage][animRow][animFrame];
        for (int i = 0; i < hitboxes[stage][frameIndex].length; i++) {
            boxOffsetX = hitboxes[stage][frameMap[stage][animRow][animFrame]][i][0];
            boxOffsetY = hitboxes[stage][frameMap[stage][animRow][animFrame]][i][1];
            boxWidth = hitboxes[stage][frameMap[stage][animRow][animFrame]][i][2];
            boxHeight = hitboxes[stage][frameMap[stage][animRow][animFrame]][i][3];
            switch (hitboxes[stage][frameMap[stage][animRow][animFrame]][i][4]) {
                case -4:
                    g.setColor(0, 0, 255);
                    break;
                case -2:
                    g.setColor(153, 50, 204);
                    break;
                case -1:
                    g.setColor(0, 0, 255);
                    break;
                case 0:
                    g.setColor(240, 248, 255);
                    break;
                case 1:
                    g.setColor(255, 0, 0);
                    break;
                case 11:
                    g.setColor(255, 165, 0);
                    break;
                case 12:
                    g.setColor(0, 255, 255);
                    break;
                default:
                    break;
            }

            if (hitboxes[stage][frameIndex][i][4] == 1) {
                if (facingRight) {
                    boxOffsetX -= reachBonus;
                } else {
                    boxOffsetX += reachBonus;
                }
            }

            // Close range means centres nearer than half the two frame widths minus 12: two
            // 40-pixel frames give 28. checkHits uses minus 25, 15 for the same frames, and
            // narrows by 10.
            if (posX > opponent.getX()
                    && posX - opponent.getX() < (opponent.getFrameWidth() + getFrameWidth()) / 2 - 12
                    && hitboxes[stage][frameIndex][i][4] == 1) {
                boxWidth -= 5;
            }

            if (posX < opponent.getX()
                    && opponent.getX() - posX < (opponent.getFrameWidth() + getFrameWidth()) / 2 - 12
                    && hitboxes[stage][frameIndex][i][4] == 1) {
                boxWidth -= 5;
            }

            if (facingRight) {
                boxX = posX - frames[frameIndex].getWidth() / 2 + boxOffsetX;
            } else {
                boxX = posX - frames[frameIndex].getWidth() / 2
                        + (frames[frameIndex].getWidth() - (boxOffsetX + boxWidth));
            }
            boxY = posY - frames[frameIndex].getHeight() + boxOffsetY;
            g.drawRect(boxX, boxY, boxWidth, boxHeight);
            g.setClip(0, 0, 176, 206);
        }
    }

    // compares this fighter's boxes with the other's and returns the resulting hit code
    public short checkHits(Fighter other) {
        // Tests each box of this fighter's current frame against each box of the frame stored in
        // other.frameIndex, which only the other fighter's own checkHits or drawHitboxes
        // refreshes. Every overlapping pair overwrites result, so the last pair in loop order
        // wins, not the strongest; interact stores the code in command.
        frameIndex = frameMap[stage][animRow][animFrame];
        int result = 0;
        for (int i = 0; i < hitboxes[stage][frameIndex].length; i++) {
            boxOffsetX = hitboxes[stage][frameIndex][i][0];
            boxOffsetY = hitboxes[stage][frameIndex][i][1];
            boxWidth = hitboxes[stage][frameIndex][i][2];
            boxHeight = hitboxes[stage][frameIndex][i][3];
            if (posX > opponent.getX()
                    && posX - opponent.getX() < (opponent.getFrameWidth() + getFrameWidth()) / 2 - 25
                    && hitboxes[stage][frameIndex][i][4] == 1) {
                boxWidth -= 10;
            }

            if (posX < opponent.getX()
                    && opponent.getX() - posX < (opponent.getFrameWidth() + getFrameWidth()) / 2 - 25
                    && hitboxes[stage][frameIndex][i][4] == 1) {
                boxWidth -= 10;
            }

            // Box data assume a right-facing image; when facing left the box is mirrored within
            // the frame. Example: frame width 40, offset 30, box width 10, posX 100 gives x 110
            // facing right and 100 - 20 + (40 - 40) = 80 facing left, the mirror of 110-120 about
            // 100.
            if (facingRight) {
                boxX = posX - frames[frameIndex].getWidth() / 2 + boxOffsetX;
            } else {
                boxX = posX - frames[frameIndex].getWidth() / 2
                        + (frames[frameIndex].getWidth() - (boxOffsetX + boxWidth));
            }
            boxY = posY - frames[frameIndex].getHeight() + boxOffsetY;

            for (int j = 0; j < other.hitboxes[other.stage][other.frameIndex].length; j++) {
                otherOffsetX = other.hitboxes[other.stage][other.frameIndex][j][0];
                otherOffsetY = other.hitboxes[other.stage][other.frameIndex][j][1];
                otherWidth = other.hitboxes[other.stage][other.frameIndex][j][2];
                otherHeight = other.hitboxes[other.stage][other.frameIndex][j][3];

                if (other.facingRight) {
                    otherBoxX = other.posX - other.getFrameWidth() / 2 + otherOffsetX;
                } else {
                    otherBoxX = other.posX - other.getFrameWidth() / 2
                            + (other.getFrameWidth() - (otherOffsetX + otherWidth));
                }
                otherBoxY = other.posY - other.getFrameHeight() + otherOffsetY;

                if (overlaps(boxX, boxY, boxWidth, boxHeight, otherBoxX, otherBoxY, otherWidth, otherHeight)) {
                    // Result by type pair, ours against theirs: anything but our 11 against their
                    // -4 gives -30. Our 0 against 1, 11, 12 gives -1, -2, -3. Our 1 against 0
                    // gives 1, against 1 -11, against 11 or 12 -2 or -3, against -1 -20, against
                    // -2 gives 1 while we are in state 4, else -20. Our -1 or -2 against 1, 11, 12
                    // gives 20, except our -2 against a 1 in state 4 gives -1. Our 12 against 0 or
                    // 1 gives 3, against -1 -20, against -2 -21.
                    switch (hitboxes[stage][frameIndex][i][4]) {
                        case -4:
                            switch (other.hitboxes[other.stage][other.frameIndex][j][4]) {
                                case -4:
                                    result = -30;
                                    break;
                                case -2:
                                    result = 0;
                                    break;
                                case -1:
                                    result = 0;
                                    break;
                                case 0:
                                    result = 0;
                                    break;
                                case 1:
                                    result = 0;
                                    break;
                                case 11:
                                    result = 0;
                                    break;
                                case 12:
                                    result = 0;
                                    break;
                                default:
                                    break;
                            }
                            break;

                        case -2:
                            switch (other.hitboxes[other.stage][other.frameIndex][j][4]) {
                                case -4:
                                    result = -30;
                                    break;
                                case -2:
                                    result = 0;
                                    break;
                                case -1:
                                    result = 0;
                                    break;
                                case 0:
                                    result = 0;
                                    break;
                                case 1:
                                    if (other.getState() == 4) {
                                        result = -1;
                                    } else {
                                        result = 20;
                                    }
                                    break;
                                case 11:
                                    result = 20;
                                    break;
                                case 12:
                                    result = 20;
                                    break;
                                default:
                                    break;
                            }
                            break;

                        case -1:
                            switch (other.hitboxes[other.stage][other.frameIndex][j][4]) {
                                case -4:
                                    result = -30;
                                    break;
                                case -2:
                                    result = 0;
                                    break;
                                case -1:
                                    result = 0;
                                    break;
                                case 0:
                                    result = 0;
                                    break;
                                case 1:
                                    result = 20;
                                    break;
                                case 11:
                                    result = 20;
                                    break;
                                case 12:
                                    result = 20;
                                    break;
                                default:
                                    break;
                            }
                            break;

                        case 0:
                            switch (other.hitboxes[other.stage][other.frameIndex][j][4]) {
                                case -4:
                                    result = -30;
                                    break;
                                case -2:
                                    result = 0;
                                    break;
                                case -1:
                                    result = 0;
                                    break;
                                case 0:
                                    result = 0;
                                    break;
                                case 1:
                                    result = -1;
                                    break;
                                case 11:
                                    result = -2;
                                    break;
                                case 12:
                                    result = -3;
                                    break;
                                default:
                                    break;
                            }
                            break;

                        case 1:
                            switch (other.hitboxes[other.stage][other.frameIndex][j][4]) {
                                case -4:
                                    result = -30;
                                    break;
                                case -2:
                                    if (getState() == 4) {
                                        result = 1;
                                    } else {
                                        result = -20;
                                    }
                                    break;
                                case -1:
                                    result = -20;
                                    break;
                                case 0:
                                    result = 1;
                                    break;
                                case 1:
                                    result = -11;
                                    break;
                                case 11:
                                    result = -2;
                                    break;
                                case 12:
                                    result = -3;
                                    break;
                                default:
                                    break;
                            }
                            break;

                        case 11:
                            break;

                        case 12:
                            switch (other.hitboxes[other.stage][other.frameIndex][j][4]) {
                                case -4:
                                    result = -30;
                                    break;
                                case -2:
                                    result = -21;
                                    break;
                                case -1:
                                    result = -20;
                                    break;
                                case 0:
                                    result = 3;
                                    break;
                                case 1:
                                    result = 3;
                                    break;
                                case 11:
                                    result = 0;
                                    break;
                                case 12:
                                    result = 0;
                                    break;
                                default:
                                    break;
                            }
                            break;

                        // A type of ours with no case, such as -3 which appears in the tables,
                        // returns 0 at once, dropping any result found so far and skipping the
                        // reachBonus decay.
                        default:
                            return 0;
                    }
                }
            }
        }
        if (reachBonus > 0) {
            reachBonus -= 2;
        }
        return (short) result;
    }

    // overlap test on slightly shrunk boxes; records the contact point on success
    public boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2,
                            int w2, int h2) {
        // Each half size is cut by a sixteenth of the full size and the centre placed at x plus
        // that reduced half, so a box counts as starting at x with width 2 × half. Example: x 100,
        // width 40 gives half 18, centre 118; x 135, width 16 gives half 7, centre 142; dx 24 <
        // 25, so they overlap. Boxes whose spans only touch do not.
        int halfW1 = (w1 >> 1) - (w1 >> 4);
        int halfH1 = (h1 >> 1) - (h1 >> 4);
        int halfW2 = (w2 >> 1) - (w2 >> 4);
        int halfH2 = (h2 >> 1) - (h2 >> 4);
        int cx1 = x1 + halfW1;
        int cy1 = y1 + halfH1;
        int cx2 = x2 + halfW2;
        int cy2 = y2 + halfH2;
        int dx = Math.abs(cx2 - cx1);
        int dy = Math.abs(cy2 - cy1);
        if (dx < halfW1 + halfW2 && dy < halfH1 + halfH2) {
            contactX = cx1;
            contactY = cy1 + 15;
            return true;
        }
        return false;
    }

    public int getContactX() {
        return contactX;
    }

    public int getContactY() {
        return contactY;
    }

    /**
     * Records the opponent, stores checkHits' code in command, then separates the bodies. In
     * states 2, 3 and 99 overlapping half-size boxes push this fighter 1 pixel back and the other
     * by its speed minus 1, and an opponent beyond 159 (or below 17) sets blocked. In a jump the
     * boxes are four fifths of the frame, and in phase 2 the jumper is nudged and the other pushed
     * so they do not stack.
     */
    public void interact(Fighter other) {
        this.opponent = other;
        command = checkHits(other);

        if (facingRight) {
            if (state == 1) {
                blocked = false;
            }
            if (state == 3 || state == 2 || state == 99) {
                if (overlaps(posX, posY, getFrameWidth() / 2 + 3, getFrameHeight() / 2,
                        other.getX(), other.getY(), other.getFrameWidth() / 2 + 3, other.getFrameHeight() / 2)) {
                    // moveAway(1, 1) moves 1 pixel behind the facing side in either case; the
                    // second call at the edge makes it 2.
                    moveAway(1, 1);
                    if (state == 99) {
                        other.moveForward(2);
                    }
                    if (state == 3) {
                        other.moveForward(speeds[1] - 1);
                    }
                    if (state == 2) {
                        other.moveForward(speeds[0] - 1);
                    }
                    if (other.posX > 159) {
                        blocked = true;
                        moveAway(1, 1);
                    }
                } else {
                    blocked = false;
                }
            }
            if (state == 4) {
                if (overlaps(posX, posY, getFrameWidth() / 5 * 4, getFrameHeight() / 5 * 4,
                        other.getX(), other.getY(), other.getFrameWidth() / 5 * 4,
                        other.getFrameHeight() / 5 * 4)) {
                    if (other.posX < 161) {
                        if (!other.facingRight) {
                            if (jumpDirection == 0) {
                                if (jumpPhase == 2 && posX + getFrameWidth() / 5 * 4 > other.posX - other.getX() / 5 * 4) {
                                    posX -= 4;
                                }
                            } else if (jumpPhase == 2) {
                                if (posX + getFrameWidth() / 5 * 4 > other.posX - other.getX() / 5 * 4) {
                                    posX -= 4;
                                }
                                other.moveForward(speeds[3] - 1);
                                posX--;
                            }
                        } else if (jumpPhase == 2) {
                            other.moveForward(speeds[3] - 1);
                        }
                    } else if (jumpPhase == 2) {
                        posX -= velocityY / 13;
                    }
                } else {
                    blocked = false;
                }
            }
        } else if (!facingRight) {
            if (state == 1) {
                blocked = false;
            }
            // Mirror of the block above for a fighter facing left, with box halves widened by 6
            // instead of 3 and the edge test at 17.
            if (state == 3 || state == 2 || state == 99) {
                if (overlaps(posX, posY, getFrameWidth() / 2 + 6, getFrameHeight() / 2,
                        other.getX(), other.getY(), other.getFrameWidth() / 2 + 6, other.getFrameHeight() / 2)) {
                    moveAway(1, 1);
                    if (state == 99) {
                        other.moveForward(2);
                    }
                    if (state == 3) {
                        other.moveForward(speeds[1] - 1);
                    }
                    if (state == 2) {
                        other.moveForward(speeds[0] - 1);
                    }
                    if (other.posX < 17) {
                        blocked = true;
                        moveAway(1, 1);
                    }
                } else {
                    blocked = false;
                }
            }
            if (state == 4) {
                if (overlaps(posX, posY, getFrameWidth() / 5 * 4, getFrameHeight() / 5 * 4,
                        other.getX(), other.getY(), other.getFrameWidth() / 5 * 4,
                        other.getFrameHeight() / 5 * 4)) {
                    if (other.posX > 15) {
                        if (other.facingRight) {
                            if (jumpDirection == 0) {
                                if (jumpPhase == 2 && posX - getFrameWidth() / 5 * 4 < other.posX + other.getX() / 5 * 4) {
                                    posX += 4;
                                }
                            } else if (jumpPhase == 2) {
                                if (posX - getFrameWidth() / 5 * 4 < other.posX + other.getX() / 5 * 4) {
                                    posX += 4;
                                }
                                other.moveForward(speeds[3] - 1);
                                posX++;
                            }
                        } else if (jumpPhase == 2) {
                            other.moveForward(speeds[3] - 1);
                        }
                    } else if (jumpPhase == 2) {
                        posX += velocityY / 15;
                    }
                } else {
                    blocked = false;
                }
            }
        } else {
            blocked = false;
        }
    }

    // draws the image mirrored horizontally, one pixel column at a time
    private void drawMirrored(Graphics g, Image image, int x, int y) {
        // Draws image bottom-centred at (x, y) like anchor 0x20 | 1, but flipped: for each screen
        // column x + i it clips to that column and draws the image shifted so its column w - 1 - i
        // lands there. It costs one drawImage per column, restores the caller's clip and skips a
        // null image.
        if (image == null) {
            return;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        final int px = g.getClipX();
        final int py = g.getClipY();
        final int pw = g.getClipWidth();
        final int ph = g.getClipHeight();
        x = x - w / 2;
        y = y - h;
        for (int i = 0; i < w; i++) {
            g.setClip(x + i, y, 1, h);
            g.drawImage(image, x - w + 1 + 2 * i, y, 20);
        }
        g.setClip(px, py, pw, ph);
    }
}
