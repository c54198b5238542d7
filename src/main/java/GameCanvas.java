/*
 * Runs a tile-map role-playing game on a MIDP Canvas. A timed splash, governed by activeCount,
 * comes first; after it, run repaints about every 139 ms and paint passes each frame to
 * renderState, which picks a screen by state (logos, title, map, battle, sound prompt, loading,
 * paused) and a sub-step by phase. keyPressed stores input in pendingKey, and each screen acts on
 * it and resets it to 8888; a dialog opened by showDialog takes the keys until paintDialog closes
 * it. Walking on maps read by loadMap starts battles that run through queueAction,
 * paintAttackSequence, performAction and settleBattle. Many methods reuse the scratch fields
 * index, col, count and actorIndex, so their values do not survive calls.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * 游戏主画布类。
 * 继承 Canvas 并实现 Runnable。
 */
public class GameCanvas extends Canvas implements Runnable {
   /**
    * Whether music should play. renderState calls playMusic on every frame of states 1 to 6, so
    * setting this true is enough for music to resume on the next frame; toggleMusic only has to
    * stop the player when it turns music off.
    */
   public boolean musicOn;
   /**
    * Created once by loadMusic as a MIDI player that loops. If loading fails it stays null, and
    * every call on it sits in a try block that swallows the resulting exception.
    */
   public Player player;
   public static GameCanvas instance;
   /**
    * Logical screen size, set to 240x320 by the no-argument constructor. Layout and clipping use
    * these values instead of getWidth and getHeight; only the splash in paint asks the canvas for
    * its real size.
    */
   public static int screenWidth;
   public static int screenHeight;
   public static int viewCols;
   public static int viewRows;
   /**
    * How many tiles the hero may be from the view origin before the camera scrolls; getMoveState
    * compares heroX - viewX and heroY - viewY with these values plus one.
    */
   public static int cameraMarginX;
   public static int cameraMarginY;
   /**
    * Keeps the game loop in run going. Title phase 6 clears it, after which run leaves its loop
    * and asks GameMidlet.instance to destroy the application.
    */
   public static boolean ready;
   /**
    * index, col, count, actorIndex and length are scratch fields shared by the whole class. Many
    * methods use them as loop counters or temporaries and leave them changed, so a value stored in
    * one must not be expected to survive a call to another method here.
    */
   public int index;
   public int col;
   public int count;
   public int actorIndex;
   public int length;
   public Image tileSheet;
   public Image[] spriteImages;
   public Image heroSprite;
   public Image npcImage;
   public Image logoImage;
   public Image titleImage;
   public Image[] icons;
   public Image swordImage;
   public Image skillEffect1;
   public Image skillEffect2;
   public Image skillEffect3;
   public Image magicResultImage;
   public Image hudBackground;
   public Image menuLockImage;
   public Image bannerImage;
   public Image pageBackground;
   public Image formImage;
   public Image commandCursor;
   public Image barFrame;
   public Image leaderPortrait;
   public Image mpBar;
   public Image hpBar;
   public Image numberImage;
   /**
    * Top-level screen picked by renderState: 0 logos, 1 title, 2 map, 3 battle, 4 sound prompt, 5
    * loading, 6 paused. Most changes of state go through 5 so the needed images are loaded first.
    */
   public int state;
   /**
    * Sub-step within the current state. Each screen method gives its own meaning to the values,
    * and the code that changes state usually sets phase at the same time.
    */
   public int phase;
   /**
    * When set, renderState lets events[eventIndex] draw itself after the screen, and drawChapter
    * stops reading movement keys while it stays set.
    */
   public boolean hasOverlay;
   /**
    * True while a dialog from showDialog is open. renderState then hides the key from the screen
    * underneath and gives it to the dialog; paintDialog clears the flag once the last page has
    * been passed.
    */
   public boolean actionsDisabled;
   /**
    * Last key from keyPressed, with keypad 2, 4, 6 and 8 turned into -1, -3, -4 and -2 and code -5
    * turned into KEY_NUM5. The value 8888 means no key; each screen sets it back after acting so
    * that one press acts once.
    */
   public int pendingKey;
   public String controlsHelp;
   public String aboutText;
   public String message;
   /**
    * 1-based map number. loadMap uses it to choose the map file and tile sheet, drawChapter shows
    * chapterNames[chapterId - 1], and loading stage 3 picks the battle background from it.
    */
   public int chapterId;
   public byte direction;
   public byte frameIndex;
   public short mapWidth;
   public short mapHeight;
   /**
    * Map layers indexed [column][row] and filled by loadMap. Ground and decor values are
    * tile-sheet indices, and a negative value means nothing is drawn; a collision value of 1
    * blocks walking and 2 marks decor drawn over the hero.
    */
   public byte[][] groundTiles;
   public byte[][] collisionLayer;
   public byte[][] decorTiles;
   /**
    * Five enemy ids read from the map file. enemyTypeCount counts the ids of 3 or more, and an
    * encounter picks its enemies from the first enemyTypeCount slots.
    */
   public byte[] enemyIds;
   public byte enemyTypeCount;
   /**
    * Per-mille chance of a random battle after each finished step. loadMap stores the byte from
    * the file times 10, so a byte of 5 gives 50, a 5% chance.
    */
   public short encounterRate;
   public byte dialogState;
   public int tilesPerRow;
   public MapEvent[] events;
   public byte eventIndex;
   public byte eventCount;
   public byte[][] tileInfo;
   public int[][] eventTable;
   public int[][] attackBoxes;
   public byte[][] itemInfo;
   public int[][] hitBoxes;
   public int[][] dropTables;
   /**
    * Hero position in tiles. moveOffsetX and moveOffsetY hold the pixel offset of a step still in
    * progress; updateMovement moves it by 4 per frame and clears it when the step ends.
    */
   public short heroX;
   public short heroY;
   public byte moveOffsetX;
   public byte moveOffsetY;
   /**
    * 1 while standing, 2 during a 16-pixel step; updateMovement reads input only while walkStep is
    * 0.
    */
   public byte walkState;
   /**
    * 1 down, 2 up, 3 right, 4 left. It chooses the direction of the next step, the tile checked
    * for events with key 5, and the sprite block in paintMap.
    */
   public byte facing;
   public byte walkStep;
   /**
    * Cumulative experience needed for each level, built by initGameData. settleBattle compares
    * heroExp with expTable[level - 1], so a level-1 hero needs 16 to reach level 2.
    */
   public int[] expTable;
   public byte[] storyFlags;
   /**
    * One row of 32 shorts per hero. As the code uses them: 0 party status (0 absent, 1 present, 2
    * revived this round), 1 level, 2 and 3 current HP and MP, 4 and 5 their maxima, 6 attack, 7
    * defence, 8 speed, 9 the value shown as 武术, 10 to 15 growth added to 4 to 9 on level-up, 20 to
    * 22 the item equipped in each slot, 23 to 25 skill flags, 26 to 28 skill MP costs, 29 to 31
    * skill power.
    */
   public short[][] heroStats;
   public int[] heroExp;
   public String[] heroNames;
   public String[][] skillNames;
   /**
    * 70 rows indexed by item id. Column 0 is the number owned. Column 1 is the item's value for
    * ids up to 45; for rows 46 and up it is a level or multiplier that upgradeEquipment raises and
    * that saveGame stores.
    */
   public short[][] inventory;
   public String[][] itemTexts;
   /**
    * Rows by enemy id, 11 columns: 0 HP, 1 attack, 2 defence, 3 speed, 4 experience, 5 and 6 first
    * drop and its per-mille chance, 7 and 8 second drop and chance, 9 the least damage dealt, 10
    * per-mille chance to act again. Rows 0 to 2 stay zero because addEnemy treats a slot id below
    * 3 as free.
    */
   public short[][] enemyStats;
   public int lineHeight;
   public int charWidth;
   public long elapsedTime;
   public int flashTimer;
   public int menuPage;
   public long bestTime;
   /**
    * Time at the end of the previous frame's sleep; run subtracts it from the current time to
    * decide how long the next sleep is.
    */
   public long lastFrameTime;
   public long sleepTime;
   /**
    * When set, run sleeps a flat 80 ms each frame instead of aiming at a 139 ms frame period.
    */
   public boolean fastMode;
   public boolean savedMusic;
   public int pausedState;
   public int pausedPhase;
   public int savedKey;
   /**
    * Which set of images drawLoading loads next: 1 title, 2 map, 3 battle. loadSteps counts that
    * stage's progress up to 5, and every caller that sets loadStage also sets loadSteps to 0.
    */
   public int loadStage;
   public int loadSteps;
   public Image promptBackground;
   public Image promptImage;
   public Image yesImage;
   public Image noImage;
   public long logoStartTime;
   public byte menuCursor;
   public String[] titleMenuItems;
   public Image menuHighlight;
   public Image targetCursor;
   /**
    * Page shown by drawTextPage. It goes back to 0 only when the text is closed with -7, so a text
    * left another way opens again on the same page.
    */
   public int pageIndex;
   /**
    * Page of the party screens picked by drawCurrentPage: 0 hero choice, 1 attributes, 2
    * equipment, 3 or 4 items, 5 skills.
    */
   public byte partyPage;
   public byte openingFrame;
   public String[] chapterNames;
   public byte noticeFrames;
   public boolean noticeShown;
   public byte systemMenuCursor;
   public String[] menuLabels;
   /**
    * Tile shown at the top-left of the map view. It may be negative so that a small map is
    * centred; drawMap paints cells outside the map black.
    */
   public int viewX;
   public int viewY;
   /**
    * drawCol, drawRow, drawX, drawY, startCol to endRow and originX and originY hold drawing
    * positions for one frame. drawMapView sets them, drawMap and paintMap use them, and
    * paintAttackSequence borrows drawCol and drawRow as step sizes.
    */
   public short drawCol;
   public short drawRow;
   public short drawX;
   public short drawY;
   public int sheetCol;
   public int sheetRow;
   public short startCol;
   public short startRow;
   public short endCol;
   public short endRow;
   public short originX;
   public short originY;
   public byte direction2;
   /**
    * Hero shown on the party pages and, in battle, the hero whose turn it is or who is being hit;
    * many battle routines overwrite it as they run.
    */
   public short selectedIndex;
   public short attributeRow;
   public byte equipSlot;
   public byte shopIndex;
   public byte equipMode;
   public byte equipScroll;
   public byte equipRow;
   public String[] bodyPartNames;
   public int bonusStat;
   public byte itemScroll;
   public byte itemRow;
   public byte chosenAction;
   public byte skillRow;
   /**
    * Battle turn order. Heroes appear as 0 to 2 and enemy slots as 10 to 12, sorted fastest first
    * by sortTurnOrder; actionLimit is the number of valid entries and actionIndex the entry now
    * acting.
    */
   public byte[] actionOrder;
   /**
    * One row per hero. Column 0 is the chosen target (enemy slots as 10 to 12, heroes as 0 to 2);
    * column 1 is the action: -1 attack, 0 to 19 an item id, 23 to 25 a skill.
    */
   public byte[][] actionQueue;
   public byte actionLimit;
   public byte actionIndex;
   public byte blinkPhase;
   /**
    * Three enemy slots: column 0 the enemy id, then HP, attack, defence and speed, copied from
    * enemyStats by addEnemy and lowered by damage and debuffs during the fight.
    */
   public short[][] enemyParty;
   /**
    * Battle sprite anchors as x, y pairs: rows 0 to 2 belong to the heroes and rows 3 to 5 to
    * enemy slots 0 to 2.
    */
   public short[][] positions;
   public byte battleResult;
   public byte introStep;
   /**
    * Target under the cursor: 0 to 2 for heroes, 10 to 12 for enemy slots, matching the encoding
    * in actionQueue.
    */
   public byte chosenTarget;
   /**
    * 0 for a plain attack on an enemy, 1 for an item aimed at a hero, 2 for a skill aimed at an
    * enemy; set by paintCommandMenu and read by paintTargetChoice.
    */
   public byte targetMode;
   /**
    * Frame counter of the battle animation now playing; performAction and drawAttackAnim set it
    * back to 0 when an action finishes.
    */
   public byte actionFrame;
   public short damage;
   /**
    * Hero being hit by the acting monster, or -1. paintAttackSequence leaves that hero out of the
    * normal drawing while it animates the hit.
    */
   public byte hitHero;
   /**
    * Set to 1 by performAction when a unit falls. paintAttackSequence then hands its frames to
    * drawAttackAnim, which clears it after three frames.
    */
   public byte knockoutAnim;
   /**
    * Created when the class is initialized, so it is ready before any canvas exists. The single
    * Random serves every caller, so callers draw interleaved values from one sequence.
    */
   public static Random random = new Random();
   public byte[][] compressedChunks;
   public int frameCounter;
   public int upgradeAmount;
   /**
    * Highlighted battle command, 0 to 3. Keys -4 and -3 cycle it with wrap-around, and paintHud
    * draws the cursor at commandIndex times the cursor's width.
    */
   public byte commandIndex;
   public String[] battleCommands;
   public int playerPixelX;
   public int playerPixelY;
   public int facingOffset;
   /**
    * Two-pass flag for loadMap: the first call only frees memory and schedules the loading screen,
    * setting it to 1; the second call reads the file and sets it back to 0.
    */
   public short mapLoadPass;
   /**
    * Last map cell read (ground, collision, decor). A run marker in the map file repeats it, and
    * because it is a field it carries over from one map load to the next.
    */
   public byte[] cellBytes;
   public Image battleBackground;
   public String dialogText;
   public int dialogPage;
   public int portraitIndex;
   public int charsPerLine;
   public Image dialogBackground;
   /**
    * Set by keyPressed for any key. drawPaused and drawLoading wait for it and clear it before
    * acting.
    */
   public boolean keyHit;
   /**
    * Twenty entries that loadResources fills with decimal numbers as text; paint passes one per
    * frame through decodeText, and the checkChecksum methods hash them.
    */
   private static String[] encodedStrings = new String[20];
   /**
    * Packed resource block. The static initialiser fills it, loadResources replaces it with the
    * decrypted payload and sets it to null once the splash image is built.
    */
   private static byte[] data = new byte[1791];
   private int decodeIndex = 0;
   /**
    * Splash timing: run adds cacheSize (64) to baseSeed for each frame until baseSeed reaches
    * endTime (2048), which takes 32 frames.
    */
   private int cacheSize;
   private long endTime;
   private static long baseSeed;
   private static MIDlet midlet;
   private Image cachedImage;
   /**
    * Format version that the first byte of a packed block must equal for decryptResource to accept
    * it.
    */
   private byte defaultLevel = 2;
   /**
    * RC4 state: lookupTable is the 256-byte permutation, and bufferPos and bufferLength are its
    * two running indices.
    */
   private final byte[] lookupTable = new byte[256];
   private int bufferPos;
   private int bufferLength;
   private int bufferLength2;
   /**
    * SHA-1 working state: hashA, hashB, hashC, flagCount and hashE are the five chaining words,
    * byteCount counts the bits of full blocks hashed, buffer and bufferLength2 hold a partial
    * block, and chunkOffsets is the 80-word schedule.
    */
   private int hashA;
   private int hashB;
   private int hashC;
   private int flagCount;
   private long byteCount;
   private int hashE;
   private byte[] buffer;
   private int chunkOffsets[];
   /**
    * 0 during the splash, 1 once run has finished it, 2 after the next hideNotify. now,
    * openResource and currentDisplayable return 0 or null until it reaches 1.
    */
   private static int activeCount;
   /**
    * Constants that the checkChecksum methods compare with hashString of an encodedStrings entry
    * minus baseSeed.
    */
   private static int checkInt0 = 466150582;
   private static long checkLong1 = 19526;
   private static int checkInt2 = 466602166;
   private static long checkLong3 = 408513641;
   private static int checkInt4 = 1788025160;
   private static long checkLong5 = 19526;
   private static int checkInt6 = -282501177;
   private static long checkLong7 = 680967568;
   private static int checkInt8 = -1913118303;
   private static long checkLong9 = 19526;
   private static int checkInt10 = 466684096;
   private static long checkLong11 = -353283240;
   private static int checkInt12 = 19548;
   private static long checkLong13 = -1046724982;
   private static int checkInt14 = -500986963;
   private static long checkLong15 = 2026660720;
   private static int checkInt16 = -1706100793;
   private static long checkLong17 = -1434582211;
   private static int checkInt18 = 408513641;
   private static long checkLong19 = -896707386;

//{{{  Data for "encodedStrings"
static {
	// Runs once at class load and fills the static data block that loadResources later decrypts.
	Object nothing = null;
	byte[] buffer = new byte[1791];
	data[0] = (byte)2;
	data[1] = (byte)-108;
	data[2] = (byte)-66;
	data[3] = (byte)33;
	data[4] = (byte)76;
	data[5] = (byte)-124;
	data[6] = (byte)109;
	data[7] = (byte)116;
	data[8] = (byte)-68;
	data[9] = (byte)-81;
	data[10] = (byte)-89;
	data[11] = (byte)-16;
	data[12] = (byte)-105;
	data[13] = (byte)-11;
	data[14] = (byte)-77;
	data[15] = (byte)-106;
	data[16] = (byte)-22;
	data[17] = (byte)24;
	data[18] = (byte)24;
	data[19] = (byte)-39;
	data[20] = (byte)-103;
	data[21] = (byte)-128;
	data[22] = (byte)123;
	data[23] = (byte)-21;
	data[24] = (byte)93;
	data[25] = (byte)-62;
	data[26] = (byte)116;
	data[27] = (byte)31;
	data[28] = (byte)-65;
	data[29] = (byte)100;
	data[30] = (byte)-2;
	data[31] = (byte)87;
	data[32] = (byte)37;
	data[33] = (byte)124;
	data[34] = (byte)29;
	data[35] = (byte)64;
	data[36] = (byte)-83;
	data[37] = (byte)60;
	data[38] = (byte)69;
	data[39] = (byte)-44;
	data[40] = (byte)26;
	data[41] = (byte)44;
	data[42] = (byte)-119;
	data[43] = (byte)15;
	data[44] = (byte)111;
	data[45] = (byte)69;
	data[46] = (byte)-106;
	data[47] = (byte)-48;
	data[48] = (byte)19;
	data[49] = (byte)-61;
	data[50] = (byte)-24;
	data[51] = (byte)124;
	data[52] = (byte)-68;
	data[53] = (byte)110;
	data[54] = (byte)-81;
	data[55] = (byte)-88;
	data[56] = (byte)-58;
	data[57] = (byte)72;
	data[58] = (byte)-83;
	data[59] = (byte)64;
	data[60] = (byte)16;
	data[61] = (byte)-124;
	data[62] = (byte)-105;
	data[63] = (byte)125;
	data[64] = (byte)1;
	data[65] = (byte)29;
	data[66] = (byte)-8;
	data[67] = (byte)64;
	data[68] = (byte)-59;
	data[69] = (byte)67;
	data[70] = (byte)-16;
	data[71] = (byte)114;
	data[72] = (byte)-113;
	data[73] = (byte)-25;
	data[74] = (byte)-122;
	data[75] = (byte)104;
	data[76] = (byte)25;
	data[77] = (byte)87;
	data[78] = (byte)-32;
	data[79] = (byte)110;
	data[80] = (byte)47;
	data[81] = (byte)21;
	data[82] = (byte)-95;
	data[83] = (byte)-99;
	data[84] = (byte)-68;
	data[85] = (byte)102;
	data[86] = (byte)-93;
	data[87] = (byte)12;
	data[88] = (byte)-51;
	data[89] = (byte)77;
	data[90] = (byte)-105;
	data[91] = (byte)-76;
	data[92] = (byte)24;
	data[93] = (byte)65;
	data[94] = (byte)122;
	data[95] = (byte)55;
	data[96] = (byte)-90;
	data[97] = (byte)97;
	data[98] = (byte)62;
	data[99] = (byte)-54;
	data[100] = (byte)-9;
	data[101] = (byte)-68;
	data[102] = (byte)-71;
	data[103] = (byte)91;
	data[104] = (byte)96;
	data[105] = (byte)-4;
	data[106] = (byte)38;
	data[107] = (byte)1;
	data[108] = (byte)127;
	data[109] = (byte)-70;
	data[110] = (byte)68;
	data[111] = (byte)-29;
	data[112] = (byte)-22;
	data[113] = (byte)-110;
	data[114] = (byte)-43;
	data[115] = (byte)-23;
	data[116] = (byte)80;
	data[117] = (byte)73;
	data[118] = (byte)4;
	data[119] = (byte)-103;
	data[120] = (byte)22;
	data[121] = (byte)43;
	data[122] = (byte)-98;
	data[123] = (byte)114;
	data[124] = (byte)60;
	data[125] = (byte)-63;
	data[126] = (byte)-58;
	data[127] = (byte)-125;
	data[128] = (byte)34;
	data[129] = (byte)-23;
	data[130] = (byte)3;
	data[131] = (byte)101;
	data[132] = (byte)-21;
	data[133] = (byte)-34;
	data[134] = (byte)124;
	data[135] = (byte)-82;
	data[136] = (byte)117;
	data[137] = (byte)79;
	data[138] = (byte)65;
	data[139] = (byte)-31;
	data[140] = (byte)-72;
	data[141] = (byte)-29;
	data[142] = (byte)-44;
	data[143] = (byte)-127;
	data[144] = (byte)92;
	data[145] = (byte)-20;
	data[146] = (byte)-12;
	data[147] = (byte)72;
	data[148] = (byte)-106;
	data[149] = (byte)94;
	data[150] = (byte)107;
	data[151] = (byte)38;
	data[152] = (byte)-51;
	data[153] = (byte)24;
	data[154] = (byte)-97;
	data[155] = (byte)-105;
	data[156] = (byte)116;
	data[157] = (byte)-7;
	data[158] = (byte)126;
	data[159] = (byte)75;
	data[160] = (byte)-127;
	data[161] = (byte)81;
	data[162] = (byte)-85;
	data[163] = (byte)68;
	data[164] = (byte)21;
	data[165] = (byte)18;
	data[166] = (byte)26;
	data[167] = (byte)-55;
	data[168] = (byte)-103;
	data[169] = (byte)-43;
	data[170] = (byte)10;
	data[171] = (byte)-79;
	data[172] = (byte)-15;
	data[173] = (byte)52;
	data[174] = (byte)-57;
	data[175] = (byte)-107;
	data[176] = (byte)-14;
	data[177] = (byte)-90;
	data[178] = (byte)87;
	data[179] = (byte)-7;
	data[180] = (byte)-114;
	data[181] = (byte)26;
	data[182] = (byte)-53;
	data[183] = (byte)25;
	data[184] = (byte)7;
	data[185] = (byte)-56;
	data[186] = (byte)34;
	data[187] = (byte)120;
	data[188] = (byte)110;
	data[189] = (byte)-110;
	data[190] = (byte)-90;
	data[191] = (byte)112;
	data[192] = (byte)64;
	data[193] = (byte)-110;
	data[194] = (byte)45;
	data[195] = (byte)-114;
	data[196] = (byte)-103;
	data[197] = (byte)-19;
	data[198] = (byte)51;
	data[199] = (byte)-51;
	data[200] = (byte)43;
	data[201] = (byte)121;
	data[202] = (byte)-52;
	data[203] = (byte)-86;
	data[204] = (byte)48;
	data[205] = (byte)-18;
	data[206] = (byte)-92;
	data[207] = (byte)40;
	data[208] = (byte)-116;
	data[209] = (byte)14;
	data[210] = (byte)56;
	data[211] = (byte)11;
	data[212] = (byte)-51;
	data[213] = (byte)95;
	data[214] = (byte)-73;
	data[215] = (byte)-118;
	data[216] = (byte)-64;
	data[217] = (byte)-90;
	data[218] = (byte)-126;
	data[219] = (byte)-116;
	data[220] = (byte)-123;
	data[221] = (byte)75;
	data[222] = (byte)91;
	data[223] = (byte)-47;
	data[224] = (byte)-68;
	data[225] = (byte)74;
	data[226] = (byte)-3;
	data[227] = (byte)42;
	data[228] = (byte)69;
	data[229] = (byte)-45;
	data[230] = (byte)-53;
	data[231] = (byte)84;
	data[232] = (byte)-118;
	data[233] = (byte)-20;
	data[234] = (byte)63;
	data[235] = (byte)-120;
	data[236] = (byte)-38;
	data[237] = (byte)-28;
	data[238] = (byte)-110;
	data[239] = (byte)-41;
	data[240] = (byte)90;
	data[241] = (byte)34;
	data[242] = (byte)55;
	data[243] = (byte)-11;
	data[244] = (byte)-111;
	data[245] = (byte)72;
	data[246] = (byte)-86;
	data[247] = (byte)-94;
	data[248] = (byte)-119;
	data[249] = (byte)11;
	data[250] = (byte)-1;
	data[251] = (byte)-57;
	data[252] = (byte)125;
	data[253] = (byte)-60;
	data[254] = (byte)3;
	data[255] = (byte)35;
	data[256] = (byte)-26;
	data[257] = (byte)33;
	data[258] = (byte)-11;
	data[259] = (byte)75;
	data[260] = (byte)39;
	data[261] = (byte)-86;
	data[262] = (byte)0;
	data[263] = (byte)-69;
	data[264] = (byte)62;
	data[265] = (byte)22;
	data[266] = (byte)-62;
	data[267] = (byte)92;
	data[268] = (byte)-4;
	data[269] = (byte)102;
	data[270] = (byte)-33;
	data[271] = (byte)-37;
	data[272] = (byte)70;
	data[273] = (byte)64;
	data[274] = (byte)-80;
	data[275] = (byte)25;
	data[276] = (byte)127;
	data[277] = (byte)-48;
	data[278] = (byte)-26;
	data[279] = (byte)-103;
	data[280] = (byte)-96;
	data[281] = (byte)60;
	data[282] = (byte)14;
	data[283] = (byte)99;
	data[284] = (byte)-90;
	data[285] = (byte)-54;
	data[286] = (byte)-33;
	data[287] = (byte)18;
	data[288] = (byte)-111;
	data[289] = (byte)-30;
	data[290] = (byte)-90;
	data[291] = (byte)30;
	data[292] = (byte)-13;
	data[293] = (byte)-91;
	data[294] = (byte)125;
	data[295] = (byte)64;
	data[296] = (byte)56;
	data[297] = (byte)-26;
	data[298] = (byte)50;
	data[299] = (byte)-70;
	data[300] = (byte)9;
	data[301] = (byte)64;
	data[302] = (byte)71;
	data[303] = (byte)51;
	data[304] = (byte)5;
	data[305] = (byte)-103;
	data[306] = (byte)-4;
	data[307] = (byte)-33;
	data[308] = (byte)43;
	data[309] = (byte)97;
	data[310] = (byte)74;
	data[311] = (byte)-101;
	data[312] = (byte)116;
	data[313] = (byte)124;
	data[314] = (byte)27;
	data[315] = (byte)107;
	data[316] = (byte)-112;
	data[317] = (byte)61;
	data[318] = (byte)-71;
	data[319] = (byte)-56;
	data[320] = (byte)20;
	data[321] = (byte)-63;
	data[322] = (byte)116;
	data[323] = (byte)-79;
	data[324] = (byte)-126;
	data[325] = (byte)36;
	data[326] = (byte)32;
	data[327] = (byte)99;
	data[328] = (byte)63;
	data[329] = (byte)83;
	data[330] = (byte)-1;
	data[331] = (byte)-102;
	data[332] = (byte)-99;
	data[333] = (byte)35;
	data[334] = (byte)-13;
	data[335] = (byte)77;
	data[336] = (byte)-104;
	data[337] = (byte)45;
	data[338] = (byte)33;
	data[339] = (byte)-72;
	data[340] = (byte)-106;
	data[341] = (byte)-8;
	data[342] = (byte)-21;
	data[343] = (byte)65;
	data[344] = (byte)-87;
	data[345] = (byte)123;
	data[346] = (byte)47;
	data[347] = (byte)108;
	data[348] = (byte)35;
	data[349] = (byte)-28;
	data[350] = (byte)74;
	data[351] = (byte)-109;
	data[352] = (byte)-56;
	data[353] = (byte)45;
	data[354] = (byte)101;
	data[355] = (byte)22;
	data[356] = (byte)-90;
	data[357] = (byte)92;
	data[358] = (byte)90;
	data[359] = (byte)10;
	data[360] = (byte)-105;
	data[361] = (byte)26;
	data[362] = (byte)50;
	data[363] = (byte)45;
	data[364] = (byte)16;
	data[365] = (byte)-73;
	data[366] = (byte)17;
	data[367] = (byte)-77;
	data[368] = (byte)-88;
	data[369] = (byte)119;
	data[370] = (byte)86;
	data[371] = (byte)8;
	data[372] = (byte)93;
	data[373] = (byte)1;
	data[374] = (byte)18;
	data[375] = (byte)-115;
	data[376] = (byte)-125;
	data[377] = (byte)29;
	data[378] = (byte)-45;
	data[379] = (byte)69;
	data[380] = (byte)104;
	data[381] = (byte)-17;
	data[382] = (byte)19;
	data[383] = (byte)-42;
	data[384] = (byte)-81;
	data[385] = (byte)-72;
	data[386] = (byte)36;
	data[387] = (byte)-11;
	data[388] = (byte)-57;
	data[389] = (byte)47;
	data[390] = (byte)10;
	data[391] = (byte)-26;
	data[392] = (byte)-75;
	data[393] = (byte)-42;
	data[394] = (byte)-74;
	data[395] = (byte)39;
	data[396] = (byte)-2;
	data[397] = (byte)49;
	data[398] = (byte)18;
	data[399] = (byte)38;
	data[400] = (byte)-107;
	data[401] = (byte)-19;
	data[402] = (byte)-95;
	data[403] = (byte)44;
	data[404] = (byte)-124;
	data[405] = (byte)75;
	data[406] = (byte)-24;
	data[407] = (byte)-122;
	data[408] = (byte)126;
	data[409] = (byte)-124;
	data[410] = (byte)119;
	data[411] = (byte)84;
	data[412] = (byte)23;
	data[413] = (byte)-1;
	data[414] = (byte)96;
	data[415] = (byte)15;
	data[416] = (byte)-118;
	data[417] = (byte)-128;
	data[418] = (byte)49;
	data[419] = (byte)-123;
	data[420] = (byte)-105;
	data[421] = (byte)-36;
	data[422] = (byte)7;
	data[423] = (byte)-114;
	data[424] = (byte)38;
	data[425] = (byte)32;
	data[426] = (byte)-120;
	data[427] = (byte)48;
	data[428] = (byte)121;
	data[429] = (byte)-58;
	data[430] = (byte)-13;
	data[431] = (byte)78;
	data[432] = (byte)60;
	data[433] = (byte)-46;
	data[434] = (byte)53;
	data[435] = (byte)-13;
	data[436] = (byte)126;
	data[437] = (byte)-67;
	data[438] = (byte)-55;
	data[439] = (byte)94;
	data[440] = (byte)57;
	data[441] = (byte)102;
	data[442] = (byte)6;
	data[443] = (byte)27;
	data[444] = (byte)113;
	data[445] = (byte)77;
	data[446] = (byte)13;
	data[447] = (byte)-33;
	data[448] = (byte)-99;
	data[449] = (byte)6;
	data[450] = (byte)-54;
	data[451] = (byte)-8;
	data[452] = (byte)-35;
	data[453] = (byte)-109;
	data[454] = (byte)-115;
	data[455] = (byte)56;
	data[456] = (byte)-60;
	data[457] = (byte)1;
	data[458] = (byte)63;
	data[459] = (byte)-93;
	data[460] = (byte)-62;
	data[461] = (byte)45;
	data[462] = (byte)-74;
	data[463] = (byte)28;
	data[464] = (byte)-94;
	data[465] = (byte)-68;
	data[466] = (byte)70;
	data[467] = (byte)-65;
	data[468] = (byte)24;
	data[469] = (byte)-42;
	data[470] = (byte)-12;
	data[471] = (byte)65;
	data[472] = (byte)-3;
	data[473] = (byte)-7;
	data[474] = (byte)-65;
	data[475] = (byte)-112;
	data[476] = (byte)-53;
	data[477] = (byte)116;
	data[478] = (byte)-90;
	data[479] = (byte)79;
	data[480] = (byte)-36;
	data[481] = (byte)71;
	data[482] = (byte)-94;
	data[483] = (byte)-34;
	data[484] = (byte)-116;
	data[485] = (byte)-8;
	data[486] = (byte)108;
	data[487] = (byte)46;
	data[488] = (byte)-120;
	data[489] = (byte)43;
	data[490] = (byte)-99;
	data[491] = (byte)-104;
	data[492] = (byte)17;
	data[493] = (byte)-14;
	data[494] = (byte)-29;
	data[495] = (byte)-101;
	data[496] = (byte)-17;
	data[497] = (byte)-107;
	data[498] = (byte)100;
	data[499] = (byte)97;
	data[500] = (byte)-101;
	data[501] = (byte)88;
	data[502] = (byte)-17;
	data[503] = (byte)-101;
	data[504] = (byte)-71;
	data[505] = (byte)-114;
	data[506] = (byte)-62;
	data[507] = (byte)22;
	data[508] = (byte)-30;
	data[509] = (byte)-82;
	data[510] = (byte)59;
	data[511] = (byte)32;
	data[512] = (byte)70;
	data[513] = (byte)26;
	data[514] = (byte)118;
	data[515] = (byte)102;
	data[516] = (byte)-57;
	data[517] = (byte)-66;
	data[518] = (byte)109;
	data[519] = (byte)10;
	data[520] = (byte)74;
	data[521] = (byte)-19;
	data[522] = (byte)-53;
	data[523] = (byte)-118;
	data[524] = (byte)99;
	data[525] = (byte)69;
	data[526] = (byte)64;
	data[527] = (byte)-113;
	data[528] = (byte)32;
	data[529] = (byte)0;
	data[530] = (byte)-71;
	data[531] = (byte)75;
	data[532] = (byte)92;
	data[533] = (byte)-108;
	data[534] = (byte)-14;
	data[535] = (byte)7;
	data[536] = (byte)43;
	data[537] = (byte)34;
	data[538] = (byte)12;
	data[539] = (byte)-68;
	data[540] = (byte)59;
	data[541] = (byte)125;
	data[542] = (byte)88;
	data[543] = (byte)-93;
	data[544] = (byte)-118;
	data[545] = (byte)-99;
	data[546] = (byte)-87;
	data[547] = (byte)-97;
	data[548] = (byte)-58;
	data[549] = (byte)-102;
	data[550] = (byte)-108;
	data[551] = (byte)-15;
	data[552] = (byte)-61;
	data[553] = (byte)-16;
	data[554] = (byte)111;
	data[555] = (byte)22;
	data[556] = (byte)-91;
	data[557] = (byte)71;
	data[558] = (byte)67;
	data[559] = (byte)41;
	data[560] = (byte)-67;
	data[561] = (byte)-37;
	data[562] = (byte)73;
	data[563] = (byte)-17;
	data[564] = (byte)-79;
	data[565] = (byte)52;
	data[566] = (byte)67;
	data[567] = (byte)119;
	data[568] = (byte)-124;
	data[569] = (byte)-99;
	data[570] = (byte)96;
	data[571] = (byte)96;
	data[572] = (byte)0;
	data[573] = (byte)-6;
	data[574] = (byte)49;
	data[575] = (byte)76;
	data[576] = (byte)119;
	data[577] = (byte)-9;
	data[578] = (byte)50;
	data[579] = (byte)-119;
	data[580] = (byte)-51;
	data[581] = (byte)25;
	data[582] = (byte)-98;
	data[583] = (byte)-34;
	data[584] = (byte)0;
	data[585] = (byte)3;
	data[586] = (byte)111;
	data[587] = (byte)-90;
	data[588] = (byte)58;
	data[589] = (byte)83;
	data[590] = (byte)8;
	data[591] = (byte)98;
	data[592] = (byte)66;
	data[593] = (byte)72;
	data[594] = (byte)-69;
	data[595] = (byte)66;
	data[596] = (byte)-23;
	data[597] = (byte)75;
	data[598] = (byte)-1;
	data[599] = (byte)8;
	data[600] = (byte)-63;
	data[601] = (byte)-21;
	data[602] = (byte)-52;
	data[603] = (byte)-77;
	data[604] = (byte)90;
	data[605] = (byte)-6;
	data[606] = (byte)-64;
	data[607] = (byte)31;
	data[608] = (byte)57;
	data[609] = (byte)-8;
	data[610] = (byte)118;
	data[611] = (byte)-50;
	data[612] = (byte)47;
	data[613] = (byte)63;
	data[614] = (byte)-56;
	data[615] = (byte)-111;
	data[616] = (byte)-72;
	data[617] = (byte)-100;
	data[618] = (byte)-83;
	data[619] = (byte)-70;
	data[620] = (byte)-70;
	data[621] = (byte)29;
	data[622] = (byte)118;
	data[623] = (byte)-7;
	data[624] = (byte)-68;
	data[625] = (byte)124;
	data[626] = (byte)63;
	data[627] = (byte)-59;
	data[628] = (byte)-25;
	data[629] = (byte)52;
	data[630] = (byte)92;
	data[631] = (byte)52;
	data[632] = (byte)87;
	data[633] = (byte)-83;
	data[634] = (byte)36;
	data[635] = (byte)-89;
	data[636] = (byte)-22;
	data[637] = (byte)-76;
	data[638] = (byte)23;
	data[639] = (byte)42;
	data[640] = (byte)74;
	data[641] = (byte)-101;
	data[642] = (byte)20;
	data[643] = (byte)12;
	data[644] = (byte)-2;
	data[645] = (byte)72;
	data[646] = (byte)14;
	data[647] = (byte)-58;
	data[648] = (byte)21;
	data[649] = (byte)89;
	data[650] = (byte)-53;
	data[651] = (byte)-26;
	data[652] = (byte)-66;
	data[653] = (byte)-90;
	data[654] = (byte)119;
	data[655] = (byte)-102;
	data[656] = (byte)46;
	data[657] = (byte)-29;
	data[658] = (byte)105;
	data[659] = (byte)-90;
	data[660] = (byte)125;
	data[661] = (byte)108;
	data[662] = (byte)-103;
	data[663] = (byte)26;
	data[664] = (byte)-84;
	data[665] = (byte)12;
	data[666] = (byte)-1;
	data[667] = (byte)61;
	data[668] = (byte)-7;
	data[669] = (byte)123;
	data[670] = (byte)56;
	data[671] = (byte)-26;
	data[672] = (byte)-48;
	data[673] = (byte)80;
	data[674] = (byte)101;
	data[675] = (byte)26;
	data[676] = (byte)120;
	data[677] = (byte)-94;
	data[678] = (byte)-57;
	data[679] = (byte)-29;
	data[680] = (byte)-118;
	data[681] = (byte)111;
	data[682] = (byte)37;
	data[683] = (byte)-61;
	data[684] = (byte)46;
	data[685] = (byte)-40;
	data[686] = (byte)-31;
	data[687] = (byte)-76;
	data[688] = (byte)105;
	data[689] = (byte)-127;
	data[690] = (byte)-75;
	data[691] = (byte)-94;
	data[692] = (byte)77;
	data[693] = (byte)86;
	data[694] = (byte)-114;
	data[695] = (byte)37;
	data[696] = (byte)104;
	data[697] = (byte)-22;
	data[698] = (byte)34;
	data[699] = (byte)41;
	data[700] = (byte)82;
	data[701] = (byte)-69;
	data[702] = (byte)-4;
	data[703] = (byte)46;
	data[704] = (byte)-29;
	data[705] = (byte)81;
	data[706] = (byte)-87;
	data[707] = (byte)-87;
	data[708] = (byte)124;
	data[709] = (byte)105;
	data[710] = (byte)-110;
	data[711] = (byte)-8;
	data[712] = (byte)89;
	data[713] = (byte)-100;
	data[714] = (byte)-124;
	data[715] = (byte)-121;
	data[716] = (byte)48;
	data[717] = (byte)-60;
	data[718] = (byte)-41;
	data[719] = (byte)-58;
	data[720] = (byte)-62;
	data[721] = (byte)100;
	data[722] = (byte)-75;
	data[723] = (byte)20;
	data[724] = (byte)-126;
	data[725] = (byte)-92;
	data[726] = (byte)-97;
	data[727] = (byte)-11;
	data[728] = (byte)-15;
	data[729] = (byte)-20;
	data[730] = (byte)115;
	data[731] = (byte)-56;
	data[732] = (byte)17;
	data[733] = (byte)2;
	data[734] = (byte)36;
	data[735] = (byte)-58;
	data[736] = (byte)71;
	data[737] = (byte)-4;
	data[738] = (byte)-92;
	data[739] = (byte)-70;
	data[740] = (byte)62;
	data[741] = (byte)-4;
	data[742] = (byte)-98;
	data[743] = (byte)-1;
	data[744] = (byte)52;
	data[745] = (byte)-49;
	data[746] = (byte)124;
	data[747] = (byte)-68;
	data[748] = (byte)54;
	data[749] = (byte)22;
	data[750] = (byte)-43;
	data[751] = (byte)50;
	data[752] = (byte)86;
	data[753] = (byte)-127;
	data[754] = (byte)54;
	data[755] = (byte)51;
	data[756] = (byte)-14;
	data[757] = (byte)-82;
	data[758] = (byte)35;
	data[759] = (byte)-7;
	data[760] = (byte)20;
	data[761] = (byte)-6;
	data[762] = (byte)16;
	data[763] = (byte)-18;
	data[764] = (byte)57;
	data[765] = (byte)52;
	data[766] = (byte)55;
	data[767] = (byte)51;
	data[768] = (byte)-27;
	data[769] = (byte)-74;
	data[770] = (byte)-6;
	data[771] = (byte)-109;
	data[772] = (byte)3;
	data[773] = (byte)-117;
	data[774] = (byte)-17;
	data[775] = (byte)-97;
	data[776] = (byte)-79;
	data[777] = (byte)109;
	data[778] = (byte)37;
	data[779] = (byte)110;
	data[780] = (byte)-9;
	data[781] = (byte)86;
	data[782] = (byte)117;
	data[783] = (byte)100;
	data[784] = (byte)-48;
	data[785] = (byte)-22;
	data[786] = (byte)38;
	data[787] = (byte)-16;
	data[788] = (byte)-20;
	data[789] = (byte)127;
	data[790] = (byte)31;
	data[791] = (byte)85;
	data[792] = (byte)19;
	data[793] = (byte)122;
	data[794] = (byte)-64;
	data[795] = (byte)58;
	data[796] = (byte)-68;
	data[797] = (byte)-100;
	data[798] = (byte)15;
	data[799] = (byte)-105;
	data[800] = (byte)-24;
	data[801] = (byte)-127;
	data[802] = (byte)-117;
	data[803] = (byte)89;
	data[804] = (byte)48;
	data[805] = (byte)62;
	data[806] = (byte)-117;
	data[807] = (byte)34;
	data[808] = (byte)80;
	data[809] = (byte)-22;
	data[810] = (byte)-32;
	data[811] = (byte)1;
	data[812] = (byte)54;
	data[813] = (byte)-9;
	data[814] = (byte)-27;
	data[815] = (byte)84;
	data[816] = (byte)122;
	data[817] = (byte)97;
	data[818] = (byte)40;
	data[819] = (byte)-105;
	data[820] = (byte)-43;
	data[821] = (byte)-117;
	data[822] = (byte)17;
	data[823] = (byte)16;
	data[824] = (byte)-10;
	data[825] = (byte)-114;
	data[826] = (byte)-121;
	data[827] = (byte)62;
	data[828] = (byte)20;
	data[829] = (byte)42;
	data[830] = (byte)47;
	data[831] = (byte)-59;
	data[832] = (byte)56;
	data[833] = (byte)-73;
	data[834] = (byte)111;
	data[835] = (byte)125;
	data[836] = (byte)-5;
	data[837] = (byte)-1;
	data[838] = (byte)-99;
	data[839] = (byte)-57;
	data[840] = (byte)-6;
	data[841] = (byte)98;
	data[842] = (byte)-16;
	data[843] = (byte)76;
	data[844] = (byte)119;
	data[845] = (byte)85;
	data[846] = (byte)11;
	data[847] = (byte)-98;
	data[848] = (byte)-66;
	data[849] = (byte)-91;
	data[850] = (byte)-80;
	data[851] = (byte)-125;
	data[852] = (byte)-114;
	data[853] = (byte)-105;
	data[854] = (byte)29;
	data[855] = (byte)76;
	data[856] = (byte)-86;
	data[857] = (byte)102;
	data[858] = (byte)115;
	data[859] = (byte)62;
	data[860] = (byte)7;
	data[861] = (byte)98;
	data[862] = (byte)-43;
	data[863] = (byte)-17;
	data[864] = (byte)-25;
	data[865] = (byte)-81;
	data[866] = (byte)-23;
	data[867] = (byte)0;
	data[868] = (byte)-28;
	data[869] = (byte)-105;
	data[870] = (byte)117;
	data[871] = (byte)-6;
	data[872] = (byte)24;
	data[873] = (byte)11;
	data[874] = (byte)-43;
	data[875] = (byte)100;
	data[876] = (byte)62;
	data[877] = (byte)-48;
	data[878] = (byte)-121;
	data[879] = (byte)96;
	data[880] = (byte)-42;
	data[881] = (byte)-39;
	data[882] = (byte)20;
	data[883] = (byte)-38;
	data[884] = (byte)-83;
	data[885] = (byte)94;
	data[886] = (byte)19;
	data[887] = (byte)44;
	data[888] = (byte)-89;
	data[889] = (byte)-34;
	data[890] = (byte)-93;
	data[891] = (byte)57;
	data[892] = (byte)-109;
	data[893] = (byte)122;
	data[894] = (byte)51;
	data[895] = (byte)-112;
	data[896] = (byte)-109;
	data[897] = (byte)10;
	data[898] = (byte)112;
	data[899] = (byte)15;
	data[900] = (byte)23;
	data[901] = (byte)-99;
	data[902] = (byte)96;
	data[903] = (byte)89;
	data[904] = (byte)-20;
	data[905] = (byte)119;
	data[906] = (byte)-2;
	data[907] = (byte)63;
	data[908] = (byte)4;
	data[909] = (byte)-62;
	data[910] = (byte)13;
	data[911] = (byte)-117;
	data[912] = (byte)-110;
	data[913] = (byte)102;
	data[914] = (byte)-4;
	data[915] = (byte)41;
	data[916] = (byte)-109;
	data[917] = (byte)-20;
	data[918] = (byte)69;
	data[919] = (byte)-10;
	data[920] = (byte)-105;
	data[921] = (byte)73;
	data[922] = (byte)-5;
	data[923] = (byte)66;
	data[924] = (byte)43;
	data[925] = (byte)76;
	data[926] = (byte)-27;
	data[927] = (byte)-126;
	data[928] = (byte)-70;
	data[929] = (byte)124;
	data[930] = (byte)124;
	data[931] = (byte)47;
	data[932] = (byte)90;
	data[933] = (byte)-54;
	data[934] = (byte)-112;
	data[935] = (byte)37;
	data[936] = (byte)38;
	data[937] = (byte)-127;
	data[938] = (byte)10;
	data[939] = (byte)-75;
	data[940] = (byte)117;
	data[941] = (byte)16;
	data[942] = (byte)85;
	data[943] = (byte)-58;
	data[944] = (byte)66;
	data[945] = (byte)-126;
	data[946] = (byte)104;
	data[947] = (byte)-58;
	data[948] = (byte)-50;
	data[949] = (byte)62;
	data[950] = (byte)-45;
	data[951] = (byte)-47;
	data[952] = (byte)-85;
	data[953] = (byte)47;
	data[954] = (byte)109;
	data[955] = (byte)13;
	data[956] = (byte)-62;
	data[957] = (byte)95;
	data[958] = (byte)56;
	data[959] = (byte)-1;
	data[960] = (byte)116;
	data[961] = (byte)-88;
	data[962] = (byte)8;
	data[963] = (byte)-20;
	data[964] = (byte)42;
	data[965] = (byte)48;
	data[966] = (byte)-79;
	data[967] = (byte)4;
	data[968] = (byte)-27;
	data[969] = (byte)105;
	data[970] = (byte)-111;
	data[971] = (byte)127;
	data[972] = (byte)63;
	data[973] = (byte)-105;
	data[974] = (byte)-45;
	data[975] = (byte)60;
	data[976] = (byte)-12;
	data[977] = (byte)34;
	data[978] = (byte)18;
	data[979] = (byte)-40;
	data[980] = (byte)-104;
	data[981] = (byte)48;
	data[982] = (byte)-99;
	data[983] = (byte)113;
	data[984] = (byte)61;
	data[985] = (byte)52;
	data[986] = (byte)87;
	data[987] = (byte)-91;
	data[988] = (byte)-26;
	data[989] = (byte)118;
	data[990] = (byte)-32;
	data[991] = (byte)-64;
	data[992] = (byte)-6;
	data[993] = (byte)71;
	data[994] = (byte)41;
	data[995] = (byte)52;
	data[996] = (byte)105;
	data[997] = (byte)107;
	data[998] = (byte)31;
	data[999] = (byte)-88;
	data[1000] = (byte)-66;
	data[1001] = (byte)-21;
	data[1002] = (byte)-40;
	data[1003] = (byte)4;
	data[1004] = (byte)-68;
	data[1005] = (byte)-106;
	data[1006] = (byte)12;
	data[1007] = (byte)-5;
	data[1008] = (byte)-70;
	data[1009] = (byte)-68;
	data[1010] = (byte)-10;
	data[1011] = (byte)-31;
	data[1012] = (byte)114;
	data[1013] = (byte)-70;
	data[1014] = (byte)93;
	data[1015] = (byte)23;
	data[1016] = (byte)-33;
	data[1017] = (byte)121;
	data[1018] = (byte)-4;
	data[1019] = (byte)-18;
	data[1020] = (byte)-96;
	data[1021] = (byte)16;
	data[1022] = (byte)9;
	data[1023] = (byte)5;
	data[1024] = (byte)-1;
	data[1025] = (byte)57;
	data[1026] = (byte)123;
	data[1027] = (byte)-38;
	data[1028] = (byte)-10;
	data[1029] = (byte)118;
	data[1030] = (byte)44;
	data[1031] = (byte)-89;
	data[1032] = (byte)-127;
	data[1033] = (byte)24;
	data[1034] = (byte)10;
	data[1035] = (byte)-45;
	data[1036] = (byte)20;
	data[1037] = (byte)42;
	data[1038] = (byte)-126;
	data[1039] = (byte)28;
	data[1040] = (byte)-96;
	data[1041] = (byte)-127;
	data[1042] = (byte)31;
	data[1043] = (byte)-50;
	data[1044] = (byte)-94;
	data[1045] = (byte)61;
	data[1046] = (byte)-46;
	data[1047] = (byte)-102;
	data[1048] = (byte)-127;
	data[1049] = (byte)-83;
	data[1050] = (byte)-39;
	data[1051] = (byte)-117;
	data[1052] = (byte)106;
	data[1053] = (byte)95;
	data[1054] = (byte)42;
	data[1055] = (byte)-99;
	data[1056] = (byte)39;
	data[1057] = (byte)31;
	data[1058] = (byte)94;
	data[1059] = (byte)-11;
	data[1060] = (byte)28;
	data[1061] = (byte)-14;
	data[1062] = (byte)39;
	data[1063] = (byte)34;
	data[1064] = (byte)-21;
	data[1065] = (byte)109;
	data[1066] = (byte)2;
	data[1067] = (byte)-35;
	data[1068] = (byte)94;
	data[1069] = (byte)5;
	data[1070] = (byte)-37;
	data[1071] = (byte)101;
	data[1072] = (byte)-67;
	data[1073] = (byte)-11;
	data[1074] = (byte)97;
	data[1075] = (byte)89;
	data[1076] = (byte)-70;
	data[1077] = (byte)93;
	data[1078] = (byte)55;
	data[1079] = (byte)-40;
	data[1080] = (byte)6;
	data[1081] = (byte)18;
	data[1082] = (byte)89;
	data[1083] = (byte)-67;
	data[1084] = (byte)102;
	data[1085] = (byte)68;
	data[1086] = (byte)-105;
	data[1087] = (byte)53;
	data[1088] = (byte)-53;
	data[1089] = (byte)73;
	data[1090] = (byte)-98;
	data[1091] = (byte)-61;
	data[1092] = (byte)-9;
	data[1093] = (byte)-9;
	data[1094] = (byte)56;
	data[1095] = (byte)-32;
	data[1096] = (byte)76;
	data[1097] = (byte)17;
	data[1098] = (byte)99;
	data[1099] = (byte)-11;
	data[1100] = (byte)15;
	data[1101] = (byte)-7;
	data[1102] = (byte)-9;
	data[1103] = (byte)106;
	data[1104] = (byte)13;
	data[1105] = (byte)94;
	data[1106] = (byte)-126;
	data[1107] = (byte)-64;
	data[1108] = (byte)-119;
	data[1109] = (byte)101;
	data[1110] = (byte)17;
	data[1111] = (byte)-33;
	data[1112] = (byte)-41;
	data[1113] = (byte)-123;
	data[1114] = (byte)44;
	data[1115] = (byte)32;
	data[1116] = (byte)-20;
	data[1117] = (byte)-117;
	data[1118] = (byte)-52;
	data[1119] = (byte)26;
	data[1120] = (byte)-22;
	data[1121] = (byte)-9;
	data[1122] = (byte)-72;
	data[1123] = (byte)24;
	data[1124] = (byte)-57;
	data[1125] = (byte)2;
	data[1126] = (byte)-14;
	data[1127] = (byte)-101;
	data[1128] = (byte)-44;
	data[1129] = (byte)59;
	data[1130] = (byte)-35;
	data[1131] = (byte)-103;
	data[1132] = (byte)-4;
	data[1133] = (byte)-71;
	data[1134] = (byte)49;
	data[1135] = (byte)123;
	data[1136] = (byte)91;
	data[1137] = (byte)114;
	data[1138] = (byte)34;
	data[1139] = (byte)103;
	data[1140] = (byte)67;
	data[1141] = (byte)-14;
	data[1142] = (byte)94;
	data[1143] = (byte)-118;
	data[1144] = (byte)118;
	data[1145] = (byte)-67;
	data[1146] = (byte)89;
	data[1147] = (byte)62;
	data[1148] = (byte)49;
	data[1149] = (byte)73;
	data[1150] = (byte)118;
	data[1151] = (byte)-58;
	data[1152] = (byte)-48;
	data[1153] = (byte)-60;
	data[1154] = (byte)86;
	data[1155] = (byte)70;
	data[1156] = (byte)-83;
	data[1157] = (byte)-63;
	data[1158] = (byte)-125;
	data[1159] = (byte)-112;
	data[1160] = (byte)61;
	data[1161] = (byte)-5;
	data[1162] = (byte)-92;
	data[1163] = (byte)-64;
	data[1164] = (byte)70;
	data[1165] = (byte)-26;
	data[1166] = (byte)114;
	data[1167] = (byte)68;
	data[1168] = (byte)94;
	data[1169] = (byte)-16;
	data[1170] = (byte)0;
	data[1171] = (byte)-23;
	data[1172] = (byte)17;
	data[1173] = (byte)-122;
	data[1174] = (byte)-87;
	data[1175] = (byte)76;
	data[1176] = (byte)109;
	data[1177] = (byte)87;
	data[1178] = (byte)13;
	data[1179] = (byte)50;
	data[1180] = (byte)48;
	data[1181] = (byte)57;
	data[1182] = (byte)-37;
	data[1183] = (byte)81;
	data[1184] = (byte)123;
	data[1185] = (byte)68;
	data[1186] = (byte)2;
	data[1187] = (byte)-61;
	data[1188] = (byte)-18;
	data[1189] = (byte)-84;
	data[1190] = (byte)82;
	data[1191] = (byte)-74;
	data[1192] = (byte)105;
	data[1193] = (byte)-111;
	data[1194] = (byte)-6;
	data[1195] = (byte)-121;
	data[1196] = (byte)-18;
	data[1197] = (byte)-104;
	data[1198] = (byte)-32;
	data[1199] = (byte)125;
	data[1200] = (byte)8;
	data[1201] = (byte)48;
	data[1202] = (byte)-23;
	data[1203] = (byte)-42;
	data[1204] = (byte)63;
	data[1205] = (byte)65;
	data[1206] = (byte)80;
	data[1207] = (byte)34;
	data[1208] = (byte)45;
	data[1209] = (byte)-99;
	data[1210] = (byte)-7;
	data[1211] = (byte)-88;
	data[1212] = (byte)-45;
	data[1213] = (byte)111;
	data[1214] = (byte)15;
	data[1215] = (byte)119;
	data[1216] = (byte)-49;
	data[1217] = (byte)-55;
	data[1218] = (byte)-102;
	data[1219] = (byte)2;
	data[1220] = (byte)-114;
	data[1221] = (byte)41;
	data[1222] = (byte)26;
	data[1223] = (byte)80;
	data[1224] = (byte)-9;
	data[1225] = (byte)-116;
	data[1226] = (byte)-53;
	data[1227] = (byte)35;
	data[1228] = (byte)-104;
	data[1229] = (byte)120;
	data[1230] = (byte)8;
	data[1231] = (byte)10;
	data[1232] = (byte)-70;
	data[1233] = (byte)-65;
	data[1234] = (byte)126;
	data[1235] = (byte)10;
	data[1236] = (byte)9;
	data[1237] = (byte)115;
	data[1238] = (byte)7;
	data[1239] = (byte)-51;
	data[1240] = (byte)5;
	data[1241] = (byte)101;
	data[1242] = (byte)-104;
	data[1243] = (byte)-47;
	data[1244] = (byte)0;
	data[1245] = (byte)85;
	data[1246] = (byte)107;
	data[1247] = (byte)-126;
	data[1248] = (byte)-34;
	data[1249] = (byte)19;
	data[1250] = (byte)97;
	data[1251] = (byte)87;
	data[1252] = (byte)-112;
	data[1253] = (byte)-95;
	data[1254] = (byte)-125;
	data[1255] = (byte)25;
	data[1256] = (byte)96;
	data[1257] = (byte)109;
	data[1258] = (byte)-62;
	data[1259] = (byte)33;
	data[1260] = (byte)-41;
	data[1261] = (byte)-97;
	data[1262] = (byte)21;
	data[1263] = (byte)127;
	data[1264] = (byte)3;
	data[1265] = (byte)70;
	data[1266] = (byte)66;
	data[1267] = (byte)-85;
	data[1268] = (byte)45;
	data[1269] = (byte)75;
	data[1270] = (byte)63;
	data[1271] = (byte)3;
	data[1272] = (byte)68;
	data[1273] = (byte)33;
	data[1274] = (byte)85;
	data[1275] = (byte)-49;
	data[1276] = (byte)-17;
	data[1277] = (byte)-21;
	data[1278] = (byte)-65;
	data[1279] = (byte)65;
	data[1280] = (byte)-8;
	data[1281] = (byte)-87;
	data[1282] = (byte)-53;
	data[1283] = (byte)83;
	data[1284] = (byte)-104;
	data[1285] = (byte)3;
	data[1286] = (byte)5;
	data[1287] = (byte)34;
	data[1288] = (byte)-38;
	data[1289] = (byte)-2;
	data[1290] = (byte)-46;
	data[1291] = (byte)89;
	data[1292] = (byte)117;
	data[1293] = (byte)-23;
	data[1294] = (byte)64;
	data[1295] = (byte)-41;
	data[1296] = (byte)-91;
	data[1297] = (byte)51;
	data[1298] = (byte)74;
	data[1299] = (byte)-2;
	data[1300] = (byte)-97;
	data[1301] = (byte)122;
	data[1302] = (byte)94;
	data[1303] = (byte)-65;
	data[1304] = (byte)-77;
	data[1305] = (byte)-17;
	data[1306] = (byte)98;
	data[1307] = (byte)65;
	data[1308] = (byte)-27;
	data[1309] = (byte)-12;
	data[1310] = (byte)13;
	data[1311] = (byte)39;
	data[1312] = (byte)64;
	data[1313] = (byte)-1;
	data[1314] = (byte)66;
	data[1315] = (byte)-44;
	data[1316] = (byte)-11;
	data[1317] = (byte)-79;
	data[1318] = (byte)-103;
	data[1319] = (byte)-2;
	data[1320] = (byte)-98;
	data[1321] = (byte)15;
	data[1322] = (byte)73;
	data[1323] = (byte)30;
	data[1324] = (byte)-51;
	data[1325] = (byte)31;
	data[1326] = (byte)10;
	data[1327] = (byte)49;
	data[1328] = (byte)-53;
	data[1329] = (byte)-74;
	data[1330] = (byte)-11;
	data[1331] = (byte)100;
	data[1332] = (byte)0;
	data[1333] = (byte)-29;
	data[1334] = (byte)17;
	data[1335] = (byte)-98;
	data[1336] = (byte)-24;
	data[1337] = (byte)49;
	data[1338] = (byte)-42;
	data[1339] = (byte)100;
	data[1340] = (byte)23;
	data[1341] = (byte)10;
	data[1342] = (byte)-91;
	data[1343] = (byte)-30;
	data[1344] = (byte)-97;
	data[1345] = (byte)112;
	data[1346] = (byte)50;
	data[1347] = (byte)-95;
	data[1348] = (byte)-43;
	data[1349] = (byte)40;
	data[1350] = (byte)63;
	data[1351] = (byte)-24;
	data[1352] = (byte)9;
	data[1353] = (byte)39;
	data[1354] = (byte)74;
	data[1355] = (byte)109;
	data[1356] = (byte)17;
	data[1357] = (byte)-55;
	data[1358] = (byte)-106;
	data[1359] = (byte)54;
	data[1360] = (byte)113;
	data[1361] = (byte)40;
	data[1362] = (byte)-19;
	data[1363] = (byte)-16;
	data[1364] = (byte)-33;
	data[1365] = (byte)-39;
	data[1366] = (byte)-47;
	data[1367] = (byte)-47;
	data[1368] = (byte)-96;
	data[1369] = (byte)69;
	data[1370] = (byte)-96;
	data[1371] = (byte)26;
	data[1372] = (byte)-20;
	data[1373] = (byte)111;
	data[1374] = (byte)51;
	data[1375] = (byte)73;
	data[1376] = (byte)-85;
	data[1377] = (byte)115;
	data[1378] = (byte)-59;
	data[1379] = (byte)-54;
	data[1380] = (byte)-84;
	data[1381] = (byte)-59;
	data[1382] = (byte)-42;
	data[1383] = (byte)-64;
	data[1384] = (byte)5;
	data[1385] = (byte)70;
	data[1386] = (byte)61;
	data[1387] = (byte)29;
	data[1388] = (byte)-8;
	data[1389] = (byte)-11;
	data[1390] = (byte)74;
	data[1391] = (byte)64;
	data[1392] = (byte)-103;
	data[1393] = (byte)-77;
	data[1394] = (byte)37;
	data[1395] = (byte)30;
	data[1396] = (byte)-127;
	data[1397] = (byte)109;
	data[1398] = (byte)-19;
	data[1399] = (byte)125;
	data[1400] = (byte)113;
	data[1401] = (byte)12;
	data[1402] = (byte)-78;
	data[1403] = (byte)-121;
	data[1404] = (byte)9;
	data[1405] = (byte)56;
	data[1406] = (byte)-33;
	data[1407] = (byte)-81;
	data[1408] = (byte)-39;
	data[1409] = (byte)116;
	data[1410] = (byte)-101;
	data[1411] = (byte)93;
	data[1412] = (byte)11;
	data[1413] = (byte)-35;
	data[1414] = (byte)-7;
	data[1415] = (byte)-55;
	data[1416] = (byte)-96;
	data[1417] = (byte)72;
	data[1418] = (byte)122;
	data[1419] = (byte)117;
	data[1420] = (byte)26;
	data[1421] = (byte)-18;
	data[1422] = (byte)-70;
	data[1423] = (byte)49;
	data[1424] = (byte)-59;
	data[1425] = (byte)111;
	data[1426] = (byte)85;
	data[1427] = (byte)-82;
	data[1428] = (byte)-40;
	data[1429] = (byte)70;
	data[1430] = (byte)-33;
	data[1431] = (byte)-29;
	data[1432] = (byte)-74;
	data[1433] = (byte)-54;
	data[1434] = (byte)-36;
	data[1435] = (byte)39;
	data[1436] = (byte)56;
	data[1437] = (byte)28;
	data[1438] = (byte)-89;
	data[1439] = (byte)34;
	data[1440] = (byte)12;
	data[1441] = (byte)37;
	data[1442] = (byte)-120;
	data[1443] = (byte)-112;
	data[1444] = (byte)-73;
	data[1445] = (byte)-46;
	data[1446] = (byte)-85;
	data[1447] = (byte)-128;
	data[1448] = (byte)95;
	data[1449] = (byte)-67;
	data[1450] = (byte)68;
	data[1451] = (byte)113;
	data[1452] = (byte)96;
	data[1453] = (byte)-64;
	data[1454] = (byte)93;
	data[1455] = (byte)-74;
	data[1456] = (byte)-57;
	data[1457] = (byte)7;
	data[1458] = (byte)13;
	data[1459] = (byte)-100;
	data[1460] = (byte)-124;
	data[1461] = (byte)-70;
	data[1462] = (byte)-5;
	data[1463] = (byte)-2;
	data[1464] = (byte)-30;
	data[1465] = (byte)-104;
	data[1466] = (byte)17;
	data[1467] = (byte)-120;
	data[1468] = (byte)56;
	data[1469] = (byte)98;
	data[1470] = (byte)-30;
	data[1471] = (byte)-45;
	data[1472] = (byte)-51;
	data[1473] = (byte)56;
	data[1474] = (byte)91;
	data[1475] = (byte)117;
	data[1476] = (byte)-109;
	data[1477] = (byte)-120;
	data[1478] = (byte)-37;
	data[1479] = (byte)-114;
	data[1480] = (byte)66;
	data[1481] = (byte)-53;
	data[1482] = (byte)56;
	data[1483] = (byte)-118;
	data[1484] = (byte)-4;
	data[1485] = (byte)-126;
	data[1486] = (byte)-50;
	data[1487] = (byte)-112;
	data[1488] = (byte)8;
	data[1489] = (byte)-91;
	data[1490] = (byte)-110;
	data[1491] = (byte)-81;
	data[1492] = (byte)-128;
	data[1493] = (byte)-119;
	data[1494] = (byte)3;
	data[1495] = (byte)80;
	data[1496] = (byte)11;
	data[1497] = (byte)38;
	data[1498] = (byte)-34;
	data[1499] = (byte)94;
	data[1500] = (byte)102;
	data[1501] = (byte)62;
	data[1502] = (byte)-106;
	data[1503] = (byte)34;
	data[1504] = (byte)-103;
	data[1505] = (byte)-6;
	data[1506] = (byte)-11;
	data[1507] = (byte)-87;
	data[1508] = (byte)89;
	data[1509] = (byte)-28;
	data[1510] = (byte)15;
	data[1511] = (byte)29;
	data[1512] = (byte)-22;
	data[1513] = (byte)-82;
	data[1514] = (byte)20;
	data[1515] = (byte)0;
	data[1516] = (byte)80;
	data[1517] = (byte)-27;
	data[1518] = (byte)6;
	data[1519] = (byte)32;
	data[1520] = (byte)111;
	data[1521] = (byte)26;
	data[1522] = (byte)102;
	data[1523] = (byte)-14;
	data[1524] = (byte)-31;
	data[1525] = (byte)9;
	data[1526] = (byte)-114;
	data[1527] = (byte)-123;
	data[1528] = (byte)94;
	data[1529] = (byte)-12;
	data[1530] = (byte)-118;
	data[1531] = (byte)62;
	data[1532] = (byte)108;
	data[1533] = (byte)53;
	data[1534] = (byte)33;
	data[1535] = (byte)65;
	data[1536] = (byte)-82;
	data[1537] = (byte)-31;
	data[1538] = (byte)-62;
	data[1539] = (byte)-111;
	data[1540] = (byte)-47;
	data[1541] = (byte)-86;
	data[1542] = (byte)-41;
	data[1543] = (byte)123;
	data[1544] = (byte)-61;
	data[1545] = (byte)39;
	data[1546] = (byte)-72;
	data[1547] = (byte)-54;
	data[1548] = (byte)-17;
	data[1549] = (byte)-79;
	data[1550] = (byte)62;
	data[1551] = (byte)50;
	data[1552] = (byte)-104;
	data[1553] = (byte)22;
	data[1554] = (byte)75;
	data[1555] = (byte)-74;
	data[1556] = (byte)30;
	data[1557] = (byte)-96;
	data[1558] = (byte)-11;
	data[1559] = (byte)-39;
	data[1560] = (byte)-82;
	data[1561] = (byte)-44;
	data[1562] = (byte)-84;
	data[1563] = (byte)46;
	data[1564] = (byte)-63;
	data[1565] = (byte)8;
	data[1566] = (byte)-4;
	data[1567] = (byte)74;
	data[1568] = (byte)-76;
	data[1569] = (byte)115;
	data[1570] = (byte)109;
	data[1571] = (byte)67;
	data[1572] = (byte)42;
	data[1573] = (byte)104;
	data[1574] = (byte)-17;
	data[1575] = (byte)68;
	data[1576] = (byte)-11;
	data[1577] = (byte)108;
	data[1578] = (byte)23;
	data[1579] = (byte)-74;
	data[1580] = (byte)-111;
	data[1581] = (byte)-60;
	data[1582] = (byte)-121;
	data[1583] = (byte)74;
	data[1584] = (byte)-117;
	data[1585] = (byte)-58;
	data[1586] = (byte)50;
	data[1587] = (byte)71;
	data[1588] = (byte)67;
	data[1589] = (byte)106;
	data[1590] = (byte)124;
	data[1591] = (byte)8;
	data[1592] = (byte)-71;
	data[1593] = (byte)75;
	data[1594] = (byte)-2;
	data[1595] = (byte)109;
	data[1596] = (byte)6;
	data[1597] = (byte)-126;
	data[1598] = (byte)-64;
	data[1599] = (byte)-120;
	data[1600] = (byte)-97;
	data[1601] = (byte)109;
	data[1602] = (byte)29;
	data[1603] = (byte)8;
	data[1604] = (byte)123;
	data[1605] = (byte)14;
	data[1606] = (byte)60;
	data[1607] = (byte)-125;
	data[1608] = (byte)-70;
	data[1609] = (byte)5;
	data[1610] = (byte)126;
	data[1611] = (byte)23;
	data[1612] = (byte)-121;
	data[1613] = (byte)123;
	data[1614] = (byte)36;
	data[1615] = (byte)-110;
	data[1616] = (byte)-86;
	data[1617] = (byte)70;
	data[1618] = (byte)103;
	data[1619] = (byte)2;
	data[1620] = (byte)34;
	data[1621] = (byte)-82;
	data[1622] = (byte)-96;
	data[1623] = (byte)-30;
	data[1624] = (byte)-109;
	data[1625] = (byte)-82;
	data[1626] = (byte)-27;
	data[1627] = (byte)23;
	data[1628] = (byte)-115;
	data[1629] = (byte)-94;
	data[1630] = (byte)-97;
	data[1631] = (byte)-6;
	data[1632] = (byte)82;
	data[1633] = (byte)-26;
	data[1634] = (byte)54;
	data[1635] = (byte)67;
	data[1636] = (byte)-15;
	data[1637] = (byte)100;
	data[1638] = (byte)-15;
	data[1639] = (byte)-83;
	data[1640] = (byte)35;
	data[1641] = (byte)37;
	data[1642] = (byte)45;
	data[1643] = (byte)17;
	data[1644] = (byte)-3;
	data[1645] = (byte)3;
	data[1646] = (byte)49;
	data[1647] = (byte)-4;
	data[1648] = (byte)96;
	data[1649] = (byte)-118;
	data[1650] = (byte)-106;
	data[1651] = (byte)-41;
	data[1652] = (byte)30;
	data[1653] = (byte)28;
	data[1654] = (byte)79;
	data[1655] = (byte)116;
	data[1656] = (byte)-38;
	data[1657] = (byte)51;
	data[1658] = (byte)32;
	data[1659] = (byte)76;
	data[1660] = (byte)117;
	data[1661] = (byte)-34;
	data[1662] = (byte)120;
	data[1663] = (byte)-121;
	data[1664] = (byte)39;
	data[1665] = (byte)6;
	data[1666] = (byte)43;
	data[1667] = (byte)-43;
	data[1668] = (byte)-29;
	data[1669] = (byte)-65;
	data[1670] = (byte)-14;
	data[1671] = (byte)52;
	data[1672] = (byte)-112;
	data[1673] = (byte)122;
	data[1674] = (byte)-115;
	data[1675] = (byte)-95;
	data[1676] = (byte)-88;
	data[1677] = (byte)-3;
	data[1678] = (byte)-94;
	data[1679] = (byte)7;
	data[1680] = (byte)-98;
	data[1681] = (byte)-109;
	data[1682] = (byte)-123;
	data[1683] = (byte)-62;
	data[1684] = (byte)-71;
	data[1685] = (byte)94;
	data[1686] = (byte)-120;
	data[1687] = (byte)35;
	data[1688] = (byte)8;
	data[1689] = (byte)-17;
	data[1690] = (byte)-70;
	data[1691] = (byte)51;
	data[1692] = (byte)-101;
	data[1693] = (byte)55;
	data[1694] = (byte)19;
	data[1695] = (byte)-44;
	data[1696] = (byte)57;
	data[1697] = (byte)-23;
	data[1698] = (byte)-97;
	data[1699] = (byte)-91;
	data[1700] = (byte)67;
	data[1701] = (byte)-53;
	data[1702] = (byte)-123;
	data[1703] = (byte)-77;
	data[1704] = (byte)29;
	data[1705] = (byte)-28;
	data[1706] = (byte)91;
	data[1707] = (byte)100;
	data[1708] = (byte)-124;
	data[1709] = (byte)122;
	data[1710] = (byte)120;
	data[1711] = (byte)13;
	data[1712] = (byte)106;
	data[1713] = (byte)-47;
	data[1714] = (byte)-62;
	data[1715] = (byte)-37;
	data[1716] = (byte)-48;
	data[1717] = (byte)-17;
	data[1718] = (byte)108;
	data[1719] = (byte)87;
	data[1720] = (byte)109;
	data[1721] = (byte)66;
	data[1722] = (byte)108;
	data[1723] = (byte)12;
	data[1724] = (byte)90;
	data[1725] = (byte)108;
	data[1726] = (byte)-81;
	data[1727] = (byte)35;
	data[1728] = (byte)19;
	data[1729] = (byte)122;
	data[1730] = (byte)39;
	data[1731] = (byte)20;
	data[1732] = (byte)-19;
	data[1733] = (byte)-10;
	data[1734] = (byte)-33;
	data[1735] = (byte)110;
	data[1736] = (byte)-92;
	data[1737] = (byte)-71;
	data[1738] = (byte)-78;
	data[1739] = (byte)76;
	data[1740] = (byte)-97;
	data[1741] = (byte)104;
	data[1742] = (byte)0;
	data[1743] = (byte)-128;
	data[1744] = (byte)124;
	data[1745] = (byte)24;
	data[1746] = (byte)-123;
	data[1747] = (byte)-99;
	data[1748] = (byte)105;
	data[1749] = (byte)32;
	data[1750] = (byte)-22;
	data[1751] = (byte)-35;
	data[1752] = (byte)104;
	data[1753] = (byte)-58;
	data[1754] = (byte)-29;
	data[1755] = (byte)-31;
	data[1756] = (byte)67;
	data[1757] = (byte)90;
	data[1758] = (byte)0;
	data[1759] = (byte)-118;
	data[1760] = (byte)-20;
	data[1761] = (byte)-61;
	data[1762] = (byte)-15;
	data[1763] = (byte)-88;
	data[1764] = (byte)117;
	data[1765] = (byte)-60;
	data[1766] = (byte)101;
	data[1767] = (byte)-110;
	data[1768] = (byte)33;
	data[1769] = (byte)104;
	data[1770] = (byte)-115;
	data[1771] = (byte)-74;
	data[1772] = (byte)76;
	data[1773] = (byte)-32;
	data[1774] = (byte)-55;
	data[1775] = (byte)-18;
	data[1776] = (byte)-52;
	data[1777] = (byte)85;
	data[1778] = (byte)6;
	data[1779] = (byte)8;
	data[1780] = (byte)-83;
	data[1781] = (byte)-56;
	data[1782] = (byte)-43;
	data[1783] = (byte)-54;
	data[1784] = (byte)-69;
	data[1785] = (byte)-64;
	data[1786] = (byte)-120;
	data[1787] = (byte)53;
	data[1788] = (byte)80;
	data[1789] = (byte)-85;
	data[1790] = (byte)-19;
}

//}}}

	public void loadMusic() {
		// openResource returns null while activeCount is below 1, and any failure here is
		// swallowed, leaving player unchanged. The loop count of -1 makes the player repeat
		// without end.
		try {
			player = Manager.createPlayer(openResource(getClass(), "/0.mid"), "audio/midi");
			player.realize();
			player.prefetch();
			player.setLoopCount(-1);
		} catch (Exception e) {
		}

	}

	/**
	 * Called on every frame by renderState. A player that is already started keeps playing, so
	 * repeated calls do not restart the tune.
	 */
	public void playMusic() {
		if (musicOn) {
			try {
				player.start();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Exceptions, including those from a null player, are swallowed, so this may be called whether
	 * or not music loaded.
	 */
	public void stopMusic() {
		try {
			player.stop();
		} catch (Exception e) {
		}
	}

	/**
	 * Turning music on only flips the flag; the next frame's playMusic call from renderState
	 * starts it again.
	 */
	private void toggleMusic() {
		musicOn = !musicOn;
		if (!musicOn)
			stopMusic();
	}

	public void loadBackground() {
		// The image is created only once and kept, unless a loading stage sets pageBackground to
		// null, in which case the next call loads it again.
		try {
			if (pageBackground == null) {
				pageBackground = Image.createImage("/back.png");
			}
		} catch (Exception e) {
			System.out.println("back加载1次");
		}
	}

	/**
	 * Has an empty body, so the calls made when leaving a page have no effect.
	 */
	public void refresh() {
	}

	// 初始化技能、物品、怪物属性与升级经验表
	public void initGameData() {
		// Called from run before the game loop starts, after the constructor has allocated the
		// arrays. Each skillNames row holds pairs: entry 2k is the name of skill k and 2k + 1 its
		// description, as drawSkillMenu and settleBattle read them.
		heroNames[0] = "萧岚";
		skillNames[0][0] = "无极烈焰一级";
		skillNames[0][1] = "具有一定的杀伤力";
		skillNames[0][2] = "无极烈焰二级";
		skillNames[0][3] = "能给敌人造成重创";
		skillNames[0][4] = "无极烈焰三级";
		skillNames[0][5] = "很耗精力";
		heroNames[1] = "卡希斯";
		skillNames[1][0] = "行王拳初级";
		skillNames[1][1] = "将相帝王入门之拳";
		skillNames[1][2] = "行王拳中级";
		skillNames[1][3] = "能给敌人造成重创";
		skillNames[1][4] = "行王拳高级";
		skillNames[1][5] = "很耗精力";
		heroNames[2] = "卡希斯";
		skillNames[2][0] = "指禅功初级";
		skillNames[2][1] = "以指之威力制敌";
		skillNames[2][2] = "指禅功中级";
		skillNames[2][3] = "能给敌人造成重创";
		skillNames[2][4] = "指禅功高级";
		skillNames[2][5] = "很耗精力";

		// 物品名称、说明与数值
		itemTexts[0][0] = "香草";
		// Only column 1 of inventory is written. Rows 35 and above get text but no value.
		itemTexts[0][1] = "体力+20";
		inventory[0][1] = 40;
		// Column 1 is the number the item works with: applyItemEffect adds it to HP or MP for ids
		// 0 to 5 and to a stat for ids 6 to 11, and adjustEquipStats scales equipment bonuses by
		// it.
		itemTexts[1][0] = "百兽灵丸";
		itemTexts[1][1] = "体力+40";
		inventory[1][1] = 40;
		itemTexts[2][0] = "九龙散";
		itemTexts[2][1] = "体力+99";
		inventory[2][1] = 99;
		itemTexts[3][0] = "无常丹";
		itemTexts[3][1] = "精力+20";
		inventory[3][1] = 20;
		itemTexts[4][0] = "摄妖香";
		itemTexts[4][1] = "精力+50";
		inventory[4][1] = 50;
		// Ids 6 to 11 raise lasting stats through applyItemEffect: 6 max HP, 7 max MP, 8 attack, 9
		// defence, 10 speed and 11 the column shown as 武术.
		itemTexts[6][0] = "千年血参";
		itemTexts[6][1] = "体力上限+4";
		inventory[6][1] = 4;
		itemTexts[7][0] = "龙之心屑";
		itemTexts[7][1] = "精力上限+4";
		inventory[7][1] = 4;
		itemTexts[8][0] = "修罗玉";
		itemTexts[8][1] = "攻击力+2";
		inventory[8][1] = 2;
		itemTexts[9][0] = "双面佳人";
		itemTexts[9][1] = "防御力+2";
		inventory[9][1] = 2;
		itemTexts[10][0] = "仙鹿茸";
		itemTexts[10][1] = "敏捷+2";
		inventory[10][1] = 2;
		itemTexts[11][0] = "玫瑰仙叶";
		itemTexts[11][1] = "道术+2";
		inventory[11][1] = 2;
		// Ids 12 to 18 are weapons, 19 to 23 body armour and 24 to 27 boots, the same ranges
		// adjustEquipStats and the slot checks in drawEquipPage test.
		itemTexts[12][0] = "羽毛剑";
		itemTexts[12][1] = "攻击力1";
		inventory[12][1] = 1;
		itemTexts[13][0] = "化骨剑";
		itemTexts[13][1] = "攻击力1";
		inventory[13][1] = 1;
		itemTexts[14][0] = "龙剑";
		itemTexts[14][1] = "攻击力15";
		inventory[14][1] = 15;
		itemTexts[15][0] = "红云剑";
		itemTexts[15][1] = "攻击力40";
		inventory[15][1] = 40;
		itemTexts[16][0] = "烈鸟剑";
		itemTexts[16][1] = "攻击力1";
		inventory[16][1] = 1;
		itemTexts[17][0] = "魔龙剑";
		itemTexts[17][1] = "攻击力20";
		inventory[17][1] = 20;
		itemTexts[18][0] = "指金剑";
		itemTexts[18][1] = "攻击力50";
		inventory[18][1] = 50;
		itemTexts[19][0] = "铁甲";
		itemTexts[19][1] = "防御1";
		inventory[19][1] = 1;
		itemTexts[20][0] = "金玉甲";
		itemTexts[20][1] = "防御5";
		inventory[20][1] = 5;
		itemTexts[21][0] = "龙鳞甲";
		itemTexts[21][1] = "防御力14";
		inventory[21][1] = 14;
		itemTexts[22][0] = "奇幻袍";
		itemTexts[22][1] = "防御力35";
		inventory[22][1] = 35;
		itemTexts[23][0] = "金凤袍";
		itemTexts[23][1] = "防御力48";
		inventory[23][1] = 48;
		itemTexts[24][0] = "牛皮靴";
		itemTexts[24][1] = "敏捷1";
		inventory[24][1] = 1;
		itemTexts[25][0] = "猪头靴";
		itemTexts[25][1] = "敏捷6";
		inventory[25][1] = 6;
		itemTexts[26][0] = "像皮靴";
		itemTexts[26][1] = "敏捷16";
		inventory[26][1] = 16;
		itemTexts[27][0] = "红云鞋";
		itemTexts[27][1] = "敏捷32";
		inventory[27][1] = 32;
		// Ids 35 to 39 are quest items. drawItemMenu lists them after the usable items but cannot
		// use them, and drawEquipPage folds any id above 34 into entry 45.
		itemTexts[35][0] = "金盏草";
		itemTexts[35][1] = "药草";
		itemTexts[36][0] = "井水";
		itemTexts[36][1] = "替师父打的井水";
		itemTexts[37][0] = "大力金刚丸";
		itemTexts[37][1] = "用以修炼九阳神功";
		itemTexts[38][0] = "钥匙";
		itemTexts[38][1] = "救下朱元璋所得";
		itemTexts[39][0] = "信";
		itemTexts[39][1] = "岳飞的信";
		// Entry 45 is the unequip choice. initTables gives it a count of 1, so findNthItem always
		// finds it at the end of the equipment list.
		itemTexts[45][0] = "卸载装备";
		itemTexts[45][1] = "";

		// 怪物属性
		enemyStats[3][0] = 3;
		enemyStats[3][1] = 3;
		enemyStats[3][2] = 1;
		enemyStats[3][3] = 2;
		enemyStats[3][4] = 1;
		enemyStats[3][5] = 11;
		enemyStats[3][6] = 20;
		enemyStats[3][7] = 0;
		enemyStats[3][8] = 400;
		enemyStats[3][9] = 1;
		enemyStats[3][10] = 120;
		enemyStats[4][0] = 5;
		enemyStats[4][1] = 7;
		enemyStats[4][2] = 2;
		enemyStats[4][3] = 1;
		enemyStats[4][4] = 2;
		enemyStats[4][5] = 11;
		enemyStats[4][6] = 20;
		enemyStats[4][7] = 0;
		enemyStats[4][8] = 400;
		enemyStats[4][9] = 1;
		enemyStats[4][10] = 120;
		enemyStats[5][0] = 7;
		enemyStats[5][1] = 8;
		enemyStats[5][2] = 8;
		enemyStats[5][3] = 8;
		enemyStats[5][4] = 3;
		enemyStats[5][5] = 3;
		enemyStats[5][6] = 250;
		enemyStats[5][7] = 0;
		enemyStats[5][8] = 350;
		enemyStats[5][9] = 2;
		enemyStats[5][10] = 120;
		enemyStats[6][0] = 70;
		enemyStats[6][1] = 15;
		enemyStats[6][2] = 36;
		enemyStats[6][3] = 33;
		enemyStats[6][4] = 4;
		enemyStats[6][5] = 6;
		enemyStats[6][6] = 15;
		enemyStats[6][7] = 3;
		enemyStats[6][8] = 400;
		enemyStats[6][9] = 2;
		enemyStats[6][10] = 124;
		enemyStats[7][0] = 7;
		enemyStats[7][1] = 8;
		enemyStats[7][2] = 8;
		enemyStats[7][3] = 8;
		enemyStats[7][4] = 3;
		enemyStats[7][5] = 3;
		enemyStats[7][6] = 250;
		enemyStats[7][7] = 0;
		enemyStats[7][8] = 350;
		enemyStats[7][9] = 2;
		enemyStats[7][10] = 120;
		enemyStats[8][0] = 7;
		enemyStats[8][1] = 9;
		enemyStats[8][2] = 8;
		enemyStats[8][3] = 8;
		enemyStats[8][4] = 3;
		enemyStats[8][5] = 3;
		enemyStats[8][6] = 250;
		enemyStats[8][7] = 0;
		enemyStats[8][8] = 350;
		enemyStats[8][9] = 2;
		enemyStats[8][10] = 120;
		enemyStats[9][0] = 8;
		enemyStats[9][1] = 9;
		enemyStats[9][2] = 8;
		enemyStats[9][3] = 8;
		enemyStats[9][4] = 3;
		enemyStats[9][5] = 3;
		enemyStats[9][6] = 250;
		enemyStats[9][7] = 0;
		enemyStats[9][8] = 350;
		enemyStats[9][9] = 2;
		enemyStats[9][10] = 120;
		enemyStats[10][0] = 60;
		enemyStats[10][1] = 10;
		enemyStats[10][2] = 8;
		enemyStats[10][3] = 8;
		enemyStats[10][4] = 3;
		enemyStats[10][5] = 3;
		enemyStats[10][6] = 250;
		enemyStats[10][7] = 0;
		enemyStats[10][8] = 350;
		enemyStats[10][9] = 2;
		enemyStats[10][10] = 120;
		enemyStats[11][0] = 90;
		enemyStats[11][1] = 20;
		enemyStats[11][2] = 40;
		enemyStats[11][3] = 15;
		enemyStats[11][4] = 10;
		enemyStats[11][5] = 6;
		enemyStats[11][6] = 15;
		enemyStats[11][7] = 3;
		enemyStats[11][8] = 400;
		enemyStats[11][9] = 2;
		enemyStats[11][10] = 124;
		enemyStats[12][0] = 100;
		enemyStats[12][1] = 24;
		enemyStats[12][2] = 40;
		enemyStats[12][3] = 15;
		enemyStats[12][4] = 10;
		enemyStats[12][5] = 6;
		enemyStats[12][6] = 15;
		enemyStats[12][7] = 3;
		enemyStats[12][8] = 400;
		enemyStats[12][9] = 2;
		enemyStats[12][10] = 124;
		enemyStats[13][0] = 90;
		enemyStats[13][1] = 55;
		enemyStats[13][2] = 42;
		enemyStats[13][3] = 38;
		enemyStats[13][4] = 10;
		enemyStats[13][7] = 3;
		enemyStats[13][8] = 400;
		enemyStats[13][5] = 10;
		enemyStats[13][6] = 15;
		enemyStats[13][9] = 4;
		enemyStats[13][10] = 100;
		enemyStats[14][0] = 100;
		enemyStats[14][1] = 66;
		enemyStats[14][2] = 50;
		enemyStats[14][3] = 45;
		enemyStats[14][4] = 11;
		enemyStats[14][5] = 18;
		enemyStats[14][6] = 20;
		enemyStats[14][7] = 2;
		enemyStats[14][8] = 400;
		enemyStats[14][9] = 5;
		enemyStats[14][10] = 100;
		enemyStats[15][0] = 120;
		enemyStats[15][1] = 78;
		enemyStats[15][2] = 55;
		enemyStats[15][3] = 48;
		enemyStats[15][4] = 12;
		enemyStats[15][5] = 18;
		enemyStats[15][7] = 38;
		enemyStats[15][8] = 500;
		// enemyStats[15][5] is written twice in this row; 12, the later value, is the one that
		// stays.
		enemyStats[15][5] = 12;
		enemyStats[15][6] = 15;
		enemyStats[15][9] = 5;
		enemyStats[15][10] = 100;
		enemyStats[16][0] = 130;
		enemyStats[16][1] = 88;
		enemyStats[16][2] = 66;
		enemyStats[16][3] = 55;
		enemyStats[16][4] = 13;
		enemyStats[16][5] = 39;
		enemyStats[16][6] = 250;
		enemyStats[16][7] = 4;
		enemyStats[16][8] = 300;
		enemyStats[16][9] = 6;
		enemyStats[16][10] = 100;
		enemyStats[17][0] = 150;
		enemyStats[17][1] = 98;
		enemyStats[17][2] = 72;
		enemyStats[17][3] = 58;
		enemyStats[17][4] = 14;
		enemyStats[17][5] = 3;
		enemyStats[17][6] = 300;
		enemyStats[17][7] = 5;
		enemyStats[17][8] = 400;
		enemyStats[17][9] = 6;
		enemyStats[17][10] = 100;
		enemyStats[18][0] = 180;
		enemyStats[18][1] = 106;
		enemyStats[18][2] = 76;
		enemyStats[18][3] = 62;
		enemyStats[18][4] = 15;
		enemyStats[18][5] = 3;
		enemyStats[18][6] = 350;
		enemyStats[18][7] = 11;
		enemyStats[18][8] = 15;
		enemyStats[18][9] = 7;
		enemyStats[18][10] = 100;
		enemyStats[19][0] = 200;
		enemyStats[19][1] = 110;
		enemyStats[19][2] = 80;
		enemyStats[19][3] = 70;
		enemyStats[19][4] = 16;
		enemyStats[19][5] = 3;
		enemyStats[19][6] = 400;
		enemyStats[19][7] = 4;
		enemyStats[19][8] = 400;
		enemyStats[19][9] = 7;
		enemyStats[19][10] = 100;
		enemyStats[20][0] = 210;
		enemyStats[20][1] = 135;
		enemyStats[20][2] = 95;
		enemyStats[20][3] = 79;
		enemyStats[20][4] = 17;
		enemyStats[20][5] = 24;
		enemyStats[20][6] = 30;
		enemyStats[20][7] = 3;
		enemyStats[20][8] = 400;
		enemyStats[20][9] = 8;
		enemyStats[20][10] = 100;
		enemyStats[21][0] = 220;
		enemyStats[21][1] = 155;
		enemyStats[21][2] = 108;
		enemyStats[21][3] = 89;
		enemyStats[21][4] = 18;
		enemyStats[21][5] = 3;
		enemyStats[21][6] = 400;
		enemyStats[21][7] = 5;
		enemyStats[21][8] = 200;
		enemyStats[21][9] = 10;
		enemyStats[21][10] = 100;
		enemyStats[22][0] = 250;
		enemyStats[22][1] = 188;
		enemyStats[22][2] = 138;
		enemyStats[22][3] = 100;
		enemyStats[22][4] = 20;
		enemyStats[22][5] = 23;
		enemyStats[22][6] = 40;
		enemyStats[22][7] = 3;
		enemyStats[22][8] = 300;
		enemyStats[22][9] = 12;
		enemyStats[22][10] = 100;
		// Row 24 has no drop chances and 0 in column 10, so rollChance never gives it a second
		// action.
		enemyStats[23][0] = 1500;
		enemyStats[23][1] = 220;
		enemyStats[23][2] = 150;
		enemyStats[23][3] = 120;
		enemyStats[23][4] = 30;
		enemyStats[23][5] = 3;
		enemyStats[23][6] = 100;
		enemyStats[23][7] = 5;
		enemyStats[23][8] = 800;
		enemyStats[23][9] = 10;
		enemyStats[23][10] = 100;
		enemyStats[24][0] = 9999;
		enemyStats[24][1] = 350;
		enemyStats[24][2] = 200;
		enemyStats[24][3] = 130;
		enemyStats[24][4] = 1000;
		enemyStats[24][5] = 0;
		enemyStats[24][6] = 0;
		enemyStats[24][7] = 0;
		enemyStats[24][8] = 0;
		enemyStats[24][9] = 15;
		enemyStats[24][10] = 100;

		// 升级经验表：每级的增量比上一级多约两成
		expTable[0] = 16;
		// expTable must hold at least 50 entries. This method leaves index at 50 and actorIndex
		// at the last step, so both must be reset before they are used for anything else.
		actorIndex = expTable[0];
		index = 1;
		while (index < 50) {
			// Each step adds a fifth of the last increment, cut down by integer division. From 16:
			// 16 + 32/10 = 19, so expTable[1] = 35; then 19 + 38/10 = 22, so expTable[2] = 57.
			actorIndex += actorIndex * 2 / 10;
			expTable[index] = expTable[index - 1] + actorIndex;
			index++;
		}
	}

    /**
     * Runs only after the constructor has allocated heroStats, heroExp, inventory and storyFlags;
     * before that every write here throws. It uses the shared index field as its counter and
     * leaves it at 200.
     */
    public void initTables() {
        // Hero 0 starts in the party (column 0 = 1) at level 1. Heroes 1 and 2 start with column 0
        // = 0, and until something sets it to 1 they are skipped by cycleHero, the battle and
        // checkBattleEnd.
        heroStats[0][0] = 1;
        heroStats[0][1] = 1;
        heroStats[0][2] = 40;
        heroStats[0][3] = 40;
        heroStats[0][4] = 50;
        heroStats[0][5] = 50;
        heroStats[0][6] = 10;
        heroStats[0][7] = 9;
        heroStats[0][8] = 5;
        heroStats[0][9] = 4;
        heroStats[0][10] = 3;
        heroStats[0][11] = 2;
        heroStats[0][12] = 3;
        heroStats[0][13] = 2;
        heroStats[0][14] = 1;
        heroStats[0][15] = 1;
        heroStats[0][16] = 0;
        heroStats[0][17] = 0;
        heroStats[0][18] = 0;
        heroStats[0][19] = 0;
        heroStats[0][20] = 0;
        heroStats[0][21] = 0;
        heroStats[0][22] = 0;
        heroStats[0][23] = 1;
        heroStats[0][24] = 1;
        heroStats[0][25] = 1;
        // For hero 0, skills 0 to 2 cost 6, 10 and 18 MP and have power 25, 40 and 60;
        // performAction reads the cost at command + 3 and paintAttackSequence the power at command
        // + 6.
        heroStats[0][26] = 6;
        heroStats[0][27] = 10;
        heroStats[0][28] = 18;
        heroStats[0][29] = 25;
        heroStats[0][30] = 40;
        heroStats[0][31] = 60;
        heroStats[1][0] = 0;
        heroStats[1][1] = 1;
        heroStats[1][2] = 50;
        heroStats[1][3] = 50;
        heroStats[1][4] = 50;
        heroStats[1][5] = 50;
        heroStats[1][6] = 10;
        heroStats[1][7] = 7;
        heroStats[1][8] = 5;
        heroStats[1][9] = 4;
        heroStats[1][10] = 2;
        heroStats[1][11] = 3;
        heroStats[1][12] = 1;
        heroStats[1][13] = 2;
        heroStats[1][14] = 2;
        heroStats[1][15] = 2;
        heroStats[1][16] = 0;
        heroStats[1][17] = 0;
        heroStats[1][18] = 0;
        heroStats[1][19] = 0;
        heroStats[1][20] = 0;
        heroStats[1][21] = 0;
        heroStats[1][22] = 0;
        heroStats[1][23] = 1;
        heroStats[1][24] = 1;
        heroStats[1][25] = 1;
        heroStats[1][26] = 4;
        heroStats[1][27] = 8;
        heroStats[1][28] = 10;
        heroStats[1][29] = 15;
        heroStats[1][30] = 18;
        heroStats[1][31] = 22;
        heroStats[2][0] = 0;
        heroStats[2][1] = 1;
        heroStats[2][2] = 25;
        heroStats[2][3] = 1000;
        heroStats[2][4] = 25;
        heroStats[2][5] = 5;
        heroStats[2][6] = 8;
        heroStats[2][7] = 7;
        heroStats[2][8] = 5;
        heroStats[2][9] = 4;
        heroStats[2][10] = 2;
        heroStats[2][11] = 2;
        heroStats[2][12] = 2;
        heroStats[2][13] = 2;
        heroStats[2][14] = 2;
        heroStats[2][15] = 2;
        heroStats[2][16] = 0;
        heroStats[2][17] = 0;
        heroStats[2][18] = 0;
        heroStats[2][19] = 0;
        heroStats[2][20] = 0;
        heroStats[2][21] = 0;
        heroStats[2][22] = 0;
        heroStats[2][23] = 1;
        heroStats[2][24] = 1;
        heroStats[2][25] = 1;
        heroStats[2][26] = 5;
        heroStats[2][27] = 9;
        heroStats[2][28] = 16;
        heroStats[2][29] = 30;
        heroStats[2][30] = 50;
        heroStats[2][31] = 75;
        heroExp[0] = 0;
        heroExp[1] = 0;
        heroExp[2] = 0;
        index = 0;
        // All 70 counts are set to 0. Rows 46 to 69 also get value 1, the starting level or
        // multiplier that adjustEquipStats, upgradeEquipment and the battle bonuses multiply by.
        while (index < inventory.length) {
            inventory[index][0] = 0;
            if (index > 45) {
                inventory[index][0] = 0;
                inventory[index][1] = 1;
            }
            index++;
        }
        inventory[45][0] = 1;
        index = 0;
        while (index < 200) {
            storyFlags[index] = 0;
            index++;
        }
        // Starting stock: ten each of items 0 and 3, one each of weapons 12, 13 and 16, two of
        // armour 19 and three of boots 24.
        inventory[0][0] = 10;
        inventory[3][0] = 10;
        inventory[12][0] = 1;
        inventory[13][0] = 1;
        inventory[16][0] = 1;
        inventory[19][0] = 2;
        inventory[24][0] = 3;
    }

    public GameCanvas() {
        super();
        musicOn = true;
        state = 0;
        phase = 0;
        hasOverlay = false;
        actionsDisabled = false;
        pendingKey = 0;
        controlsHelp = "操作说明\n左软键 系统菜单/确定\n右软键 游戏菜单/返回\n数字键5 确定";
        aboutText = "\n[关于]\n示例工作室\n客服热线：\n010-00000000\n客服邮箱：\nservice@studio.example";
        message = "晋朝末年八王之乱后的群魔雄起，生灵涂炭的时代。体内封印着上古魔兽穷奇的昆仑派顽劣弟子萧岚，在遭遇被魔族灭师夺兄的惨祸之后奋发图强，和师门弟子们同心并力反抗魔族的大势。";
        direction = 0;
        frameIndex = 0;
        mapWidth = 0;
        mapHeight = 0;
        groundTiles = null;
        collisionLayer = null;
        decorTiles = null;
        // Fixed at five slots because loadMap always reads five enemy ids for each map.
        enemyIds = new byte[5];
        encounterRate = 0;
        events = null;
        eventIndex = -1;
        eventCount = 0;
        // Rows 0 to 2 are empty, so readers must cope with zero-length rows. Like eventTable,
        // attackBoxes and compressedChunks, this table has 25 rows, so they line up by index.
        tileInfo = new byte[][]{new byte[0], new byte[0], new byte[0], {19, 7}, {33, 7}, {19, 7}, {19, 7}, {24, 7}, {34, 7},
                {35, 7}, {24, 7}, {35, 7}, {32, 6}, {28, 6}, {32, 11}, {32, 11}, {51, 9}, {28, 6}, {28, 6}, {24, 6},
                {24, 6}, {29, 8}, {23, 8}, {33, 8}, {70, 7}};
        eventTable = new int[][]{new int[0], new int[0], new int[0], {0, 0, 0, 0, 33, 37}, {-18, -23, 0, -1, 34, 7},
                {0, -25, 0, -9, 30, 15}, {0, -58, 0, -11, 30, 17}, {0, -30, 0, -10, 29, 16}, {0, -28, 0, -17, 34, 23},
                {-34, -29, 0, -11, 35, 16}, {0, -30, 0, -5, 29, 11}, {-30, -30, 0, -15, 51, 21},
                {-82, -30, 0, -16, 44, 22}, new int[0], {-41, -8, 2, -8, 30, 15}, {-41, -8, 2, -8, 30, 15},
                {-7, -19, 36, -3, 13, 8, -51, -19, 9, -3, 10, 8}, {-37, -23, 0, -7, 28, 10}, {-37, -23, 0, -7, 28, 10},
                {-39, -41, -2, -14, 27, 18}, {-39, -41, -2, -14, 27, 18}, {-7, -35, 3, -9, 26, 13}, new int[0],
                {-6, -47, 4, -8, 26, 13},
                {-23, -24, 7, -24, 12, 26, -3, -50, -3, -24, 10, 26, -41, -23, -11, -23, 12, 26, -20, -50, -20, -24, 10,
                26, -58, -28, -28, -28, 12, 26, -38, -54, -38, -28, 10, 26}};
        attackBoxes = new int[][]{new int[0], new int[0], new int[0], {0, 0, 0, 0, 19, 30}, {-18, -23, 0, -23, 34, 22},
                {0, -25, 0, -25, 30, 16}, {0, -58, 0, -27, 30, 16}, {0, -30, 0, -30, 29, 20}, {0, -28, 0, -28, 21, 12},
                {-34, -29, 0, -29, 35, 18}, {0, -30, 0, -30, 29, 25}, {-30, -30, 0, -30, 51, 15},
                {-82, -30, 0, -30, 44, 14}, {-25, -62, -2, -29, 33, 13, 3, -49, 3, -16, 23, 13},
                {10, -41, 10, -24, 18, 16}, {-11, -41, 7, -24, 24, 16},
                {12, -20, 12, -20, 43, 17, -59, -38, -2, -10, 14, 7}, {-8, -52, 13, -28, 16, 21},
                {13, -52, 13, -33, 21, 26}, {1, -33, 1, -33, 37, 19}, {-36, -30, 1, -30, 27, 16},
                {-18, -46, 18, -20, 6, 11, -12, -56, 24, -19, 6, 10},
                {-8, -31, 10, -31, 12, 26, 0, -57, 0, -31, 10, 26}, {8, -34, 8, -34, 18, 26},
                {20, -41, 38, -41, 12, 26, 28, -67, 28, -41, 10, 26, -5, -28, 25, -28, 12, 26, 15, -54, 15, -28, 10, 26}};
        itemInfo = new byte[][]{{27, 6}, {26, 7}, {29, 6}, {0, 0}};
        hitBoxes = new int[][]{{0, 0, 0, 0, 30, 37}, {0, 0, 36, 0, 29, 37}, {0, 0, 76, 0, 29, 37}, {0, 0, 0, 0, 30, 37},
                {0, 0, 36, 0, 29, 37}, {0, 0, 76, 0, 29, 37}, {4, -31, 4, -31, 17, 37}, {-58, -31, 0, -31, 30, 37},
                {-128, -31, 0, -33, 34, 37}, {-38, -31, 5, -11, 15, 27}};
        dropTables = new int[][]{new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], new int[0],
                new int[0], new int[0]};
        heroX = 0;
        heroY = 0;
        moveOffsetX = 0;
        moveOffsetY = 0;
        walkState = 1;
        facing = 4;
        walkStep = 0;
        // Sized 50 because initGameData fills indices 0 to 49 and settleBattle stops levelling at
        // 50.
        expTable = new int[50];
        storyFlags = new byte[200];
        heroStats = new short[3][32];
        heroExp = new int[3];
        heroNames = new String[3];
        skillNames = new String[3][6];
        inventory = new short[70][2];
        itemTexts = new String[46][2];
        enemyStats = new short[26][11];
        // Text metrics come from the default font rather than from fixed pixel sizes.
        lineHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).getHeight();
        // charWidth is the width of one CJK character in the medium system font; panels, text
        // columns and paintDialog's charsPerLine are sized from it.
        charWidth = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).charWidth('和');
        elapsedTime = 0L;
        flashTimer = 0;
        menuPage = 0;
        bestTime = 9999999L;
        sleepTime = 0L;
        fastMode = false;
        promptBackground = null;
        promptImage = null;
        yesImage = null;
        noImage = null;
        menuCursor = 0;
        titleMenuItems = new String[]{"开始游戏", "继续游戏", "游戏帮助", "关于游戏", "声音开关", "退出游戏"};
        pageIndex = 0;
        openingFrame = 0;
        chapterNames = new String[]{"桐柏山谷", "桐柏山谷小路", "桐柏山谷入口", "桐柏山谷后", "草庐",
                "晋元村", "村长家", "杨澈家", "沁源山谷一", "沁源山谷二", "洛意山道一", "洛意山谷二",
                "松柏村", "黑魔洞一", "黑魔洞二"};
        noticeFrames = 0;
        noticeShown = false;
        systemMenuCursor = 0;
        menuLabels = new String[]{"返回游戏", "保存进度", "读取进度", "游戏帮助", "声音", "回主菜单"};
        viewX = 0;
        viewY = 0;
        selectedIndex = 0;
        attributeRow = 0;
        originY = 0;
        direction2 = 0;
        bodyPartNames = new String[]{"身", "手", "足"};
        battleResult = 0;
        targetMode = 0;
        knockoutAnim = 0;
        commandIndex = 0;
        actionOrder = new byte[6];
        actionQueue = new byte[3][2];
        skillRow = 0;
        chosenTarget = 0;
        hitHero = 0;
        enemyParty = new short[3][6];
        positions = new short[][]{{140, 190}, {171, 272}, {160, 310}, {30, 155}, {15, 190}, {30, 218}};
        shopIndex = 0;
        equipMode = 0;
        equipRow = 0;
        hitHero = -1;
        blinkPhase = 0;
        compressedChunks = new byte[][]{{-2, 30}, {-2, 30}, {-2, 30}, {-2, 28}, {33, 7}, {34, 11}, {32, 11}, {24, 7}, {34, 7},
                {35, 7}, {24, 7}, {35, 7}, {32, 6}, {28, 6}, {32, 11}, {32, 11}, {51, 9}, {28, 6}, {28, 6}, {24, 6},
                {24, 6}, {29, 8}, {23, 8}, {33, 8}, {70, 7}};
        frameCounter = 0;
        commandIndex = 0;
        battleCommands = new String[]{"攻击", "物品", "武功", "重置"};
        mapLoadPass = 0;
        cellBytes = new byte[3];
        dialogText = "";
        charsPerLine = 9;
        // Full-screen mode is requested before the thread starts, so the first frames already use
        // the whole display.
        this.setFullScreenMode(true);
        // openResource returns null while activeCount is below 1, so music loads here only once
        // the splash has finished.
        this.loadMusic();
        GameCanvas.instance = this;
        ready = true;
        this.pendingKey = 8888;
        // Fourteen slots, of which loading stage 3 fills indices 0 to 5 from f0.png to f5.png.
        this.spriteImages = new Image[14];
        this.icons = new Image[19];
        // Several fields are assigned a second time here, and the later values win: heroX ends at
        // 14, heroY at 5, facing at 1.
        this.mapWidth = 0;
        this.mapHeight = 0;
        this.heroX = 14;
        this.heroY = 5;
        this.moveOffsetX = 0;
        this.moveOffsetY = 0;
        this.walkState = 1;
        this.facing = 1;
        this.walkStep = 0;
        // The logical screen is fixed at 240x320 and not read from getWidth/getHeight. With
        // 16-pixel tiles this gives a view of 240/16 = 15 columns and 320/16 = 20 rows.
        GameCanvas.screenHeight = 320;
        GameCanvas.screenWidth = 240;
        GameCanvas.viewRows = GameCanvas.screenHeight / 16;
        GameCanvas.viewCols = GameCanvas.screenWidth / 16;
        GameCanvas.cameraMarginX = 5;
        GameCanvas.cameraMarginY = 6;
        // The thread is started last so run finds every field set. run takes the game-loop path
        // only when activeCount is already at least 1.
        new Thread(this).start();
    }

    protected void paint(Graphics graphics) {
        // While loading, decode one pending string per frame and show the splash screen.
        if (activeCount < 1) {
            if (this.decodeIndex < 20) {
                encodedStrings[this.decodeIndex] = decodeText(encodedStrings[this.decodeIndex]);
                this.decodeIndex++;
            }
            // The splash fills the real canvas size rather than the logical 240x320, and the early
            // return keeps renderState from running any game state.
            graphics.setColor(0);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.setColor(16777215);
            if (this.cachedImage != null) {
                // The given point is the image's centre.
                graphics.drawImage(this.cachedImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            return;
        }
        this.renderState(graphics);
    }

	public void run()
	{
		if (activeCount < 1)
		{
			// Splash loop: each pass waits out the rest of a cacheSize-millisecond frame and adds
			// cacheSize to baseSeed, so with 64 and 2048 it ends after 32 frames, about two
			// seconds. While the canvas is not shown, baseSeed does not advance.
			while (baseSeed < endTime)
			{
				if (isShown())
				{
					long start = System.currentTimeMillis();

					onIdle();
					repaint();
					serviceRepaints();

					int delta =  (int)(System.currentTimeMillis() - start);
					if (delta < cacheSize)
					{
						try
						{
							Thread.sleep(cacheSize - delta);
						}
						catch (Exception e)
						{
						}

						baseSeed += cacheSize;
					}
					else
					{
						baseSeed += cacheSize;
					}
				}
			}

			// Raising activeCount to 1 is what lets now, openResource and paint's game path work
			// from here on.
			incrementActive();
			try
			{
				// Any exception from the start sequence is swallowed, and this thread then ends;
				// the game loop below is reached only by a thread started when activeCount is
				// already at least 1.
				verifyAndStart();
			}
			catch (Exception e)
			{
			}

			return;
		}

		// Table data is filled here, on the game thread, before the first frame, so the screens
		// never see the empty name and stat arrays.
		initGameData();
		state = 0;
		phase = 0;
		while (ready)
		{
			try
			{
				refreshScreen();
				// Frame pacing: the sleep is 139 ms minus the time since the previous frame's
				// sleep ended. A frame that took 40 ms sleeps 99 ms; one that took 139 ms or more
				// still sleeps 20 ms.
				sleepTime = 139 - (System.currentTimeMillis() - lastFrameTime);

				if (sleepTime <= 0)
					sleepTime = 20;
				if (fastMode)
				{
					Thread.sleep(80);
				}
				else
				{
					Thread.sleep(sleepTime);
				}
				// 更新起始时刻
				lastFrameTime = System.currentTimeMillis();

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// The loop ends only when ready is cleared, from title phase 6; the application is then
		// destroyed if the MIDlet instance exists.
		if (GameMidlet.instance != null)
			GameMidlet.instance.destroyApp(true);
	}

	protected void hideNotify()
	{
		// The first hide after the splash only raises activeCount from 1 to 2 and does not pause
		// the game.
		if (activeCount == 1)
		{
			activeCount++;
			return;
		}

		// Pausing twice would overwrite the saved state with 6, so the state and phase are saved
		// only when the game is not already paused.
		if (state != 6)
		{
			savedMusic = musicOn;
			if (musicOn)
				toggleMusic();
			// pausedState and pausedPhase hold the paused state and phase, and drawPaused restores them.
			pausedState = state;
			pausedPhase = phase;
			state = 6;
		}
		// Clearing keyHit makes drawPaused wait for a key pressed after the pause rather than one
		// from before it.
		keyHit = false;
		pendingKey = 8888;
	}

	protected void showNotify()
	{
	}

	private void refreshScreen()
	{
		// Requests a paint and waits for it, so run's timing includes the time spent drawing.
		repaint();
		serviceRepaints();
	}

	private void renderState(Graphics g)
	{
		applyFont(g);

		// While a dialog is open the pending key moves into savedKey and pendingKey becomes 8888,
		// so the screen drawn underneath acts as though nothing was pressed.
		if (actionsDisabled)
		{
			savedKey = pendingKey;
			pendingKey = 8888;
		}

		// Every state except 0 calls playMusic each frame, so music comes back on its own after a
		// change of state if musicOn is set.
		switch (state)
		{
		case 0:
			stopMusic();
			drawLogo(g);

			break;
		case 1:
			playMusic();
			drawTitle(g);
			break;
		case 2:
			playMusic();
			drawChapter(g);

			break;
		case 3:
			playMusic();
			renderBattle(g);
			break;
		case 4:
			playMusic();
			drawConfirm(g);
			break;
		case 5:
			playMusic();
			drawLoading(g);
			break;
		case 6:
			playMusic();
			drawPaused(g);
			break;
		}

		if (hasOverlay)
			events[eventIndex].draw(this, g);

		if (actionsDisabled)
		{
			// The held-back key is restored for processKey, and paintDialog draws the dialog last
			// so it sits on top of the screen; savedKey is then reset so later frames cannot
			// replay it.
			if (savedKey != 8888)
				pendingKey = savedKey;
			processKey();
			paintDialog(g);
			savedKey = 8888;
		}
	}

	// 画暂停界面
	public void drawPaused(Graphics g)
	{
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);

		g.setColor(0xffffff);
		g.drawString("游戏暂停", screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER
				| Graphics.TOP);

		g
				.drawString("按任意键继续游戏", screenWidth >> 1, (screenHeight >> 1) + 30,
						Graphics.HCENTER | Graphics.TOP);
		// musicOn is restored from savedMusic on every paused frame, so the music hideNotify
		// turned off plays again while the pause screen is up.
		musicOn = savedMusic;
		playMusic();
		// Any key resumes, restoring the state and phase hideNotify saved.
		if (keyHit)
		{
			keyHit = false;
			pendingKey = 8888;
			state = pausedState;
			phase = pausedPhase;
		}
	}

	// 画读取时的界面
	public void drawLoading(Graphics g)
	{
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0xffffff);
		g.drawString("加载中", screenWidth >> 1, screenHeight >> 1,
				Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xffffff);
		// The bar is a 1-pixel white line whose left part is drawn over in black as loadSteps
		// grows.
		g.fillRect(0, screenHeight / 2 + 30, screenWidth, 1);
		// Progress bar: the white line is overdrawn in black up to screenWidth * loadSteps / 5.
		// With width 240 and loadSteps 2 that is 96 px.
		g.setClip(0, screenHeight / 2 + 30, screenWidth * loadSteps
				/ 5, 1);
		g.setColor(0x000000);
		g.fillRect(0, screenHeight / 2 + 30, screenWidth, 1);
		g.setClip(0, 0, screenWidth, screenHeight);

		if (keyHit)
		{
			// keyHit is cleared before loading. If an image fails, the exception is swallowed,
			// loadSteps stays below 5, state stays 5, and the stage is not run again until
			// keyHit is set.
			try
			{
				switch (loadStage)
				{
				// Each stage frees the previous screen's images and runs System.gc before loading,
				// so the old and new sets are not held in memory together. Every stage calls
				// advanceLoad exactly five times, and the state changes only when loadSteps
				// reaches 5, so loadSteps must be 0 when a stage starts.
				case 1:
					// keyHit and pendingKey are cleared first, so a stage runs once per key press
					// and the key that started loading is not seen again by the next screen.
					keyHit = false;
					pendingKey = 8888;
					battleBackground = null;
					tileSheet = null;
					promptBackground = null;
					promptImage = null;
					yesImage = null;
					noImage = null;
					pageBackground = null;
					leaderPortrait = null;
					dialogBackground = null;

					swordImage = null;
					for (col = 1; col < 19; col++)
						icons[col] = null;
					npcImage = null;
					heroSprite = null;
					// The previous screen's images were set to null just above; System.gc is asked
					// to reclaim them before the title images are loaded.
					System.gc();

					advanceLoad();

					dialogBackground = Image.createImage("/speak.png");

					titleImage = Image.createImage("/title.png");
					advanceLoad();


					menuHighlight= Image.createImage("/select1.png");
					advanceLoad();

					pageBackground = Image.createImage("/back.png");
					advanceLoad();

					advanceLoad();

					// Stage 1 ends on the title screen with the cursor on the first item.
					if (loadSteps == 5) // 当执行完所有的资源加载步骤后
					{
						state = 1;
						phase = 0;

						//主菜单当前列表项
						menuCursor = 0;
					}
					break;

				case 2:
					keyHit = false;
					pendingKey = 8888;
					titleImage = null;
					menuHighlight = null;
					pageBackground = null;
					skillEffect1 = null;
					
					skillEffect2 = null;
					
					skillEffect3 = null;
					mpBar = null;
					hpBar = null;
					index = 0;
					while (index < 6)
					{
						spriteImages[index] = null;
						index++;
					}
					battleBackground = null;
					magicResultImage = null;
					bannerImage = null;
					leaderPortrait = null;
					targetCursor = null;
					numberImage = null;

					barFrame = null;
					commandCursor = null;
					formImage = null;
					menuLockImage = null;
					hudBackground = null;
					System.gc();

					// Stage 2 loads the map screen: page background, portrait, dialog frame,
					// sword, icons 1 to 18, NPC sheet and hero sprite.
					pageBackground = Image.createImage("/back.png");
					advanceLoad();

					leaderPortrait = Image.createImage("/head1.png");

					// 对话框
					if (dialogBackground == null)
					{
						dialogBackground = Image.createImage("/speak.png");
					}

					swordImage = Image.createImage("/sword.png");
					advanceLoad();

					icons[0] = null;
					// The icon files are named by number, so icons[n] comes from /n.png for n from
					// 1 to 18; icons[0] stays null.
					for (col = 1; col < 19; col++)
					{
						icons[col] = Image.createImage("/" + col + ".png");
					}

					npcImage = Image.createImage("/NPC.png");

					heroSprite = Image.createImage("/role.png");
					advanceLoad();

					advanceLoad();
					advanceLoad();

					// Only state is set here. The phase comes from the caller: loadMap sets 3 for
					// the chapter opening, and drawBattleEnd sets 0 after a win.
					if (loadSteps == 5) // 当执行完所有的资源加载步骤后
					{
						state = 2;

					}
					break;

				case 3:
					keyHit = false;
					pendingKey = 8888;

					pageBackground = null;
					leaderPortrait = null;

					swordImage = null;
					for (col = 1; col < 19; col++)
					{
						icons[col] = null;
					}

					npcImage = null;
					heroSprite = null;
					System.gc();

					advanceLoad();

					skillEffect1 = Image.createImage("/m1.png");
					// skillEffect2 and skillEffect3 start as the same image as skillEffect1, and
					// hudBackground below shares dialogBackground.
					skillEffect2 = skillEffect1;
					
					skillEffect3 = skillEffect1;
		
					// Stage 3 loads the battle screen: HP and MP bars, six fighter strips, hit
					// effects, cursors, HUD parts and, below, the background chosen by chapter.
					mpBar = Image.createImage("/mp.png");
					hpBar = Image.createImage("/hp.png");
					advanceLoad();
					
					for (index = 0; index < 6; index++)
					{
						spriteImages[index] = Image.createImage("/f" + index + ".png");
					}

					magicResultImage = Image.createImage("/magicResult.png");

					leaderPortrait = Image.createImage("/head1.png");

					targetCursor = Image.createImage("/in.png");

					numberImage = Image.createImage("/numx.png");

					barFrame = Image.createImage("/bar.png");

					commandCursor = Image.createImage("/ff.png");

					formImage = Image.createImage("/form.png");

					menuLockImage = Image.createImage("/menu_lock.png");

					hudBackground = dialogBackground;

				
					advanceLoad();
					advanceLoad();

					// Chapters 1 to 13 use fight1.png and 14 and 15 use fight2.png; any other
					// chapterId leaves battleBackground null.
					switch (chapterId)
					{
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
					case 12:
					case 13:
						loadFightImage(1);
						break;

					case 14:
					case 15:
						loadFightImage(2);
						break;
					}
					advanceLoad();
					// 当执行完所有的资源加载步骤后
					if (loadSteps == 5)
						state = 3;
					break;
				default:
					break;
				}
			}
			catch (Exception e)
			{
				
			}
		}
	}

	// 推进加载进度并重画
	public int advanceLoad()
	{
		// Counts one of the five loading steps and asks for an immediate repaint so the progress
		// bar can move; returns the new count.
		loadSteps++;
		// 重新显示
		repaint();
		serviceRepaints();
		return loadSteps;
	}

	// 确认提示界面
	public void drawConfirm(Graphics g)
	{
		switch (phase)
		{
		case 0:
			g.setClip(0, 0, screenWidth, screenHeight);
			g.setColor(0xffffff);
			g.fillRect(0, 0, screenWidth, screenHeight);
			// The four prompt images are loaded once; a failure is swallowed, and the draws below
			// then receive null images.
			if (promptBackground == null)
			{
				try
				{
					promptBackground = Image.createImage("/back.png");

					promptImage = Image.createImage("/can.png");

					yesImage = Image.createImage("/yes.png");

					noImage = Image.createImage("/no.png");
				}
				catch (Exception e)
				{
				}
			}

			g.drawImage(promptBackground, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER
					| Graphics.VCENTER);

			g.drawImage(promptImage, screenWidth >> 1, screenHeight >> 1,
					Graphics.HCENTER | Graphics.VCENTER);

			g.drawImage(yesImage, 3, screenHeight - 10, Graphics.LEFT
 	                      | Graphics.BOTTOM);

			g.drawImage(noImage, screenWidth - 3, screenHeight
					- 10, Graphics.RIGHT | Graphics.BOTTOM);

			// -7 starts the game with music off and -6 with it on; both go to loading stage 1, the
			// title images.
			switch (pendingKey)
			{
			case -7:

				if (musicOn)
				{
					toggleMusic();
				}
				// musicOn is set false even when toggleMusic has already cleared it, so the flag
				// ends false in either case.
				musicOn = false;


				state = 5;
				loadStage = 1;
				loadSteps = 0;

				pendingKey = 8888;
				return;

			case -6:
				musicOn = true;
				playMusic();


				state = 5;
				loadStage = 1;
				loadSteps = 0;

				pendingKey = 8888;
				return;
			}
			break;
		}
	}

	/********************************** LOGO画面 *******************************************/	
	private void drawLogo(Graphics g)
	{
		// phase is read and then incremented, so each frame moves to the next case: frame 0 shows
		// logo 1, frame 1 waits out 1.5 s and shows logo 2, frame 2 waits again and moves to the
		// sound prompt.
		switch (phase++)
		{
		case 0:
			try
			{
				g.setClip(0, 0, screenWidth, screenHeight);
				g.setColor(0xffffff);
				g.fillRect(0, 0, screenWidth, screenHeight);
				logoImage = Image.createImage("/logo1.png");
				// Subtraction binds tighter than the shift, so the x is (screenWidth - width) / 2:
				// a 100-px logo on a 240-px screen is drawn at 70.
				g.drawImage(logoImage, screenWidth - logoImage.getWidth() >> 1,
						screenHeight - logoImage.getHeight() >> 1, Graphics.LEFT
								| Graphics.TOP);

				logoStartTime = now();
			}
			catch (Exception e)
			{
			}
			break;
		case 1:
			try
			{
				logoImage = null;
				try
				{
					// The sleep takes place inside paint, so the previous logo stays on screen for
					// the rest of its 1.5 seconds.
					if (1500 - (now() - logoStartTime) > 0)
					{
						Thread.sleep(1500 - (now() - logoStartTime));
					}
				}
				catch (Exception e)
				{
				}

				g.setColor(0xffffff);
				g.fillRect(0, 0, screenWidth, screenHeight);

				logoImage = Image.createImage("/logo2.png");
				g.drawImage(logoImage, screenWidth - logoImage.getWidth() >> 1,
						screenHeight - logoImage.getHeight() >> 1, Graphics.LEFT
								| Graphics.TOP);

				logoStartTime = now();

				System.gc();

			}
			catch (Exception e)
			{
			}
			break;
		case 2:
			try
			{
				logoImage = null;
				System.gc();

				// state and phase are set inside case 2 after the post-increment, so phase ends at
				// 0 and not 3.
				state = 4;
				phase = 0;

				if (1500 - (now() - logoStartTime) > 0)
				{
					Thread.sleep(1500 - (now() - logoStartTime));
				}
			}
			catch (Exception e)
			{
			}
			break;
		}
	}

	private void drawTitle(Graphics g)
	{
		
		switch (phase)
		{
		case 0:
			// 裁减区域为全屏
			g.setClip(0, 0, screenWidth, screenHeight);
			// 重画背景
			g.setColor(0xffffff);
			g.fillRect(0, 0,  screenWidth, screenHeight);

			g.drawImage(titleImage, 0, 0, g.TOP | g.LEFT);
		
	
			// 在当前菜单项上画选择框
			for (index = 0; index < 6; index++)
			{
				// Only cursor positions 0 to 5 get a highlight, while the wrap below uses
				// titleMenuItems.length.
				if (index == menuCursor)
				{
					g.drawImage(menuHighlight, 130, 50 + 25 * index, g.TOP
							| g.LEFT);					
				}
			}

			g.setClip(0, 0, screenWidth, screenHeight);
			
			
			// -6 and key 5 open the chosen item, -2 and -1 move down and up with wrap-around;
			// every handled key clears pendingKey before returning.
			switch (pendingKey)
			{
			case -6:
			case Canvas.KEY_NUM5:
				// The sound item toggles here and its phase 5 only returns to the menu, so a
				// single press flips the music once.
				if (menuCursor == 4)
					toggleMusic();
				// 进入所选菜单项
				phase = menuCursor + 1;
				pendingKey = 8888;
				return;

			case -2:
				if (menuCursor < titleMenuItems.length - 1)
					menuCursor++;
				else
					menuCursor = 0;
				pendingKey = 8888;
				return;
			case -1:
				if (menuCursor > 0)
					menuCursor--;
				else
					menuCursor = (byte) (titleMenuItems.length - 1);
				pendingKey = 8888;
				return;

			}
			break;
		case 1:
			// Menu item 0 goes to phase 7, the story text, before the new game starts.
			phase = 7;
			break;
		case 2:
			// A missing save shows a dialog and returns to the menu; on success loadProgress calls
			// loadMap, which changes state.
			if (loadProgress() == 0)
				phase = 0;
			break;
		case 3:
			loadBackground();
			if (drawTextPage(g, controlsHelp) != 0)
			{
				refresh();
				phase = 0;
			}
			break;
		case 4:
			loadBackground();
			if (drawTextPage(g, aboutText) != 0)
			{
				refresh();
				phase = 0;
			}
			break;
		case 5:
			phase = 0;
			break;
		case 6:
			// Exit turns music off and clears ready, which ends run's loop on its next check.
			toggleMusic();
			ready = false;
			break;
		case 7:
			loadBackground();
			if (drawTextPage(g, message) != 0)
			{
				refresh();
				// New game: the hero tables are reset and the hero starts at tile (6, 8) of map 1.
				// loadMap's first pass switches to loading stage 2, which later shows the chapter
				// opening.
				initTables();
				heroX = 6;
				heroY = 8;
				loadMap(1);
				facing = 1;
			}
			break;
		}
	}

	public byte drawTextPage(Graphics g, String pageText)
	{		
	
		// Called every frame: wraps the text, draws the page in pageIndex, acts on the pending key
		// and returns 1 only when -7 closes it.
		String spChar = pageText;

		// 裁减区域为全屏
		g.setClip(0, 0, screenWidth, screenHeight);
		// 重画背景
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, screenWidth, screenHeight);

		g.drawImage(pageBackground, 0, 0, g.TOP | g.LEFT);

		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0x000000);
		// Lines that fit between the top margin and a 40-px band at the bottom: a 16-px font gives
		// (320 - 40) / 16 = 17 lines.
		int lineNum = (screenHeight - 40) / lineHeight;
		int outx = 12;
		int outy = 12;
		
		int x1 = 0;
		int x2 = 0;
		int row = 0;

		// 末尾补换行，使最后一行也能被截取
		spChar += '\n';

		Vector tem = new Vector();
		for (int s = 0; s < spChar.length(); s++)
		{
			x1 += Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_MEDIUM).charWidth(spChar.charAt(s));
			// A line ends before the character that reaches screenWidth - 36 (204 on a 240-px
			// screen); with 12-px characters the 17th reaches 204, so each line holds 16. That
			// character starts the next line, but its width is not added again.
			if (x1 >= screenWidth - 3 * outx || spChar.charAt(s) == '\n')
			{
				tem.addElement(spChar.substring(x2, s));
				x2 = s;
				if (spChar.charAt(s) == '\n')
					x2++;
				x1 = 0;
			}
		}

		String[] lines = new String[tem.size()];
		
		for (int h = 0; h < tem.size(); h++)
		{
			lines[h] = (String) tem.elementAt(h);
		}
		
		for (int h = 0; h < lines.length; h++)
		{
			// Only the rows on page pageIndex are drawn.
			if (row < (pageIndex + 1) * lineNum
					&& row >= pageIndex * lineNum)
			{
				g.drawString(lines[h], outx,
						outy + (row % lineNum) * lineHeight,
						0);
			}
			row++;
			
		}
		switch (pendingKey)
		{
		case -7:
			pendingKey = 8888;
			pageIndex = 0;
			return 1;
		case -6:
		case -5:
		case -2:
		case Canvas.KEY_NUM5:
			// The page count is lines / lineNum rounded up: 20 lines at 17 per page give 2 pages,
			// so pageIndex stops at 1.
			if (pageIndex < (lines.length % lineNum == 0 ? lines.length
					/ lineNum
					: lines.length / lineNum + 1) - 1)
				pageIndex++;
			break;
		case -1:
			if (pageIndex > 0)
				pageIndex--;
			break;
		}
		
		pendingKey = 8888;
	
		// message is told from other texts by reference, so this works because callers pass the
		// field itself. The story text offers 跳过 and other texts 返回; 翻页 appears only when there is
		// more than one page.
		if (pageText == message 
				&& (lines.length % lineNum == 0 ? lines.length
						/ lineNum : lines.length / lineNum + 1) > 1)
		{
			drawButtons(g, "翻页","跳过");
		}
		
		if (pageText != message 
				&& (lines.length % lineNum == 0 ? lines.length
						/ lineNum : lines.length / lineNum + 1) > 1)
		{
			drawButtons(g, "翻页","返回");
		}
		
		if (pageText == message 
				&& (lines.length % lineNum == 0 ? lines.length
						/ lineNum : lines.length / lineNum + 1) == 1)
		{
			drawButtons(g, "","跳过");
		}
		
		if (pageText != message 
				&& (lines.length % lineNum == 0 ? lines.length
						/ lineNum : lines.length / lineNum + 1) == 1)
		{
			drawButtons(g, "","返回");
		}
		
		return 0;
	}

	// 显示软键信息（翻页、跳过或返回）
	public void drawButtons(Graphics g, String leftLabel, String rightLabel)
	{
		g.setColor(0, 0, 0);
		// The left label is drawn only when both labels are non-empty; the right label is always
		// drawn, in a light colour outlined in brown.
		if (leftLabel.length() != 0 && rightLabel.length() != 0)
			drawOutlinedString(
					g, 
					leftLabel,
					3, 
					screenHeight - 10, 					
					0xffea70,
					0x9e552e, 
					(Graphics.BASELINE | Graphics.LEFT));
		drawOutlinedString(g, rightLabel, 
				screenWidth- 3, screenHeight
				- 10, 0xffea70, 0x9e552e,(Graphics.BASELINE | Graphics.RIGHT));
	}

	private void drawChapter(Graphics g)
	{
		// Map screen phases: 0 walking, 1 party pages, 2 system menu over the map, 3 and 4 the
		// chapter opening, 5 help text opened from the menu.
		switch (phase)
		{
		case 0:
			// Keys are read only when no dialog or overlay is up and walkState is 1.
			if (!actionsDisabled && hasOverlay == false)
			{
				// Movement runs before the key switch, so on a frame when the hero is standing a
				// direction key starts a step and the soft keys open menus.
				updateMovement();
				if (walkState == 1)
				{
					switch (pendingKey)
					{
					case -7:
						phase = 1;
						// -7 opens the party pages at the hero choice (partyPage 0), whose confirm
						// leads on to the attribute page.
						partyPage = 0;
						pendingKey = 8888;
						selectedIndex = 0;
						break;

					case -6:
						
						phase = 2;
						partyPage = 0;
						
						pendingKey = 8888;
				
						break;
					}
				}
			}

			drawMapView(g);
			break;
		case 1:
			drawCurrentPage(g);
			break;
		case 2:
			drawMapView(g);
			drawMainMenu(g);
			break;

		case 3:
			g.setClip(0, 0, screenWidth, screenHeight);
			g.setColor(0x000000);
			g.fillRect(0, 0, screenWidth, screenHeight);

			// Phase 3 shows one black frame; phase 4 then loads the map and plays the opening.
			phase = 4;

			// 准备地图出现动画
			openingFrame = 0;
			break;

		case 4:
			// This is loadMap's second pass: the first pass set mapLoadPass to 1 before loading
			// stage 2 ran, so this call reads the map file.
			if (openingFrame == 0)
			{
				// 首次加载地图
				loadMap(chapterId);
			}

			drawMapView(g);

			// 裁减区域为全屏
			g.setClip(0, 0, screenWidth, screenHeight);
			g.setColor(0x000000);

			// Two black halves slide apart by screenWidth / 20 per frame. At width 240 each moves
			// 12 px, so at openingFrame 9 they are 108 px out, and the animation ends when openingFrame
			// reaches 10.
			g.fillRect(0
					- (screenWidth / 20 * openingFrame), 0, screenWidth>>1,
					screenHeight);
			g.fillRect((screenWidth>>1) + (screenWidth / 20 * openingFrame),
					0, screenWidth>>1, screenHeight);
			openingFrame++;

			// 若动画完毕，退出动画
			if (openingFrame >= 10)
				phase = 0;
			break;
		case 5:
			// Help opened from the system menu goes back to the menu (phase 2) when closed, not to
			// the walking view.
			loadBackground();
			if (drawTextPage(g, controlsHelp) != 0)
			{
				refresh();
				phase = 2;
			}
			break;
		}

		if (phase == 3 || phase == 4)
		{
			// 绘制章节名称
			drawPanel(g, (screenWidth >> 1) - 52 - 2, 75, 
					(chapterNames[chapterId - 1]).length() * charWidth + 20, 26, 0x103045,true);
			g.setColor(0xE8DCC0);
			g .drawString(chapterNames[chapterId - 1], (screenWidth >> 1) -52 - 2
					+ 10, 80, 0);
		}
	}

    public void drawMainMenu(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        loadBackground();
        g.drawImage(pageBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Rows are centred and sit lineHeight apart from y 33, and the row under systemMenuCursor
        // is drawn in red.
        for (index = 0; index < menuLabels.length; index++) {
            g.setColor(0);
            if (index == systemMenuCursor) {
                g.setColor(16711680);
            }
            if (index == 4) {
                // Label 4 gets a suffix showing whether music is on. Rows sit at y 33 +
                // index*lineHeight.
                g.drawString(new StringBuffer().append(menuLabels[index]).append(musicOn ? ":开" : ":关").toString(), screenWidth >> 1, 18 + (index * lineHeight) + 15, Graphics.HCENTER | Graphics.TOP);
            } else {
                g.drawString(menuLabels[index], screenWidth >> 1, 18 + (index * lineHeight) + 15, Graphics.HCENTER | Graphics.TOP);
            }
        }
        // The save notice stays up for three frames. noticeFrames runs 0, 1, 2 while it is drawn,
        // and closing at 3 resets it to 0 for the next save.
        if (!noticeShown || noticeFrames >= 3) {
            noticeShown = false;
            noticeFrames = 0;
        } else {
            drawPanel(g, 4, screenHeight - 53, screenWidth - 9, 47, 5327165, true);
            drawPanel(g, 7, screenHeight - 50, screenWidth - 15, 41, 1060933, true);
            g.setColor(16777215);
            g.drawString("保存成功", 17, screenHeight - 45, Graphics.TOP | Graphics.LEFT);
            noticeFrames = (byte) (noticeFrames + 1);
        }
        // 8888 marks that no key is pending. -6 and the 5 key confirm, -7 goes back,
        // and -1 and -2 move up and down.
        switch (pendingKey) {
            case -7:
                refresh();
                phase = 0;
                break;
            case -6:
            case Canvas.KEY_NUM5:
                switch (systemMenuCursor) {
                    case 0:
                        phase = 0;
                        break;
                    case 1:
                        // Save reports success only after the record is written; a failed save
                        // shows nothing.
                        if (saveGame()) {
                            noticeShown = true;
                        }
                        break;
                    case 2:
                        loadProgress();
                        break;
                    case 3:
                        phase = 5;
                        break;
                    case 4:
                        toggleMusic();
                        break;
                    case 5:
                        // Returning to the title frees the map layers and events and loads the
                        // title images through loading stage 1.
                        clearMapData();
                        state = 5;
                        loadStage = 1;
                        loadSteps = 0;
                        break;
                }
                break;
            case -2:
                systemMenuCursor = (byte) ((systemMenuCursor + 1) % menuLabels.length);
                break;
            case -1:
                systemMenuCursor = systemMenuCursor == 0 ? (byte) (menuLabels.length - 1) : (byte) (systemMenuCursor - 1);
                break;
        }
        // 清除已处理的按键
        pendingKey = 8888;
        drawButtons(g, "确定", "返回");
    }

    public void drawMapView(Graphics g) {
        // The view starts one tile left of and above the screen, less the step offset; the cast to
        // byte keeps it within -128..127. With moveOffsetX 8, drawX becomes -24.
        drawX = (short) (byte) ((-moveOffsetX) - 16);
        drawY = (short) (byte) ((-moveOffsetY) - 16);
        originX = drawX;
        originY = drawY;
        startCol = (short) viewX;
        startRow = (short) viewY;
        // The drawn range spans viewCols+2 columns and viewRows+2 rows from the scroll position.
        // viewX 10 with viewCols 11 gives endCol 23.
        endCol = (short) (startCol + viewCols + 2);
        endRow = (short) (startRow + viewRows + 2);
        // drawMap draws the ground and the decor that the hero walks over; paintMap then draws the
        // hero and the decor that covers it.
        drawMap(g);
        paintMap(g);
    }

    public void drawCurrentPage(Graphics g) {
        loadBackground();
        // partyPage 3 and 4 both lead to drawItemMenu.
        switch (partyPage) {
            case 0:
                drawHeroChoicePage(g);
                break;
            case 1:
                drawAttributePage(g);
                break;
            case 2:
                drawEquipPage(g);
                break;
            case 3:
            case 4:
                drawItemMenu(g);
                break;
            case 5:
                drawSkillMenu(g);
                break;
        }
    }

    /**
     * 左右键在已入队的角色之间切换
     */
    public void cycleHero(Graphics g) {
        // -4 moves to the next hero whose column 0 is 1 and -3 to the previous one, wrapping. From
        // hero 0 with hero 1 absent and hero 2 present, -4 selects 2.
        switch (pendingKey) {
            case -4:
                switch (selectedIndex) {
                    case 0:
                        if (heroStats[1][0] == 1) {
                            selectedIndex = 1;
                        } else if (heroStats[2][0] == 1) {
                            selectedIndex = 2;
                        }
                        break;
                    case 1:
                        if (heroStats[2][0] == 1) {
                            selectedIndex = 2;
                        } else {
                            selectedIndex = 0;
                        }
                        break;
                    case 2:
                        selectedIndex = 0;
                        break;
                }
                break;
            case -3:
                switch (selectedIndex) {
                    case 0:
                        if (heroStats[2][0] == 1) {
                            selectedIndex = 2;
                        } else if (heroStats[1][0] == 1) {
                            selectedIndex = 1;
                        }
                        break;
                    case 1:
                        selectedIndex = 0;
                        break;
                    case 2:
                        if (heroStats[1][0] == 1) {
                            selectedIndex = 1;
                        } else {
                            selectedIndex = 0;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 绘制角色选择页面
     */
    public void drawHeroChoicePage(Graphics g) {
        loadBackground();
        g.drawImage(pageBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        drawButtons(g, "确定", "返回");
        // The three hero cards sit 59 px apart from y 14; unselected cards get plain borders, and
        // absent heroes are covered by a grey panel.
        int rowY = 14;
        for (index = 0; index < 3; index++) {
            drawPanel(g, 12, rowY, 148, 45, 4803878, selectedIndex != index);
            drawPanel(g, 13, rowY + 1, 146, 43, 4803878, selectedIndex != index);
            drawPanel(g, 15, rowY + 3, 142, 39, 16187334, selectedIndex != index);
            g.setColor(255, 255, 231);
            g.drawRect(19, rowY + 7, 31, 31);
            if (heroStats[index][0] == 1) {
                // 头像图中每个角色占 30 像素宽
                g.setClip(20, rowY + 8, 30, 30);
                switch (index) {
                    case 0:
                        g.drawImage(icons[3], 20, rowY + 8, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 1:
                        g.drawImage(icons[3], -10, rowY + 8, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 2:
                        g.drawImage(icons[3], -40, rowY + 8, Graphics.TOP | Graphics.LEFT);
                        break;
                }
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setColor(8680793);
                g.drawString(new StringBuffer().append("体力     ").append(String.valueOf(heroStats[index][2]))
                        .append("/").append(String.valueOf(heroStats[index][4])).toString(), 58, rowY + 6, Graphics.TOP | Graphics.LEFT);
                g.drawString(new StringBuffer().append("精力     ").append(String.valueOf(heroStats[index][3]))
                        .append("/").append(String.valueOf(heroStats[index][5])).toString(), 58, rowY + 24, Graphics.TOP | Graphics.LEFT);
            } else {
                drawPanel(g, 12, rowY, 148, 45, 5327165, true);
            }
            rowY += 59;
        }
        // Up and down use the same cycling as cycleHero but with keys -1 and -2; confirm opens the
        // attribute page for selectedIndex.
        switch (pendingKey) {
            case -7:
                phase = 0;
                refresh();
                break;
            case -6:
            case Canvas.KEY_NUM5:
                partyPage = 1;
                break;
            case -2:
                switch (selectedIndex) {
                    case 0:
                        if (heroStats[1][0] == 1) {
                            selectedIndex = 1;
                        } else if (heroStats[2][0] == 1) {
                            selectedIndex = 2;
                        }
                        break;
                    case 1:
                        if (heroStats[2][0] == 1) {
                            selectedIndex = 2;
                        } else {
                            selectedIndex = 0;
                        }
                        break;
                    case 2:
                        selectedIndex = 0;
                        break;
                }
                break;
            case -1:
                switch (selectedIndex) {
                    case 0:
                        if (heroStats[2][0] == 1) {
                            selectedIndex = 2;
                        } else if (heroStats[1][0] == 1) {
                            selectedIndex = 1;
                        }
                        break;
                    case 1:
                        selectedIndex = 0;
                        break;
                    case 2:
                        if (heroStats[1][0] == 1) {
                            selectedIndex = 1;
                        } else {
                            selectedIndex = 0;
                        }
                        break;
                }
                break;
        }
        pendingKey = 8888;
    }

    /**
     * 绘制角色属性及子菜单页面
     */
    public void drawAttributePage(Graphics g) {
        loadBackground();
        int top = 0;
        g.setClip(0, 0, screenWidth, screenHeight);
        loadBackground();
        g.drawImage(pageBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        // The three menu boxes (装备, 物品, 武功) are stacked lineHeight + 15 apart, and the box at
        // attributeRow gets the decorated border.
        for (col = 0; col < 3; col++) {
            drawPanel(g, 11, 24 + (lineHeight + 15) * col + 30, charWidth * 2 + 17, lineHeight + 8, 4803878, col != attributeRow);
            drawPanel(g, 12, 25 + (lineHeight + 15) * col + 30, charWidth * 2 + 15, lineHeight + 6, 4803878, col != attributeRow);
            drawPanel(g, 14, 27 + (lineHeight + 15) * col + 30, charWidth * 2 + 11, lineHeight + 2, 4803878, col != attributeRow);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        switch (selectedIndex) {
            case 0:
                g.drawImage(leaderPortrait, 30, 5, Graphics.TOP | Graphics.LEFT);
                break;
            case 1:
                // Heroes 1 and 2 share icons[3], shifted 30 pixels per hero as on the status
                // page.
                g.drawImage(icons[3], 14, top + 9, Graphics.TOP | Graphics.LEFT);
                break;
            case 2:
                g.drawImage(icons[3], -16, top + 9, Graphics.TOP | Graphics.LEFT);
                break;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        int infoY = top + 53;
        g.setColor(16777215);
        g.drawString(heroNames[selectedIndex], 79, top + 8, Graphics.TOP | Graphics.LEFT);
        // labelX sits 10 pixels right of the menu panels, which start at x 11 and are
        // charWidth*2+17 wide. Values end four characters further on, right-aligned.
        int labelX = 11 + charWidth * 2 + 17 + 10;
        g.drawString("等级", labelX, infoY, Graphics.TOP | Graphics.LEFT);
        g.drawString("经验", labelX, infoY + lineHeight, Graphics.TOP | Graphics.LEFT);
        g.drawString("攻击", labelX, infoY + lineHeight * 2, Graphics.TOP | Graphics.LEFT);
        g.drawString("防御", labelX, infoY + lineHeight * 3, Graphics.TOP | Graphics.LEFT);
        g.drawString("敏捷", labelX, infoY + lineHeight * 4, Graphics.TOP | Graphics.LEFT);
        g.drawString("武术", labelX, infoY + lineHeight * 5, Graphics.TOP | Graphics.LEFT);
        // With a 12-px charWidth the labels start at x 62 and the values are right-aligned at 62 +
        // 48 = 110.
        int valueX = 11 + charWidth * 2 + 17 + 10 + charWidth * 4;
        g.drawString(String.valueOf(heroStats[selectedIndex][1]), valueX, infoY, Graphics.TOP | Graphics.RIGHT);
        g.drawString(String.valueOf(heroExp[selectedIndex]), valueX, infoY + lineHeight, Graphics.TOP | Graphics.RIGHT);
        g.drawString(String.valueOf(heroStats[selectedIndex][6]), valueX, infoY + lineHeight * 2, Graphics.TOP | Graphics.RIGHT);
        g.drawString(String.valueOf(heroStats[selectedIndex][7]), valueX, infoY + lineHeight * 3, Graphics.TOP | Graphics.RIGHT);
        g.drawString(String.valueOf(heroStats[selectedIndex][8]), valueX, infoY + lineHeight * 4, Graphics.TOP | Graphics.RIGHT);
        g.drawString(String.valueOf(heroStats[selectedIndex][9]), valueX, infoY + lineHeight * 5, Graphics.TOP | Graphics.RIGHT);
        int menuY = 60;
        g.setColor(16187334);
        g.drawString("装备", 22, menuY, Graphics.TOP | Graphics.LEFT);
        g.drawString("物品", 22, menuY + (lineHeight + 15), Graphics.TOP | Graphics.LEFT);
        g.drawString("武功", 22, menuY + (lineHeight + 15) * 2, Graphics.TOP | Graphics.LEFT);
        drawButtons(g, "确定", "返回");
        switch (pendingKey) {
            case -7:
                phase = 0;
                refresh();
                break;
            case -6:
            case Canvas.KEY_NUM5:
                // Confirm opens the page that drawCurrentPage routes to: row 0 the equip page
                // (partyPage 2), row 1 the item menu (3), row 2 the skill menu (5).
                switch (attributeRow) {
                    case 0:
                        partyPage = 2;
                        break;
                    case 1:
                        partyPage = 3;
                        break;
                    case 2:
                        partyPage = 5;
                        break;
                }
                break;
            case -2:
                switch (attributeRow) {
                    case 0:
                        attributeRow = 1;
                        break;
                    case 1:
                        attributeRow = 2;
                        break;
                    case 2:
                        attributeRow = 0;
                        break;
                }
                break;
            case -1:
                switch (attributeRow) {
                    case 0:
                        attributeRow = 2;
                        break;
                    case 1:
                        attributeRow = 0;
                        break;
                    case 2:
                        attributeRow = 1;
                        break;
                }
                break;
        }
        pendingKey = 8888;
    }

    /**
     * 绘制装备状态页面
     */
    public void drawEquipPage(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        loadBackground();
        g.drawImage(pageBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        int bodyStartY = 5;
        drawButtons(g, "确定", "返回");
        g.setClip(0, 0, screenWidth, screenHeight);

        switch (selectedIndex) {
            case 0:
                g.drawImage(leaderPortrait, 30, 5, Graphics.TOP | Graphics.LEFT);
                break;
            case 1:
                g.drawImage(icons[3], 14, bodyStartY + 4, Graphics.TOP | Graphics.LEFT);
                break;
            case 2:
                g.drawImage(icons[3], -16, bodyStartY + 4, Graphics.TOP | Graphics.LEFT);
                break;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(16777215);
        g.drawString(heroNames[selectedIndex], 79, bodyStartY + 8, Graphics.TOP | Graphics.LEFT);

        for (index = 0; index < 3; index++) {
            g.setColor(16777215);
            if (index == equipSlot) {
                g.setColor(16711680);
            }
            g.drawString(bodyPartNames[index], 11, 50 + bodyStartY + (lineHeight * index) - 8, Graphics.TOP | Graphics.LEFT);
            // Slot index + 20 holds the equipped item id; 0 or less shows 无, otherwise the name
            // and its value text.
            actorIndex = heroStats[selectedIndex][20 + index];
            if (actorIndex <= 0) {
                g.drawString("无", 45, 50 + bodyStartY + (lineHeight * index) - 8, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawString(itemTexts[actorIndex][0], 45, 50 + bodyStartY + (lineHeight * index) - 8, Graphics.TOP | Graphics.LEFT);
                g.drawString(itemTexts[actorIndex][1], 45 + (itemTexts[actorIndex][0].length() * charWidth) + 10, 50 + bodyStartY + (lineHeight * index) - 8, Graphics.TOP | Graphics.LEFT);
            }
        }
        int startX = 11;
        int startY = (50 + bodyStartY) - 2 + (lineHeight * 4);
        for (index = 0; index < 4; index++) {
            g.setColor(16777215);
            // The list covers ids 12 to 45, so every owned piece of equipment and the always-owned
            // entry 45 can appear; equipScroll is the list position of the first row shown.
            actorIndex = findNthItem(equipScroll + index, 12, 45);
            if (actorIndex < 0) {
                break;
            }
            // Any owned quest item (35 to 39) shows as the unequip entry, and the list stops
            // there, so the unequip entry is always the last row shown.
            if (actorIndex > 34) {
                actorIndex = 45;
            }
            if (index == equipRow && equipMode == 1) {
                g.setColor(16711680);
            }
            g.drawString(itemTexts[actorIndex][0], startX, startY, Graphics.TOP | Graphics.LEFT);
            g.drawString(itemTexts[actorIndex][1], startX + (itemTexts[actorIndex][0].length() * charWidth) + 10, startY, Graphics.TOP | Graphics.LEFT);
            if (actorIndex == 45) {
                break;
            }
            // The stock count from inventory[id][0] is right-aligned after the name and the
            // description.
            g.drawString(String.valueOf(inventory[actorIndex][0]), startX + (itemTexts[actorIndex][0].length() * charWidth) + (itemTexts[actorIndex][1].length() * charWidth) + 15, startY + 1, Graphics.TOP | Graphics.RIGHT);
            startY += lineHeight;
        }
        switch (pendingKey) {
            case -7:
                // Back returns to the attribute page (partyPage 1) when state is 2; otherwise
                // it sets phase 1.
                if (state == 2) {
                    partyPage = 1;
                } else {
                    phase = 1;
                }
                equipSlot = 0;
                shopIndex = 0;
                equipMode = 0;
                equipScroll = 0;
                equipRow = 0;
                break;
            case -6:
            case Canvas.KEY_NUM5:
                // With equipMode 0, equipSlot moves between the three slots. With equipMode 1,
                // the cursor moves through the item list, where equipRow is the row and
                // equipScroll the scroll offset.
                switch (equipMode) {
                    case 0:
                        equipMode = 1;
                        break;
                    case 1:
                        String equipMsg = heroNames[selectedIndex];
                        actorIndex = heroStats[selectedIndex][20 + equipSlot];
                        // Unlike the displayed list, the confirm lookup covers ids 12 to 34; if no
                        // item is found the choice becomes 45, unequip.
                        count = findNthItem(equipScroll + equipRow, 12, 34);
                        if (count < 0) {
                            count = 45;
                        }
                        // Heroes 1 and 2 cannot equip item 12 or any id of 28 and above; the
                        // choice is cancelled and both ids become -1 so nothing changes.
                        if ((selectedIndex == 1 && count == 12) || (selectedIndex == 2 && count == 12) || ((selectedIndex == 1 || selectedIndex == 2) && count >= 28)) {
                            if (count != 45) {
                                equipMsg = (equipMsg + "不能装备") + itemTexts[count][0];
                                count = -1;
                                actorIndex = -1;
                            }
                        } else if (!(((count >= 19 && count <= 23) || count == 29 || count == 32 || count == 33) && equipSlot == 0) && !(((count >= 12 && count <= 18) || count == 28 || count == 31) && equipSlot == 1) && !(((count >= 24 && count <= 27) || count == 30 || count == 34) && equipSlot == 2) && count != 45) {
                            equipMsg = itemTexts[count][0] + "不能装在此位置！";
                            count = -1;
                            actorIndex = -1;
                        }
                        // Unequip must run before equip. It reads the old id from the slot to
                        // remove its stats and return it to stock in inventory[id][0], and
                        // only then is the slot cleared. Ids below 12, including the empty 0, skip
                        // this step.
                        if (actorIndex >= 12) {
                            //卸下原有的装备
                            adjustEquipStats((byte) selectedIndex, (byte) heroStats[selectedIndex][20 + equipSlot], (byte) -1);
                            inventory[heroStats[selectedIndex][20 + equipSlot]][0]++;
                            equipMsg = (equipMsg + "卸下") + itemTexts[heroStats[selectedIndex][20 + equipSlot]][0] + "\n";
                            heroStats[selectedIndex][20 + equipSlot] = 0;
                        }
                        // Equipping takes one from stock and stores the id in the slot, after the
                        // old item was returned above.
                        if (count >= 12 && count != 45) {
                            //装上新的装备
                            adjustEquipStats((byte) selectedIndex, (byte) count, (byte) 1);
                            inventory[count][0]--;
                            heroStats[selectedIndex][20 + equipSlot] = (short) count;
                            equipMsg = (equipMsg + "装备上") + itemTexts[count][0];
                        }
                        // Choosing unequip on an empty slot clears the message, so no dialog
                        // opens.
                        if (actorIndex <= 0 && count == 45) {
                            equipMsg = "";
                        }
                        // The message starts as the hero's name, so only messages that gained text
                        // beyond it are shown.
                        if (equipMsg.length() > 2) {
                            showDialog(equipMsg, -1);
                        }
                        equipSlot = 0;
                        shopIndex = 0;
                        equipMode = 0;
                        equipScroll = 0;
                        equipRow = 0;
                        break;
                }
                break;
            case -4:
            case -3:
                cycleHero(g);
                break;
            case -2:
                switch (equipMode) {
                    case 0:
                        if (equipSlot < 2) {
                            equipSlot++;
                        }
                        break;
                    case 1:
                        // The row cursor only reaches row 1. Moving further scrolls the list by
                        // raising equipScroll, and only while the current row still has an entry.
                        if (equipRow < 1 && findNthItem(equipScroll + equipRow + 1, 12, 34) >= 0) {
                            equipRow++;
                        } else if (findNthItem(equipScroll + equipRow, 12, 34) >= 0) {
                            equipScroll++;
                        }
                        break;
                }
                break;
            case -1:
                switch (equipMode) {
                    case 0:
                        if (equipSlot > 0) {
                            equipSlot--;
                        }
                        break;
                    case 1:
                        if (equipRow > 0) {
                            equipRow--;
                        } else if (findNthItem(equipScroll - 1, 12, 34) >= 0) {
                            equipScroll--;
                        }
                        break;
                }
                break;
        }
        pendingKey = 8888;
    }

    /**
     * 调整装备属性，op 为 1 表示装上，-1 表示卸下
     */
    public void adjustEquipStats(byte heroIndex, byte equipId, byte op) {
        // Ids 12–18 add to stat 6, 19–23 to stat 7 and 24–27 to stat 8 (shown as 攻击, 防御, 敏捷 on the
        // attribute page), scaled by inventory[equipId][1]. Calling with op -1 and the same
        // id undoes exactly what op 1 added, as long as inventory[equipId][1] has not changed
        // in between. heroStats is short[][], so each compound addition narrows silently and wraps
        // past 32767.
        if (equipId >= 12 && equipId <= 18) {
            heroStats[heroIndex][6] += inventory[equipId][1] * op;
        }
        if (equipId >= 19 && equipId <= 23) {
            heroStats[heroIndex][7] += inventory[equipId][1] * op;
        }
        if (equipId >= 24 && equipId <= 27) {
            heroStats[heroIndex][8] += inventory[equipId][1] * op;
        }
        // Items 13 to 15, 22 and 26 also raise stat 9, items 16 to 18 and 23 speed, and item 25
        // defence, each by value / 2 + 1. Item 14 with value 15 adds 15 attack and 8 to stat 9.
        bonusStat = -1;
        switch (equipId) {
            case 13:
            case 14:
            case 15:
            case 22:
            case 26:
                bonusStat = 9;
                break;
            case 16:
            case 17:
            case 18:
            case 23:
                bonusStat = 8;
                break;
            case 25:
                bonusStat = 7;
                break;
            case 28:
            case 29:
            case 30:
            case 31:
                // Ids 28–31 raise stats 6–9 in turn, multiplied by the value in rows 46–49 of
                // inventory. Id 29 with [29][1] = 3 and [47][1] = 2 adds 6 to stat 7. These
                // ids leave bonusStat at -1.
                heroStats[heroIndex][6 + (equipId - 28)] += inventory[equipId][1] * inventory[46 + (equipId - 28)][1] * op;
                break;
            case 32:
                // Item 32 raises max HP (column 4) by its value times row 50, the row
                // upgradeEquipment raises for it. Ids 33 and 34 change no stat here.
                heroStats[heroIndex][4] += inventory[equipId][1] * inventory[46 + (equipId - 28)][1] * op;
                break;
        }
        if (bonusStat >= 0) {
            heroStats[heroIndex][bonusStat] += (inventory[equipId][1] / 2 + 1) * op;
        }
    }

    public void drawItemMenu(Graphics graphics) {
        loadBackground();
        graphics.setClip(0, 0, screenWidth, screenHeight);
        loadBackground();
        graphics.drawImage(pageBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        int top = 5;
        graphics.setClip(0, 0, screenWidth, screenHeight);
        drawButtons(graphics, "确定", "返回");
        graphics.setClip(0, 0, screenWidth, screenHeight);
        switch (selectedIndex) {
            case 0: {
                graphics.drawImage(leaderPortrait, 30, 5, Graphics.TOP | Graphics.LEFT);
                break;
            }
            case 1: {
                graphics.drawImage(icons[3], 14, top + 4, Graphics.TOP | Graphics.LEFT);
                break;
            }
            case 2: {
                graphics.drawImage(icons[3], -16, top + 4, Graphics.TOP | Graphics.LEFT);
                break;
            }
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0xFFFFFF);
        graphics.drawString(heroNames[this.selectedIndex], 79, top + 8, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        // Rows start 49 px below the top and lineHeight apart; counts are right-aligned 130 px to
        // the right of the names.
        int rowY = 49 + top;
        int textX = 21;
        this.index = 0;
        while (this.index < 4) {
            // The list numbers owned items 0..11 first and continues with owned items 35..39.
            // Example: with 5 owned regular items, itemScroll 3 and row 2 ask for entry 5, which
            // becomes entry 0 of the 35..39 range.
            this.actorIndex = this.findNthItem(this.itemScroll + this.index, 0, 11);
            if (this.actorIndex < 0) {
                this.actorIndex = this.itemScroll + this.index - this.countItems(0, 11);
                this.actorIndex = this.findNthItem(this.actorIndex, 35, 39);
                if (this.actorIndex < 0) break;
            }
            graphics.setColor(0xFFFFFF);
            if (this.index == this.itemRow) {
                if (this.actorIndex >= 35) {
                    this.drawWrappedText(graphics, "<任务物品>\n" + this.itemTexts[this.actorIndex][1], 25, 49 + top + this.lineHeight * 4 - 2 + 10, 0, 3, 8);
                } else {
                    this.drawWrappedText(graphics, this.itemTexts[this.actorIndex][1], 25, 49 + top + this.lineHeight * 4 - 2 + 10, 0, 3, 8);
                }
                graphics.setColor(0xFF0000);
            }
            // The description of the highlighted entry is drawn under the list, with a quest label
            // for ids 35 and above, and that row is drawn in red.
            graphics.drawString(this.itemTexts[this.actorIndex][0], textX, rowY, Graphics.TOP | Graphics.LEFT);
            graphics.drawString(String.valueOf(this.inventory[this.actorIndex][0]), textX + 130, rowY, Graphics.TOP | Graphics.RIGHT);
            ++this.index;
            rowY += this.lineHeight;
        }
        switch (this.pendingKey) {
            case -4: 
            case -3: {
                this.cycleHero(graphics);
                break;
            }
            case -6: 
            case Canvas.KEY_NUM5: {
                // Confirm looks only in ids 0 to 11, so a highlighted quest item finds nothing and
                // the method returns before pendingKey is reset.
                this.chosenAction = (byte) this.findNthItem(this.itemScroll + this.itemRow, 0, 11);
                if (this.chosenAction < 0) return;
                // On the map the item is used on the selected hero at once; in battle the choice
                // moves on to target selection, and queueAction takes the stock later.
                if (this.state == 2) {
                    this.applyItemEffect(this.chosenAction, (byte) this.selectedIndex);
                    this.inventory[this.chosenAction][0] = (short) (this.inventory[this.chosenAction][0] - 1);
                    this.showDialog(new StringBuffer().append(this.heroNames[this.selectedIndex]).append("使用了一个").append(this.itemTexts[this.chosenAction][0]).toString(), -1);
                } else {
                    this.phase = 4;
                    if (this.inventory[this.chosenAction][0] - 1 <= 0) {
                        this.itemScroll = 0;
                        this.itemRow = 0;
                    }
                }
                // When the last one has been used the cursor goes back to the top so it cannot
                // point past the shortened list.
                if (this.inventory[this.chosenAction][0] <= 0) {
                    this.itemScroll = 0;
                    this.itemRow = 0;
                    break;
                }
                break;
            }
            case -2: {
                // The row moves down only if the next entry is a usable item and the row is above
                // 3; otherwise the list scrolls while a next entry exists, first among usable
                // items and then among quest items.
                if (this.itemRow < 3 && this.findNthItem(this.itemScroll + this.itemRow + 1, 0, 11) >= 0) {
                    this.itemRow = (byte) (this.itemRow + 1);
                    break;
                }
                if (this.findNthItem(this.itemScroll + this.itemRow + 1, 0, 11) < 0) {
                    this.actorIndex = this.itemScroll + this.itemRow + 1 - this.countItems(0, 11);
                    this.actorIndex = this.findNthItem(this.actorIndex, 35, 39);
                    if (this.actorIndex < 0) break;
                }
                this.itemScroll = (byte) (this.itemScroll + 1);
                break;
            }
            case -1: {
                if (this.itemRow > 0) {
                    this.itemRow = (byte) (this.itemRow - 1);
                    break;
                }
                // At itemScroll 0 the lookup gets -1, and -1 minus the count stays negative, so
                // scrolling stops at the top.
                if (this.findNthItem(this.itemScroll - 1, 0, 11) < 0) {
                    this.actorIndex = this.itemScroll - 1 - this.countItems(0, 11);
                    this.actorIndex = this.findNthItem(this.actorIndex, 35, 39);
                    if (this.actorIndex < 0) break;
                }
                this.itemScroll = (byte) (this.itemScroll - 1);
                break;
            }
            // Back returns to the attribute page on the map and to the battle menu elsewhere,
            // resetting the list position either way.
            case -7: {
                if (this.state == 2) {
                    this.partyPage = 1;
                    this.itemScroll = 0;
                    this.itemRow = 0;
                    break;
                }
                this.phase = 1;
                this.itemScroll = 0;
                this.itemRow = 0;
            }
        }
        this.pendingKey = 8888;
    }

    /**
     * Ids 0 to 2 add their value to HP and 3 to 5 to MP. With value 40 and HP 30 of 50, HP becomes
     * 70 and is then capped at 50.
     */
    public void applyItemEffect(byte itemId, byte hero) {
        if (itemId >= 0 && itemId <= 2) {
            this.heroStats[hero][2] = (short) (this.heroStats[hero][2] + this.inventory[itemId][1]);
        }
        if (itemId >= 3 && itemId <= 5) {
            this.heroStats[hero][3] = (short) (this.heroStats[hero][3] + this.inventory[itemId][1]);
        }
        if (this.heroStats[hero][2] > this.heroStats[hero][4]) {
            this.heroStats[hero][2] = this.heroStats[hero][4];
        }
        if (this.heroStats[hero][3] > this.heroStats[hero][5]) {
            this.heroStats[hero][3] = this.heroStats[hero][5];
        }
        // Ids 6 to 11 add to column id - 2, that is columns 4 to 9. The caps above run first, so
        // raising max HP here does not raise HP.
        if (itemId >= 6 && itemId <= 11) {
            this.heroStats[hero][itemId - 2] = (short) (this.heroStats[hero][itemId - 2] + this.inventory[itemId][1]);
        }
    }

    public void drawSkillMenu(Graphics graphics) {
        loadBackground();
        graphics.setClip(0, 0, screenWidth, screenHeight);
        loadBackground();
        graphics.drawImage(pageBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        // On the map the skill page is only for viewing, so it shows no confirm label; in battle
        // it is used to pick a skill.
        if (this.state == 2) {
            drawButtons(graphics, "", "返回");
        } else if (this.state == 3) {
            drawButtons(graphics, "确定", "返回");
        }
        int top = 5;
        graphics.setClip(0, 0, screenWidth, screenHeight);
        switch (this.selectedIndex) {
            case 0: {
                graphics.drawImage(leaderPortrait, 30, 5, Graphics.TOP | Graphics.LEFT);
                break;
            }
            case 1: {
                graphics.drawImage(icons[3], 14, top + 4, Graphics.TOP | Graphics.LEFT);
                break;
            }
            case 2: {
                graphics.drawImage(icons[3], -16, top + 4, Graphics.TOP | Graphics.LEFT);
                break;
            }
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0xFFFFFF);
        graphics.drawString(heroNames[this.selectedIndex], 79, top + 8, Graphics.TOP | Graphics.LEFT);
        int rowY = top + 43;
        this.index = 0;
        while (this.index < 3) {
            graphics.setColor(0xFFFFFF);
            // Only skills whose flag column is above 0 are listed, stacked with no gaps; the
            // highlighted one also shows its description from the odd entry of skillNames.
            if (this.heroStats[this.selectedIndex][23 + this.index] > 0) {
                if (this.skillRow == this.index) {
                    this.drawWrappedText(graphics, this.skillNames[this.selectedIndex][(this.skillRow << 1) + 1], 26, top + 43 + this.lineHeight * 4, 0, 3, 8);
                    graphics.setColor(0xFF0000);
                }
                graphics.drawString(this.skillNames[this.selectedIndex][this.index << 1], 26, rowY, Graphics.TOP | Graphics.LEFT);
                rowY += this.lineHeight;
            }
            ++this.index;
        }
        switch (this.pendingKey) {
            case -4: 
            case -3: {
                this.cycleHero(graphics);
                break;
            }
            case -2: {
                // The cursor moves down only while the next skill's flag is set, so it cannot rest
                // on a skill that is not learned.
                if (this.skillRow < 2 && this.heroStats[this.selectedIndex][23 + this.skillRow + 1] > 0) {
                    this.skillRow = (byte) (this.skillRow + 1);
                    break;
                }
                break;
            }
            case -1: {
                if (this.skillRow > 0) {
                    this.skillRow = (byte) (this.skillRow - 1);
                    break;
                }
                break;
            }
            case -6: 
            case Canvas.KEY_NUM5: {
                this.chosenAction = (byte) (23 + this.skillRow);
                // In battle the skill needs its flag set and current MP of at least its cost
                // (column chosenAction + 3, that is 26 to 28); then the target choice opens with
                // chosenAction 23 to 25.
                if (this.state != 2 && this.heroStats[this.selectedIndex][this.chosenAction] > 0) {
                    if (this.heroStats[this.selectedIndex][3] < this.heroStats[this.selectedIndex][this.chosenAction + 3]) {
                        this.showDialog("精力不足", -1);
                        this.pendingKey = 8888;
                        return;
                    }
                    this.phase = 4;
                    this.skillRow = 0;
                    break;
                }
                return;
            }
            case -7: {
                this.skillRow = 0;
                if (this.state == 2) {
                    this.partyPage = 1;
                    break;
                }
                this.phase = 1;
                break;
            }
        }
        this.pendingKey = 8888;
    }

    /**
     * 查找第 n 个数量大于 0 的物品
     * @param n 非空项的序号
     * @param start 起始索引
     * @param end 结束索引
     * @return 第 n 个非空项的索引，如果未找到则返回 -1
     */
    public int findNthItem(int n, int start, int end) {
        // n is zero-based and counts only ids with stock. Counts 0, 3, 0, 2 at ids 0 to 3 with n =
        // 1 give id 3. The loop uses the shared col field.
        int seen = 0; // 已经过的非空项计数
        if (n < 0) return -1;

        for (col = start; col <= end; col++) {
            // 如果找到第 n 个非空项，返回其索引
            if (seen == n && inventory[col][0] > 0) return col;
            // 如果当前项非空，计数器加一
            if (inventory[col][0] > 0) seen++;
        }

        return -1; // 未找到第 n 个非空项
    }

    /**
     * 计算非空项数量
     * @param start 起始索引
     * @param end 结束索引
     * @return 非空项数量
     */
    public int countItems(int start, int end) {
        // Counts ids in start..end inclusive with stock above 0, using the shared col field as its
        // counter.
        int count = 0;  // 非空项计数器
        for (col = start; col <= end; col++) if (inventory[col][0] > 0) count++;
        return count;
    }

    /**
     * 绘制面板
     * @param g Graphics对象
     * @param x 面板左上角x坐标
     * @param y 面板左上角y坐标
     * @param width 面板宽度
     * @param height 面板高度
     * @param colorIndex 填充颜色
     * @param fullMode 是否绘制带角饰的边框
     */
    public void drawPanel(Graphics g, int x, int y, int width, int height, int colorIndex, boolean fullMode) {
        // 设置裁剪区域为全屏
        g.setClip(0, 0, screenWidth, screenHeight);
        // 设置填充颜色
        g.setColor(colorIndex);
        // 填充面板背景
        g.fillRect(x, y, width, height);

        if (fullMode) {
            // 设置边框颜色
            g.setColor(184, 174, 149);
            // 绘制面板边框
            g.drawRect(x, y, width, height);
            // 设置装饰颜色
            g.setColor(255, 255, 231);

            // 绘制左上角装饰线
            g.drawLine(x, y, x + 4, y);
            g.drawLine(x, y, x, y + 4);

            // 绘制左下角装饰线
            g.drawLine(x, y + height, x + 4, y + height);
            g.drawLine(x, y + height, x, y + height - 4);

            // 绘制右上角装饰线
            g.drawLine(x + width, y, x + width - 4, y);
            g.drawLine(x + width, y, x + width, y + 4);

            // 绘制右下角装饰线
            g.drawLine(x + width, y + height, x + width - 4, y + height);
            g.drawLine(x + width, y + height, x + width, y + height - 4);
        } else {
            // 非完整模式，只绘制简单边框
            g.setColor(255, 255, 231);
            g.drawRect(x, y, width, height);
        }
    }

    /**
     * 获取镜头跟随状态
     * @return 纵向移动时 3 表示镜头跟随、2 表示不跟随；横向移动时 1 表示跟随、0 表示不跟随；其他方向返回 -1
     */
    public int getMoveState() {
        // 根据当前方向判断
        switch (facing) {
            // viewY and viewX are the view origin in tiles, and heroY and heroX are
            // the hero's tile. Moving down, the view follows only while endRow is within mapHeight
            // and either the origin is not negative or the hero is at least cameraMarginY+1 rows below
            // the origin.
            case 1: // 向下
                if (endRow <= mapHeight && // 未超出地图底部
                        (viewY >= 0 ||
                                heroY - viewY >= cameraMarginY + 1))
                    return 3;
                return 2;
            // Moving up, the view follows unless it is already above the map or the hero is more
            // than cameraMarginY + 1 rows below it. heroY 8 with viewY 1 gives 7, not more than 7,
            // so the view follows.
            case 2: // 向上
                if (viewY < 0 ||
                        heroY - viewY > cameraMarginY + 1)
                    return 2;
                return 3;
            // Moving right, the view follows only while the view's far edge endCol is within
            // mapWidth and the view is not held at the left edge.
            case 3: // 向右
                if ((viewX >= 0 ||
                        heroX - viewX >= cameraMarginX + 1) &&
                        endCol <= mapWidth) // 未超出地图右侧
                    return 1;
                return 0;
            case 4: // 向左
                if (viewX < 0 ||
                        heroX - viewX > cameraMarginX + 1)
                    return 0;
                return 1;
        }
        // Any facing outside 1 to 4 returns -1, which matches none of the tests callers make.
        return -1;
    }

    /**
     * 绘制地图
     * @param g 图形对象
     */
    public void drawMap(Graphics g) {
        // 确定起始绘制位置
        if (getMoveState() == 0) originX = -16;
        if (getMoveState() == 2) originY = -16;
        // 初始位置
        drawX = originX;
        drawY = originY;
        // 逐行逐列绘制
        for (drawRow = startRow; drawRow < endRow; drawRow++) {
            for (drawCol = startCol; drawCol < endCol; drawCol++) {
                // 设置裁剪区域
                g.setClip(drawX, drawY, 16, 16);
                // 检查当前是否在地图范围内
                if (drawCol < 0 || drawRow < 0 || drawCol >= mapWidth || drawRow >= mapHeight) {
                    // 在地图范围外，填充黑色
                    g.setColor(0);
                    g.fillRect(drawX, drawY, 16, 16);
                } else {
                    // 在地图范围内，绘制地面瓦片
                    sheetRow = groundTiles[drawCol][drawRow] / tilesPerRow;
                    sheetCol = groundTiles[drawCol][drawRow] - sheetRow * tilesPerRow;
                    // A tile index picks a 16x16 cell of the sheet by row and column: index 19
                    // with 8 tiles per row gives row 2, column 3, drawn 48 px left and 32 px up so
                    // the clip shows that cell. Decor on collision-2 cells is left for paintMap.
                    if (groundTiles[drawCol][drawRow] >= 0) {
                        // 绘制瓦片图
                        g.drawImage(tileSheet, drawX - (sheetCol << 4), drawY - (sheetRow << 4), Graphics.TOP | Graphics.LEFT);
                    } else {
                        // 如果瓦片索引为负，填充黑色
                        g.setColor(0);
                        g.fillRect(drawX, drawY, 16, 16);
                    }
                    // 绘制装饰层
                    if (decorTiles[drawCol][drawRow] >= 0 && collisionLayer[drawCol][drawRow] != 2) {
                        // 碰撞层不为 2 时绘制装饰物
                        sheetRow = decorTiles[drawCol][drawRow] / tilesPerRow;
                        sheetCol = decorTiles[drawCol][drawRow] - sheetRow * tilesPerRow;
                        // 绘制
                        g.drawImage(npcImage, drawX - (sheetCol << 4), drawY - (sheetRow << 4), Graphics.TOP | Graphics.LEFT);
                    }
                }
                // 更新绘制位置
                drawX += 16;
            }
            // 重置列绘制位置并移动到下一行
            drawX = originX;
            drawY += 16;
        }
    }

    /**
     * 更新移动
     */
    public void updateMovement() {
        // 处于移动状态，继续移动
        if (walkState == 2) {
            // A step lasts four frames of 4 pixels. walkStep is raised before the offset moves, so
            // the step ends on the frame walkStep reaches 4.
            walkStep++; // 移动步骤计数

            // 根据方向更新移动偏移
            switch (facing) {
                case 1: // 向下
                    moveOffsetY += 4; // 像素移动量
                    break;
                case 2: // 向上
                    moveOffsetY -= 4;
                    break;
                case 3: // 向右
                    moveOffsetX += 4;
                    break;
                case 4: // 向左
                    moveOffsetX -= 4;
                    break;
            }

            // 移动完成（4步，每步4像素=16像素，刚好一个网格）
            if (walkStep >= 4) {
                walkStep = 0; // 重置移动步骤
                walkState = 1; // 恢复静止状态
                moveOffsetX = 0; // 重置水平偏移
                
                // 根据方向更新坐标与镜头偏移
                switch (facing) {
                    case 1: // 向下移动一行
                        // getMoveState is asked before the tile coordinate changes, so the camera
                        // decision uses the hero's position at the start of the step.
                        if (getMoveState() == 3) viewY++;
                        heroY++;
                        moveOffsetY = 0; // 重置垂直偏移
                        break;
                    case 2: // 向上移动一行
                        if (getMoveState() == 3) viewY--;
                        heroY--;
                        moveOffsetY = 0; // 重置垂直偏移
                        break;
                    case 3: // 向右移动一列
                        if (getMoveState() == 1) viewX++;
                        heroX++;
                        moveOffsetX = 0; // 重置水平偏移
                        break;
                    case 4: // 向左移动一列
                        if (getMoveState() == 1) viewX--;
                        heroX--;
                        moveOffsetX = 0; // 重置水平偏移
                        break;
                }

                // 移动后检测触发事件和遇敌
                eventIndex = findEvent(heroX, heroY, 1);
                // A step-triggered event (kind 1) on the new tile takes priority; the encounter
                // roll happens only when there is none.
                if (eventIndex != -1) {
                    // 发现脚本触发，执行脚本
                    events[eventIndex].execute(this, null);
                } else if (rollChance(encounterRate)) {
                    // 发生战斗遭遇
                    count = Math.abs(random.nextInt()) % ((chapterId == 2 || chapterId == 3) ? 2 : 3) + 1;

                    // 添加敌人到敌队
                    clearEnemyParty();
                    // Chapters 2 and 3 produce 1 or 2 enemies and the others 1 to 3. A rate of 0
                    // never wins rollChance, so the modulo by enemyTypeCount runs only after a
                    // successful roll.
                    for (index = 0; index < count; index++) {
                        actorIndex = Math.abs(random.nextInt()) % enemyTypeCount;
                        // enemyIds turns a random slot into an enemy id, which later indexes
                        // enemyStats.
                        addEnemy(enemyIds[actorIndex]);
                    }
                    // startBattle switches to loading stage 3, and returning at once skips this
                    // frame's key handling.
                    startBattle(); // 开始战斗
                    return; // 进入战斗，退出移动
                }
            }
        }
        // 未处于移动步骤中时检测按键输入
        if (walkStep == 0) {
            // Direction keys are not cleared here. keyReleased clears them on the map, so holding
            // a key makes the next step start on the frame the current one finishes.
            switch (pendingKey) {
                case -4:
                    // 尝试向右移动
                    if (isWalkable(heroX + 1, heroY)) {
                        moveOffsetX = 0;          // 初始化水平偏移
                        walkState = 2;        // 进入移动状态
                    }
                    // The direction is set even when the tile is blocked, so the hero turns to
                    // face it. The 5 key then looks for a mode 0 event on the faced tile.
                    facing = 3; // 设置移动方向
                    break;
                case -3:
                    // 尝试向左移动
                    if (isWalkable(heroX - 1, heroY)) {
                        moveOffsetX = 0;          // 初始化水平偏移
                        walkState = 2;        // 进入移动状态
                    }
                    facing = 4; // 设置移动方向
                    break;
                case -2:
                    // 尝试向下移动
                    if (isWalkable(heroX, heroY + 1)) {
                        moveOffsetY = 0;            // 初始化垂直偏移
                        walkState = 2;        // 进入移动状态
                    }
                    facing = 1; // 设置移动方向
                    break;
                case -1:
                    // 尝试向上移动
                    if (isWalkable(heroX, heroY - 1)) {
                        moveOffsetY = 0;            // 初始化垂直偏移
                        walkState = 2;        // 进入移动状态
                    }
                    facing = 2; // 设置移动方向
                    break;
                case Canvas.KEY_NUM5:
                    // 检查面前一格的事件
                    short tileX = heroX;
                    // Key 5 checks the tile the hero faces for an event of kind 0 and runs it, so
                    // facing a blocked tile still lets the hero interact with it.
                    short tileY = heroY;
                    switch (this.facing) {
                        case 2: {
                            --tileY;
                            break;
                        }
                        case 1: {
                            ++tileY;
                            break;
                        }
                        case 3: {
                            ++tileX;
                            break;
                        }
                        case 4: {
                            --tileX;
                        }
                    }
                    this.eventIndex = this.findEvent(tileX, tileY, 0);
                    if (this.eventIndex != -1) {
                        this.events[this.eventIndex].execute(this, null);
                    }
                    this.pendingKey = 8888;
                    break;
            }
        }
    }

    /**
     * Clears the turn order, the queued hero actions and all three enemy slots before new enemies
     * are added.
     */
    public void clearEnemyParty() {
        for (index = 0; index < 6; index++) actionOrder[index] = 0;
        for (index = 0; index < 3; index++) for (col = 0; col < 2; col++) {
            actionQueue[index][col] = 0;
        }
        for (index = 0; index < 3; index++) for (col = 0; col < 6; col++) {
            enemyParty[index][col] = 0;
        }
    }

    public void addEnemy(int enemyId) {
        // Prints the enemy id to the console on every add.
        System.out.println("Enemy" + enemyId);
        for (index = 0; index < 3; index++) {
            // A slot counts as free while column 0 is below 3. Columns 1..4 copy enemyStats
            // columns 0..3. When no slot is free the enemy is not added.
            if (enemyParty[index][0] < 3) {
                // 设置敌人索引
                enemyParty[index][0] = (short) enemyId;
                for (col = 1; col < 5; col++) {
                    // 设置敌人属性
                    enemyParty[index][col] = enemyStats[enemyId][col - 1];
                }
                // 成功添加敌人，返回
                return;
            }
        }
    }

    public void sortTurnOrder(int start) {
        if (start == 0) {
            // With start 0 the order is rebuilt: party heroes (status above 0, even at 0 HP) as 0
            // to 2, then enemy slots with HP as 10 to 12, and actionLimit is their count.
            for (index = 0, col = 0; index < 3; index++) {
                if (heroStats[index][0] > 0) actionOrder[col++] = (byte) index;
            }
            for (index = 0; index < 3; ++index) if (enemyParty[index][1] > 0) actionOrder[col++] = (byte) (index + 10);
            this.actionLimit = (byte) col;
        }
        for (index = start; index < this.actionLimit; ++index) {
            for (col = start; col < this.actionLimit; ++col) {
                short speedA;
                short speedB;
                if (this.actionOrder[index] < 3) {
                    speedA = this.heroStats[this.actionOrder[index]][8];
                } else {
                    speedA = this.enemyParty[this.actionOrder[index] - 10][4];
                }
                if (this.actionOrder[col] < 3) {
                    speedB = this.heroStats[this.actionOrder[col]][8];
                } else {
                    speedB = this.enemyParty[this.actionOrder[col] - 10][4];
                }
                // For every pair an entry is swapped with the one at index when the one at index
                // is faster, which leaves the range fastest first. Speeds 10, 5: index 0 swaps to
                // 5, 10, then index 1 swaps back to 10, 5.
                if (speedB >= speedA) continue;
                byte temp = this.actionOrder[index];
                this.actionOrder[index] = this.actionOrder[col];
                this.actionOrder[col] = temp;
            }
        }
    }

    public void startBattle() {
        // The turn order is fixed before the battle screen loads, so it uses the enemies just
        // added and the heroes' current speed.
        sortTurnOrder(0);
        selectedIndex = 0;
        this.state = 5;
        this.loadStage = 3;
        this.loadSteps = 0;
        this.phase = 0;  // 初始化阶段（开始）
        this.introStep = 0;
    }

    private void renderBattle(Graphics g) {
        // frameCounter cycles 0 to 5 on every battle frame, whatever the phase.
        frameCounter = (frameCounter + 1) % 6; // 循环动画计数器
        switch (this.phase) {
            case 0: {
                // For nine frames the menu slides up, drawn (8 - introStep) * 16 px low: 128 px on
                // the first frame, 0 on the last. After that introStep stays 9, so later rounds go
                // straight to queueAction.
                if (this.introStep <= 8) {
                    this.pendingKey = 8888;
                    g.setColor(0);
                    g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    g.translate(0, (8 - this.introStep) * 16);
                    this.paintCommandMenu(g);
                    ++this.introStep;
                    break;
                }
                // Passing -1 makes queueAction pick the first living hero without storing any
                // action, and the command menu then opens.
                this.queueAction((byte) -1, (byte) -1, (byte) 0);
                this.phase = 1;
                break;
            }
            case 1: {
                this.paintCommandMenu(g);
                break;
            }
            case 2: {
                this.paintItemList(g);
                break;
            }
            case 3: {
                this.paintSkillList(g);
                break;
            }
            case 4: {
                this.paintTargetChoice(g);
                break;
            }
            case 5: {
                this.paintAttackSequence(g);
                break;
            }
            case 6: {
                this.settleBattle(g);
                break;
            }
            case 7: {
                this.drawBattleEnd(g);
                break;
            }
            case 8: {
                this.drawEquipPage(g);
            }
        }
    }

    public void paintCommandMenu(Graphics graphics) {

        drawBackground(graphics);

        // Heroes in the party are drawn at rows 0 to 2 of positions, with mark 1 on the hero
        // choosing; enemies with HP at rows 3 to 5.
        for (index = 0; index < 3; index++) {
            if (heroStats[index][0] > 0) {
                drawUnit(graphics, positions[index][0], positions[index][1], index, 0, 0, index == selectedIndex ? 1 : 0);
            }
        }
        for (index = 0; index < 3; index++) {
            if (enemyParty[index][1] > 0) {
                drawUnit(graphics, positions[index + 3][0], positions[index + 3][1],
                        enemyParty[index][0], 0, 0, 0);
            }
        }
        paintHud(graphics);
        // The negative codes are the raw device key codes this game listens for.
        switch (pendingKey) {
            case -6:
            case Canvas.KEY_NUM5:
                switch (commandIndex) {
                    // Each command sets the phase, the targeting mode in targetMode and the first
                    // target. If nobody on that side is alive, the default 10 or 0 stays.
                    case 0:
                        phase = 4;
                        targetMode = 0;
                        chosenTarget = 10;
                        for (index = 0; index < 3; index++) {
                            if (enemyParty[index][1] > 0) {
                                chosenTarget = (byte) (index + 10);
                                break;
                            }
                        }
                        break;
                    case 1:
                        phase = 3;
                        targetMode = 2;
                        chosenTarget = 10;
                        for (index = 0; index < 3; index++) {
                            if (enemyParty[index][1] > 0) {
                                chosenTarget = (byte) (index + 10);
                                break;
                            }
                        }
                        break;
                    case 2:
                        phase = 2;
                        targetMode = 1;
                        chosenTarget = 0;
                        for (index = 0; index < 3; index++) {
                            if (heroStats[index][0] > 0) {
                                chosenTarget = (byte) index;
                                break;
                            }
                        }
                        break;
                    case 3:
                        // Step back: the selection moves to the previous living party hero so that
                        // hero can choose again. If no earlier hero is alive the selection stays.
                        actorIndex = selectedIndex;
                        switch (selectedIndex) {
                            case 1:        // looking for living hero
                                if (heroStats[0][0] > 0 && heroStats[0][2] > 0) {
                                    selectedIndex--;
                                }
                                break;
                            case 2:        // looking for living hero
                                if (heroStats[1][0] > 0 && heroStats[1][2] > 0) {
                                    selectedIndex--;
                                } else if (heroStats[0][0] > 0 && heroStats[0][2] > 0) {
                                    selectedIndex -= 2;
                                }
                                break;
                        }
                        // Only when the selection really moved and that hero had queued an item
                        // (id 0..19, the ids queueAction takes stock for) does column 0 of the
                        // item's row get one added back.
                        if (actorIndex != selectedIndex && actionQueue[selectedIndex][1] >= 0) {
                            if (actionQueue[selectedIndex][1] < 20) {
                                inventory[actionQueue[selectedIndex][1]][0]++;
                            }
                        }
                        break;
                }
                break;
            // Right and left move through the four commands with wrap-around.
            case -4:
                commandIndex++;
                if (commandIndex > 3) {
                    commandIndex = 0;
                }
                break;
            case -3:
                commandIndex--;
                if (commandIndex < 0) {
                    commandIndex = 3;
                }
                break;
        }
        pendingKey = 8888;
    }

    public void paintItemList(Graphics graphics) {
        drawItemMenu(graphics);
    }

    public void paintSkillList(Graphics graphics) {
        drawSkillMenu(graphics);
    }

    public void paintTargetChoice(Graphics graphics) {

        drawBackground(graphics);
        paintHud(graphics);
        // In modes 0 and 2 the cursor is on an enemy (mark 2 draws the target cursor); in mode 1
        // it is on a hero (mark 3).
        for (index = 0; index < 3; index++) {
            if (heroStats[index][0] > 0) {
                switch (targetMode) {
                    case 0:
                    case 2:
                        drawUnit(graphics, positions[index][0], positions[index][1],
                                index, 0, 0, index == selectedIndex ? 1 : 0);
                        break;
                    case 1:
                        drawUnit(graphics, positions[index][0], positions[index][1],
                                index, 0, 0, index == chosenTarget ? 3 : 0);
                        break;
                }
            }
        }
        for (index = 0; index < 3; index++) {
            if (enemyParty[index][0] > 0 && enemyParty[index][1] > 0) {
                switch (targetMode) {
                    case 0:
                    case 2:
                        drawUnit(graphics, positions[index + 3][0], positions[index + 3][1],
                                enemyParty[index][0], 0, 0,
                                index == chosenTarget - 10 ? 2 : 0);
                        break;
                    case 1:
                        drawUnit(graphics, positions[index + 3][0], positions[index + 3][1],
                                enemyParty[index][0], 0, 0, 0);
                        break;
                }
            }
        }
        switch (pendingKey) {
            case -7:
                phase = 1;
                break;
            case -6:
            case Canvas.KEY_NUM5:
                // Mode 0 queues skill -1, the plain attack. The other modes queue skill chosenAction.
                switch (targetMode) {
                    case 0:
                        actorIndex = -1;
                        break;
                    case 1:
                    case 2:
                        actorIndex = chosenAction;
                        break;
                }
                queueAction((byte) selectedIndex, (byte) actorIndex, chosenTarget);
                break;
            case -2:
                // Down moves to the next hero or enemy slot that is present, skipping one gap; at
                // the last one it stays. Up mirrors this. Heroes are checked by party status and
                // enemies by HP.
                switch (chosenTarget) {
                    case 0:        // hero
                        if (heroStats[1][0] > 0) {
                            chosenTarget += 1;
                        } else if (heroStats[2][0] > 0) {
                            chosenTarget += 2;
                        }
                        break;
                    case 1:        // hero
                        if (heroStats[2][0] > 0) {
                            chosenTarget += 1;
                        }
                        break;
                    case 10:        // monster
                        if (enemyParty[1][1] > 0) {
                            chosenTarget += 1;
                        } else if (enemyParty[2][1] > 0) {
                            chosenTarget += 2;
                        }
                        break;
                    case 11:        // monster
                        if (enemyParty[2][1] > 0) {
                            chosenTarget += 1;
                        }
                        break;
                }
                break;
            case -1:
                switch (chosenTarget) {
                    case 1:        // hero
                        if (heroStats[0][0] > 0) {
                            chosenTarget -= 1;
                        }
                        break;
                    case 2:        // hero
                        if (heroStats[1][0] > 0) {
                            chosenTarget -= 1;
                        } else if (heroStats[0][0] > 0) {
                            chosenTarget -= 2;
                        }
                        break;
                    case 11:        // monster
                        if (enemyParty[0][1] > 0) {
                            chosenTarget -= 1;
                        }
                        break;
                    case 12:        // monster
                        if (enemyParty[1][1] > 0) {
                            chosenTarget -= 1;
                        } else if (enemyParty[0][1] > 0) {
                            chosenTarget -= 2;
                        }
                        break;
                }
                break;
        }
        pendingKey = 8888;
    }

    public void paintAttackSequence(Graphics graphics) {
        // The round ends when every entry of actionOrder has acted; the battle then either ends
        // (phase 6) or goes back to command input through phase 0.
        if (actionIndex >= actionLimit) {
            pendingKey = 8888;
            actionIndex = 0;
            phase = 0;
            selectedIndex = 0;
            battleResult = checkBattleEnd();
            if (battleResult == 1 || battleResult == 2) {
                phase = 6;
            } else {
                // At the end of each round, hero 0 wearing item 33 regains its value times row 51
                // in HP, up to max HP.
                if (heroStats[0][20] == 33) {
                    heroStats[0][2] += inventory[33][1] * inventory[51][1];
                    if (heroStats[0][2] > heroStats[0][4]) {
                        heroStats[0][2] = heroStats[0][4];
                    }
                }
            }
            return;
        }

        // Heroes and enemies are told apart by value: entries below 3 are heroes and the rest
        // enemy slots plus 10.
        actorIndex = actionOrder[actionIndex];
        if (actorIndex < 3) {        // hero
            col = actionQueue[actorIndex][0] - 10;
            // A fallen hero loses its turn, and so does one revived this round (status 2), which
            // is set back to 1.
            if ((heroStats[actorIndex][2] <= 0) || (heroStats[actorIndex][0] == 2)) {
                heroStats[actorIndex][0] = 1;
                actionIndex++;
                return;
            }
            // If the target enemy has fallen, the first living enemy becomes the target and is
            // written back to the queue; with none left the turn is skipped. This is skipped while
            // a knockout animation runs.
            if (knockoutAnim == 0 && col >= 0) {
                if (enemyParty[col][1] <= 0) {
                    col = -1;
                    for (index = 0; index < 3; index++) {        // looking for alive target
                        if (enemyParty[index][1] > 0) {
                            col = index;
                            actionQueue[actorIndex][0] = (byte) (col + 10);
                            break;
                        }
                    }
                }
                if (col == -1) {
                    actionFrame = 0;
                    actionIndex++;
                    return;
                }
            }
        } else {        // Monster
            // Monsters carry no target column; col is -1 so no enemy is left out of the draw
            // below.
            col = -1;
            if (knockoutAnim == 0 && enemyParty[actorIndex - 10][1] <= 0) {
                actionIndex++;
                return;
            }
        }

        drawBackground(graphics);
        paintHud(graphics);
        // The acting unit, its target and the hero in hitHero are left out here because the
        // animation below draws them at moving offsets.
        for (index = 0; index < 3; index++) {
            if (heroStats[index][0] > 0 && actorIndex != index && hitHero != index) {
                drawUnit(graphics, positions[index][0], positions[index][1], index, 0, 0, 0);
            }
        }
        for (index = 0; index < 3; index++) {
            if (enemyParty[index][1] > 0 && index != col && actorIndex - 10 != index) {
                drawUnit(graphics, positions[index + 3][0], positions[index + 3][1], enemyParty[index][0], 0, 0, 0);
            }
        }

        // knockoutAnim 1 hands the whole frame to drawAttackAnim. The target is col for heroes and
        // hitHero for monsters.
        if (knockoutAnim == 1) {
            drawAttackAnim(actorIndex, (col == -1) ? hitHero : col, graphics);
            return;
        }

        if (actorIndex < 3) {        // hero
            actionFrame++;
            if (actionQueue[actorIndex][1] == -1) {        //autoattack
                switch (actionFrame) {
                    case 1:
                        // A plain attack deals attack minus the target's defence, at least 1. It
                        // is computed on frame 1, shown rising on frames 2 to 4 and applied on
                        // frame 4.
                        damage = (short) (heroStats[actorIndex][6] - enemyParty[col][3]);
                        if (damage <= 0) {
                            damage = 1;
                        }
                        selectedIndex = (short) actorIndex;
                        drawUnit(graphics, positions[col + 3][0], positions[col + 3][1],
                                enemyParty[col][0], 0, 0, 0);
                        drawUnit(graphics, positions[col + 3][0] + 25, positions[col + 3][1],
                                actorIndex, 0, 0, 0);
                        break;
                    case 2:
                        drawUnit(graphics, positions[col + 3][0] - 7, positions[col + 3][1],
                                enemyParty[col][0], 0, 0, 0);
                        drawUnit(graphics, positions[col + 3][0] + 30, positions[col + 3][1],
                                actorIndex, 1, 0, 0);
                        graphics.setColor(0xFF0000);
                        graphics.drawString(String.valueOf(damage), positions[col + 3][0] + 8, positions[col + 3][1] - 28, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 3:
                        drawUnit(graphics, positions[col + 3][0], positions[col + 3][1],
                                enemyParty[col][0], 0, 0, 0);
                        drawUnit(graphics, positions[actorIndex][0], positions[actorIndex][1],
                                actorIndex, 0, 0, 0);
                        graphics.setColor(0xFF0000);
                        graphics.drawString(String.valueOf(damage), positions[col + 3][0] + 8, positions[col + 3][1] - 32, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 4:
                        drawUnit(graphics, positions[col + 3][0], positions[col + 3][1],
                                enemyParty[col][0], 0, 0, 0);
                        drawUnit(graphics, positions[actorIndex][0], positions[actorIndex][1],
                                actorIndex, 0, 0, 0);
                        graphics.setColor(0xFF0000);
                        graphics.drawString(String.valueOf(damage), positions[col + 3][0] + 8, positions[col + 3][1] - 36, Graphics.TOP | Graphics.LEFT);
                        performAction(actorIndex, col, -1);
                        break;
                }
            }
            // Items play seven frames of the green sparkle above the user; the value is shown from
            // frame 5 and applied on frame 7 to the hero in the queue's target column.
            if (actionQueue[actorIndex][1] >= 0 && actionQueue[actorIndex][1] <= 19) {        // cast spell
                drawUnit(graphics, positions[actorIndex][0], positions[actorIndex][1],
                        actorIndex, 2, 0, 0);

                if (actionFrame % 2 == 0) {
                    graphics.setColor(0xFFFFFF);
                    graphics.fillArc(positions[actorIndex][0] - 8, positions[actorIndex][1] - 20, 8, 8, 0, 360);
                }
                switch (actionFrame) {
                    case 1:
                        damage = inventory[actionQueue[actorIndex][1]][1];
                        selectedIndex = (short) actorIndex;
                        drawEffect(graphics, 1, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        break;
                    case 2:
                        drawEffect(graphics, 1, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        drawEffect(graphics, 2, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        break;
                    case 3:
                        drawEffect(graphics, 1, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        drawEffect(graphics, 2, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        drawEffect(graphics, 3, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        break;
                    case 4:
                        drawEffect(graphics, 2, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        drawEffect(graphics, 3, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        drawEffect(graphics, 4, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        break;
                    case 5:
                        drawEffect(graphics, 3, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        drawEffect(graphics, 4, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        drawEffect(graphics, 5, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        break;
                    case 6:
                        drawEffect(graphics, 4, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        drawEffect(graphics, 5, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        break;
                    case 7:
                        drawEffect(graphics, 5, positions[actorIndex][0] - 7 + 4,
                                positions[actorIndex][1] + 8, 0);
                        break;
                }
                if (actionFrame > 4) {
                    graphics.setColor(0xFF00FF);
                    graphics.drawString(String.valueOf(damage),
                            positions[actorIndex][0] + 8,
                            positions[actorIndex][1] - 34 - ((actionFrame - 4) << 1),
                            Graphics.TOP | Graphics.LEFT);
                    if (actionFrame >= 7) {
                        // The hero chosen as target is stored in column 0 of the queue.
                        performAction(actorIndex, actionQueue[actorIndex][0], actionQueue[actorIndex][1]);
                    }
                }
            }
            if (actionQueue[actorIndex][1] >= 23) {        // heroAttack
                if (actionFrame == 1) {
                    // Skill damage is power times column 9 over 20, minus half the target's
                    // defence, at least 4. Power 25 and column 9 of 4 give 5; against defence 8
                    // that is 1, raised to 4.
                    damage = (short) ((heroStats[actorIndex][(actionQueue[actorIndex][1] + 6)] * heroStats[actorIndex][9]) / 20);
                    damage -= (enemyParty[col][3] >> 1);
                    if (damage < 4) {
                        damage = 4;
                    }
                }
                drawUnit(graphics, positions[actorIndex][0], positions[actorIndex][1],
                        actorIndex, 2, 0, 0);
                if ((actorIndex == 0 || actorIndex == 1 || actorIndex == 2) && (actionFrame % 2 == 1)) {
                    graphics.setColor(0xFFFFFF);
                    graphics.fillArc(positions[actorIndex][0] - 8, positions[actorIndex][1] - 20, 8, 8, 0, 360);
                }
                // number of frames the attack animation lasts
                switch (actorIndex) {
                    case 0:
                        index = 4;
                        break;
                    case 1:
                        if ((actionQueue[actorIndex][1] - 23 + 1) == 1) {
                            index = 5;
                        } else if ((actionQueue[actorIndex][1] - 23 + 1) == 2) {
                            index = 8;
                        } else if ((actionQueue[actorIndex][1] - 23 + 1) == 3) {
                            index = 11;
                        }
                        break;
                    case 2:
                        if ((actionQueue[actorIndex][1] - 23 + 1) == 1) {
                            index = 5;
                        } else if ((actionQueue[actorIndex][1] - 23 + 1) == 2) {
                            index = 8;
                        } else if ((actionQueue[actorIndex][1] - 23 + 1) == 3) {
                            index = 11;
                        }
                        break;
                }
                // index is the frame count of the attack animation; on every fourth frame within
                // it the target is drawn 7 px to the right to show the hit.
                if (actionFrame <= index && actionFrame % 4 == 0) {
                    drawUnit(graphics, positions[col + 3][0] + 7, positions[col + 3][1],
                            enemyParty[col][0], 0, 0, 0);
                } else {
                    drawUnit(graphics, positions[col + 3][0], positions[col + 3][1],
                            enemyParty[col][0], 0, 0, 0);
                }

                if (actionFrame >= index) {
                    graphics.setColor(0xFF0000);
                    graphics.drawString(String.valueOf(damage), positions[col + 3][0] + 10,
                            positions[col + 3][1] - 32 - ((actionFrame - (index - 1)) << 1),
                            Graphics.TOP | Graphics.LEFT);
                }

                if (actionFrame <= index) {
                    if (actorIndex == 0 && actionFrame < index) {
                        // Hero 0's effect travels from the hero toward the target in index equal
                        // steps. From (140, 190) to (30, 155) with 4 frames: x steps (140 - 25 -
                        // 30) / 4 = 21 and y steps 35 / 4 = 8; a zero step is raised to 1.
                        drawCol = (short) ((positions[actorIndex][0] - 25 - positions[col + 3][0]) / index);
                        drawRow = (short) ((positions[actorIndex][1] - positions[col + 3][1]) / index);
                        drawCol = (drawCol == 0) ? (short) (drawCol + 1) : drawCol;
                        drawRow = (drawRow == 0) ? (short) (drawRow + 1) : drawRow;
                        drawEffect(graphics, actionQueue[actorIndex][1] - 23 + 1, positions[actorIndex][0] - (actionFrame * drawCol) - 2, positions[actorIndex][1] - (actionFrame * drawRow) - 4, 1);
                    }

                    if (actorIndex == 1) {
                        drawEffect(graphics, actionQueue[actorIndex][1] - 23 + 1, positions[col + 3][0],
                                positions[col + 3][1], 3);
                    }
                    if (actorIndex == 2) {
                        drawEffect(graphics, actionQueue[actorIndex][1] - 23 + 1, positions[col + 3][0],
                                positions[col + 3][1], 4);
                    }

                    // Clips to a 40x46 box above the target and shifts magicResultImage by 40 px per
                    // frame, so frame n shows the n-th 40-px cell of the strip.
                    graphics.setClip(positions[col + 3][0], positions[col + 3][1] - 46, 40, 46);
                    graphics.drawImage(magicResultImage, positions[col + 3][0] - (actionFrame * 40),
                            positions[col + 3][1] - 46, Graphics.LEFT | Graphics.TOP);
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                }
                // The effect is applied two frames after the animation ends, so hero 0 (index 4)
                // applies it on frame 6.
                if (actionFrame >= index + 2) {
                    performAction(actorIndex, col, actionQueue[actorIndex][1]);
                }
            }
        } else {                 // Monster attack
            actorIndex -= 10;
            actionFrame++;
            switch (actionFrame) {
                case 1:        // Start Monster attack actions
                    // The monster picks a random living party hero: count the living ones, draw a
                    // number below that count, then walk to that living hero.
                    index = 0;
                    count = 0;
                    while (index < 3) {
                        if (heroStats[index][0] > 0 && heroStats[index][2] > 0) {
                            count++;
                        }
                        index++;
                    }
                    if (count == 0) {
                        hitHero = -1;
                        actionFrame = 0;
                        actionIndex++;
                        break;
                    }
                    index = 0;
                    // Example: heroes 0 and 2 alive, so count 2; a draw of 1 counts hero 0 and
                    // then hero 2 and stops with index 3, so hitHero = 2.
                    count = Math.abs(random.nextInt()) % count;        // actor who will Get hit
                    hitHero = -1;
                    while (hitHero < count) {        // looking for alive target
                        if (heroStats[index][0] > 0 && heroStats[index][2] > 0) {
                            hitHero++;
                        }
                        index++;
                    }
                    hitHero = (byte) (index - 1);
                    // Column 9 of the monster type's enemyStats row is a minimum that also
                    // replaces equal values.
                    damage = (short) (enemyParty[actorIndex][2] - heroStats[hitHero][7]);
                    if (damage <= enemyStats[enemyParty[actorIndex][0]][9]) {
                        damage = enemyStats[enemyParty[actorIndex][0]][9];
                    }        // Attack power := attack power - defence power
                    selectedIndex = hitHero;
                    drawUnit(graphics, positions[hitHero][0], positions[hitHero][1],
                            hitHero, 0, 0, 0);
                    drawUnit(graphics, positions[hitHero][0] - 30, positions[hitHero][1],
                            enemyParty[actorIndex][0], 0, 0, 0);
                    break;
                case 2:
                    drawUnit(graphics, positions[hitHero][0] + 7, positions[hitHero][1],
                            hitHero, 0, 0, 0);
                    drawUnit(graphics, positions[hitHero][0] - 30, positions[hitHero][1],
                            enemyParty[actorIndex][0], 1, 0, 0);
                    graphics.setColor(0xFF0000);
                    graphics.drawString(String.valueOf(damage),
                            positions[hitHero][0] + 9,
                            positions[hitHero][1] - 30,
                            Graphics.TOP | Graphics.LEFT);
                    break;
                case 3:
                    drawUnit(graphics, positions[hitHero][0], positions[hitHero][1],
                            hitHero, 0, 0, 0);
                    drawUnit(graphics, positions[actorIndex + 3][0], positions[actorIndex + 3][1],
                            enemyParty[actorIndex][0], 0, 0, 0);
                    graphics.setColor(0xFF0000);
                    graphics.drawString(String.valueOf(damage),
                            positions[hitHero][0] + 9,
                            positions[hitHero][1] - 34,
                            Graphics.TOP | Graphics.LEFT);
                    break;
                case 4:
                    drawUnit(graphics, positions[hitHero][0], positions[hitHero][1],
                            hitHero, 0, 0, 0);
                    drawUnit(graphics, positions[actorIndex + 3][0], positions[actorIndex + 3][1],
                            enemyParty[actorIndex][0], 0, 0, 0);
                    graphics.setColor(0xFF0000);
                    graphics.drawString(String.valueOf(damage), positions[hitHero][0] + 9, positions[hitHero][1] - 38, Graphics.TOP | Graphics.LEFT);
                    // Command -2 marks a monster's attack, which performAction handles in its last
                    // branch.
                    performAction(actorIndex, hitHero, -2);
                    break;
            }
        }
    }

    public void performAction(int actor, int target, int command) {

        // Commands of -1 or more come from heroes: -1 attack, 0 to 19 items, 23 and up skills; -2
        // is a monster attack.
        if (command >= -1) {
            if (command == -1) {
                enemyParty[target][1] -= damage;
            }
            if (command >= 23) {
                switch (actor) {
                case 0:
                    enemyParty[target][1] -= damage;
                    break;
                case 1:
                    switch (command) {
                    // Hero 1's skills are debuffs that do not touch HP: 23 lowers speed and
                    // re-sorts the units that have not acted yet, 24 lowers defence and 25 lowers
                    // attack, each floored at 0.
                    case 23:
                        enemyParty[target][4] -= damage;
                        if (enemyParty[target][4] < 0) {
                            enemyParty[target][4] = 0;
                        }
                        sortTurnOrder(actionIndex + 1);
                        break;
                    case 24:
                        enemyParty[target][3] -= damage;
                        if (enemyParty[target][3] < 0) {
                            enemyParty[target][3] = 0;
                        }
                        break;
                    case 25:
                        enemyParty[target][2] -= damage;
                        if (enemyParty[target][2] < 0) {
                            enemyParty[target][2] = 0;
                        }
                        break;
                    }
                    break;

                case 2:
                    // Hero 2's skills 24 and 25 also heal the hero by a quarter of the damage, or
                    // a quarter of the enemy's remaining HP if the damage is larger. Damage 40 on
                    // 100 HP heals 10; on 20 HP it heals 5. Healing stops at max HP.
                    if (command > 23) {
                        if (enemyParty[target][1] - damage >= 0) {
                            heroStats[actor][2] += damage >> 2;
                        } else {
                            heroStats[actor][2] += enemyParty[target][1] >> 2;
                        }
                        if (heroStats[actor][2] > heroStats[actor][4]) {
                            heroStats[actor][2] = heroStats[actor][4];
                        }
                    }
                    enemyParty[target][1] -= damage;

                    break;
                }
                // Every skill costs MP from column command + 3 (26 to 28), taken after the effect.
                heroStats[actor][3] -= heroStats[actor][command + 3];

            }


            if (command >= 0 && command <= 19) {
                length = 0;
                // An item that lifts a hero from exactly 0 HP sets status 2, so that hero loses
                // its own turn this round.
                if (heroStats[target][2] == 0) {
                    length = 1;
                }
                applyItemEffect((byte) command, (byte) target);
                if (heroStats[target][2] > 0 && length == 1) {
                    heroStats[target][0] = 2;
                }
            }


            // Items skip the knockout check. knockoutAnim 1 marks a defeated enemy.
            if (enemyParty[target][1] <= 0 && (command < 0 || command > 19)) {
                enemyParty[target][1] = 0;


                knockoutAnim = 1;
            } else {


                if (command == -1) {

                    // index is a per-mille chance, capped at 800, so this roll never succeeds more
                    // than 80% of the time.
                    index = 0;

                    // heroStats[actor][22] is the foot slot: item 27 adds 250 per mille, and item
                    // 34 adds row 52's value times its own. Row 52 at 2 and value 100 would give
                    // 200, a 20% chance.
                    if (heroStats[actor][22] == 27)
                    {
                        index += 250;
                    }


                    if (heroStats[actor][22] == 34)
                    {
                        index += inventory[52][1] * inventory[34][1];
                    }

                    if (index > 800)
                    {
                        index = 800;
                    }

                    // On success actionIndex is left as it is, so the same unit acts again on the
                    // next frame; otherwise the turn passes on.
                    if (rollChance(index)) {
                        blinkPhase = 0;
                    } else {
                        actionIndex++;
                    }

                } else {

                    actionIndex++;
                }

            }
        } else {

            // Hero hit points clamp at 0, and knockoutAnim 1 marks the knockout.
            heroStats[target][2] -= damage;

            if (heroStats[target][2] <= 0) {
                heroStats[target][2] = 0;
                knockoutAnim=1;
            }
            else {

                // A monster that did not knock its target out gets another turn with the per-mille
                // chance in column 10 of its type: 120 gives 12%.
                if (rollChance(enemyStats[enemyParty[actor][0]][10])) {
                    blinkPhase = 0;

                }
                else {
                    actionIndex++;
                }
                hitHero = -1;
            }

        }
        actionFrame=0;
    }

    public String upgradeEquipment(int hero, int slot, int amount) {
        // Works for slots holding ids 28 to 34: the id's offset from 28 selects progress row 46 +
        // offset, whose column 0 is progress and column 1 the level.
        length = heroStats[hero][slot] - 28;


        inventory[length + 46][0] += amount;

        // Progress of 20 or more raises the level by one and drops the rest: 18 plus 3 gives 21, a
        // level-up, and progress 0.
        if (inventory[length + 46][0] >= 20) {
            inventory[length + 46][1]++;

            inventory[length + 46][0] = 0;
            bonusStat = -1;
            switch (length + 28) {
            case 28:
            case 29:
            case 30:
            case 31:
                bonusStat = 6 + length;

                break;

            case 32:
                bonusStat = 4;

                break;
            }
            if (bonusStat >= 0)
            {
                // The stat gains one more times the item's value, which is what adjustEquipStats
                // adds for each level, so unequipping later removes exactly what was given. Ids 33
                // and 34 only raise the level in rows 51 and 52.
                heroStats[hero][bonusStat] += inventory[length + 28][1];
            }

            return itemTexts[length + 28][0] + "升级！";
        } else {
            return "";
        }
    }

    public void drawAttackAnim(int i, int j, Graphics g) {
        if (i < 3) {
            drawUnit(g, positions[i][0], positions[i][1], actorIndex, 0, 0, 0);
            j += 3;
            // The fallen enemy is drawn only on frame 0; from then on the effect plays where it
            // stood.
            if (actionFrame == 0) {
                drawUnit(g, positions[j][0], positions[j][1], enemyParty[j - 3][0], 0, 0, 0);
            }
        } else {
            i = i - 10;
            i += 3;
            drawUnit(g, positions[i][0], positions[i][1], enemyParty[i - 3][0], 0, 0, 0);

            // For a monster acting, j is the fallen hero; mark -1 makes drawUnit draw that hero
            // even at 0 HP.
            if (actionFrame == 0) {
                drawUnit(g, positions[j][0], positions[j][1], j, 0, 0, -1);
            }


        }

        // Three frames of the red slash rising from the fallen unit; the third ends the knockout,
        // moves to the next turn and clears hitHero.
        switch (++actionFrame) {
        case 1:
            drawEffect(g, 1, positions[j][0] + 7, positions[j][1] + 10, 2);
            break;
        case 2:
            drawEffect(g, 2, positions[j][0] + 7, positions[j][1] - 20, 2);
            break;
        case 3:
            drawEffect(g, 2, positions[j][0] + 7, positions[j][1] - 40, 2);
            knockoutAnim = 0;
            actionFrame=0;
            actionIndex++;

            hitHero = -1;
            break;
        }
    }

    public void drawEffect(Graphics g, int stage, int x, int y, int kind) {


        // Kind 0 is the item sparkle: five stages of green arcs, each wider and lower than the
        // last, drawn relative to (x, y).
        if (kind == 0) {
            switch (stage) {
            case 1:


                g.setColor(0xd8, 0xff, 0);
                g.drawArc(x + 10, y - 39, 10, 3, 0, 360);
                g.drawArc(x + 11, y - 39, 9, 2, 0, 360);
                break;

            case 2:


                g.setColor(0x84, 0xff, 0);
                g.drawArc(x + 5, y - 34, 20, 7, 120, 300);
                g.drawArc(x + 6, y - 34, 18, 6, 120, 300);
                g.drawArc(x + 7, y - 34, 16, 5, 120, 300);
                break;

            case 3:


                g.setColor(2, 240, 2);
                g.drawArc(x + 3, y - 26, 24, 7, 120, 300);
                g.drawArc(x + 4, y - 26, 22, 6, 120, 300);
                g.drawArc(x + 5, y - 26, 20, 5, 120, 300);
                break;

            case 4:


                g.setColor(2, 240, 2);
                g.drawArc(x + 1, y - 17, 29, 8, 120, 300);
                g.drawArc(x + 2, y - 17, 27, 7, 120, 300);
                g.drawArc(x + 3, y - 17, 25, 6, 120, 300);
                break;

            case 5:

                g.setColor(29, 152, 0);
                g.drawArc(x, y - 8, 31, 8, 120, 300);
                g.drawArc(x + 1, y - 8, 29, 7, 120, 300);
                g.drawArc(x + 2, y - 7, 27, 5, 120, 300);
                break;

            }
        }

        // Kind 1 draws hero 0's projectile from skillEffect1 to skillEffect3; stages 1 and 2 are
        // moved 8 and 4 px down first.
        if (kind == 1) {
            switch (stage) {
            case 1:
                y += 8;

                break;

            case 2:
                y += 4;
                break;
            }
            switch (stage) {
            case 1:
                g.drawImage(skillEffect1, x - 6, y - 3 - 16, Graphics.TOP | Graphics.LEFT);

                break;

            case 2:
                g.drawImage(skillEffect2, x + 6, y - 3 - 8, Graphics.TOP | Graphics.LEFT);
                break;
            case 3:
                g.drawImage(skillEffect3, x, y - 3 - 8, Graphics.TOP | Graphics.LEFT);
                break;

            }
        }

        // Kind 2 is the knockout slash used by drawAttackAnim: stage 1 red arcs, stage 2 a
        // vertical red bar.
        if (kind == 2) {
            switch (stage) {
            case 1:


                y -= 4;

                g.setColor(0xff, 0, 0);
                g.drawArc(x + 1, y - 34, 10, 35, 260, 190);
                g.drawArc(x + 1, y - 35, 9, 35, 260, 190);
                g.drawArc(x, y - 35, 9, 34, 260, 190);
                g.setColor(0x76, 0, 0);
                g.drawArc(x, y - 34, 8, 32, 240, 190);
                g.drawArc(x, y - 34, 7, 31, 240, 190);
                g.drawArc(x, y - 34, 7, 30, 240, 190);
                g.drawArc(x, y - 34, 7, 29, 240, 190);
                break;

            case 2:

                g.setColor(0xff, 0, 0);
                g.drawLine(x, y - 21, x, y - 3);
                g.drawLine(x + 1, y - 25, x + 1, y);
                g.drawLine(x + 2, y - 21, x + 2, y - 3);
                g.fillArc(x, y - 24, 3, 24, 0, 360);
                g.setColor(0x76, 0, 0);
                g.drawLine(x + 1, y - 21, x + 1, y - 4);




                break;

            }
        }

        if (kind == 3) {
            int baseX = x;
            int baseY = y;
            // b is the animation frame from 0. Part one shows 20-px cells 0 to 4 while b is below
            // 5, part two the same cells for b 3 to 7, part three for b 6 to 10. At b = 4, part
            // one shows cell 4 and part two cell 1.
            byte b = (byte) (actionFrame - 1);
            // case 贯穿：段数越多，依次绘制的部分越多，每段都相对原始坐标定位
            switch (stage) {
            case 3:

                {
                    x = baseX - 10;
                    y = baseY + 6;
                    g.setClip(x, y - 35, 20, 35);
                    if (b > 5 && b < 11) {

                        g.drawImage(skillEffect2, x - (b - 6) * 20, y - 35, Graphics.TOP | Graphics.LEFT);
                    }
                }

            case 2:

                {
                    x = baseX + 3;
                    y = baseY + 6;
                    g.setClip(x, y - 35, 20, 35);
                    if (b > 2 && b < 8) {

                        g.drawImage(skillEffect2, x - (b - 3) * 20, y - 35, Graphics.TOP | Graphics.LEFT);
                    }
                }

            case 1:

                {
                    x = baseX + 18;
                    y = baseY + 6;
                    g.setClip(x, y - 35, 20, 35);
                    if (b < 5) {

                        g.drawImage(skillEffect2, x - b * 20, y - 35, Graphics.TOP | Graphics.LEFT);
                    }
                }
                break;
            }






            g.setClip(0, 0, screenWidth, screenHeight);
        }

        if (kind == 4) {
            int baseX = x;
            int baseY = y;
            // Same layout as kind 3 with 32-px cells and four cells per part; each part's last
            // frame repeats cell 3.
            byte b = (byte) (actionFrame - 1);
            switch (stage) {
            case 3:

                {
                    x = baseX - 10;
                    y = baseY + 6;
                    g.setClip(x, y - 38, 32, 38);
                    if (b > 5 && b < 10) {

                        g.drawImage(skillEffect3, x - (b - 6) * 32, y - 38, Graphics.TOP | Graphics.LEFT);
                    } else if (b == 10) {


                        g.drawImage(skillEffect3, x - (b - 7) * 32, y - 38, Graphics.TOP | Graphics.LEFT);
                    }
                }

            case 2:

                {
                    x = baseX + 3;
                    y = baseY + 6;
                    g.setClip(x, y - 38, 32, 38);
                    if (b > 2 && b < 7) {

                        g.drawImage(skillEffect3, x - (b - 3) * 32, y - 38, Graphics.TOP | Graphics.LEFT);
                    } else if (b == 7) {


                        g.drawImage(skillEffect3, x - (b - 4) * 32, y - 38, Graphics.TOP | Graphics.LEFT);
                    }
                }

            case 1:

                {
                    x = baseX + 18;
                    y = baseY + 6;
                    g.setClip(x, y - 38, 32, 38);
                    if (b < 4) {

                        g.drawImage(skillEffect3, x - b * 32, y - 38, Graphics.TOP | Graphics.LEFT);
                    } else if (b == 4) {

                        g.drawImage(skillEffect3, x - (b - 1) * 32, y - 38, Graphics.TOP | Graphics.LEFT);
                    }
                }
                break;
            }





            g.setClip(0, 0, screenWidth, screenHeight);
        }
    }

    // 0=战斗继续, 1=敌方全灭, 2=我方全灭
    public byte checkBattleEnd() {
        // Heroes are checked first, so if both sides are wiped out the result is 2, a defeat.
        index = 0;
        count = -1;
        while (index < 3) {
            if (heroStats[index][0] > 0 && heroStats[index][2] > 0) {
                count = index;
                break;
            }
            index++;
        }
        if (count == -1) {
            return 2;
        }

        index = 0;
        count = -1;
        while (index < 3) {
            if (enemyParty[index][1] > 0) {
                count = index;
                break;
            }
            index++;
        }
        if (count == -1) {
            return 1;
        }
        return 0;
    }

    // rate 以千分比计
    public static boolean rollChance(int rate) {

        // The remainder lies in -999..999 and its absolute value in 0..999, so rate 250 succeeds
        // about a quarter of the time; 0 or less never succeeds and 1000 or more always does.
        if (Math.abs(random.nextInt() % 1000) < rate) {
            return true;
        }
        return false;
    }

    public void settleBattle(Graphics g) {
        // Runs once per battle end: it builds the result text, applies experience, drops,
        // level-ups and equipment upgrades, then sets phase 7 and shows the text.
        String str = "";
        switch (battleResult) {
        case 1:
            str += "战斗获胜！";
            actorIndex = 0;
            index = 0;
            upgradeAmount = 0;
            while (index < 3) {
                if (enemyParty[index][0] > 0) {
                    // Experience is the sum of column 4 over every slot that held an enemy: two
                    // enemies of type 3 give 240.
                    actorIndex += enemyStats[enemyParty[index][0]][4];


                    // Each enemy drops at most one item: the column 7 item is rolled only when the
                    // column 5 roll fails. Drops add to the count in inventory[item][0].
                    if (rollChance(enemyStats[enemyParty[index][0]][6])) {
                        str += "获得"+itemTexts[enemyStats[enemyParty[index][0]][5]][0] +"，";
                        inventory[enemyStats[enemyParty[index][0]][5]][0]++;
                    } else if (rollChance(enemyStats[enemyParty[index][0]][8])) {
                        str += "获得"+itemTexts[enemyStats[enemyParty[index][0]][7]][0]+ "，";
                        inventory[enemyStats[enemyParty[index][0]][7]][0]++;
                    }


                }
                index++;
                // upgradeAmount counts every slot, so it ends at 3 and is the upgrade progress passed
                // below.
                upgradeAmount++;
            }
            str += "得到" + actorIndex + "点经验值！";

            index = 0;
            // Living party heroes get the full experience each, and status 2 is cleared to 1.
            while (index < 3) {
                if (heroStats[index][0] > 0 && heroStats[index][2] > 0) {
                    heroStats[index][0] = 1;
                    heroExp[index] += actorIndex;
                    // A hero gains at most one level per battle, even past several thresholds.
                    // expTable[level-1] is the experience needed, and level 50 is the cap.
                    if (heroStats[index][1] < 50 && heroExp[index] >= expTable[heroStats[index][1] - 1]) {
                        heroStats[index][1]++;
                        // Level-up adds growth columns 10 to 15 to columns 4 to 9, raising the
                        // maxima and stats but not current HP or MP. Hero 0 gains 3 max HP, 2 max
                        // MP, 3 attack, 2 defence, 1 speed and 1 in column 9.
                        col = 4;
                        while (col < 10) {
                            heroStats[index][col] += heroStats[index][col + 6];
                            col++;
                        }

                        str += heroNames[index] + "等级上升至" + heroStats[index][1] + "级！";

                        // Level 5 sets column 23 and shows name index 0, level 14 sets column 24
                        // and shows index 2, and level 23 sets column 25 and shows index 4.
                        if (heroStats[index][1] %9==5 && heroStats[index][1] < 24) {
                            heroStats[index][23 + heroStats[index][1] / 9] = 1;
                            str += heroNames[index] + "学会" + skillNames[index][(heroStats[index][1] / 9) << 1] + "！";
                        }
                    }
                }
                index++;
            }

            // Only hero 0's slots 20..22 holding 28 or more gain upgrade progress.
            index=20;
            for(;index<23;index++)
            {
                // Slots holding ids 28 to 34 move toward their next upgrade by upgradeAmount, 3
                // per battle, so one is reached every seven battles.
                if(heroStats[0][index]>=28)
                {
                    str+=upgradeEquipment(0,index,upgradeAmount);
                }

            }



            break;
        case 2:

            str += "一切都结束了。";
            break;
        default:
            break;
        }
        phase = 7;
        showDialog(str, -1);
    }

    public void drawBattleEnd(Graphics g) {

        // The field is redrawn behind the result dialog, and the screen changes only after the
        // dialog has closed.
        drawBackground(g);
        index = 0;
        while (index < 3) {
            if (heroStats[index][0] > 0) {
                drawUnit(g, positions[index][0], positions[index][1], index, 0, 0, index == selectedIndex ? 1 : 0);
            }
            index++;
        }

        index = 0;
        while (index < 3) {
            if (enemyParty[index][1] > 0) {
                drawUnit(g, positions[index + 3][0], positions[index + 3][1], enemyParty[index][0], 0, 0, 0);
            }
            index++;
        }
        g.setClip(0, 0, screenWidth, screenHeight);

        if (!actionsDisabled) {
            switch (battleResult) {
            case 1:
                // After a win the map images are reloaded through loading stage 2, which returns
                // to walking with phase 0; the map data was never freed, so the hero stays where
                // the battle began.
                state = 5;
                loadStage = 2;
                loadSteps = 0;
                phase = 0;


                break;
            case 2:

                // A defeat frees the map and returns to the title through loading stage 1.
                clearMapData();

                state = 5;
                loadStage = 1;
                loadSteps = 0;
                hasOverlay = false;

                break;
            default:
                break;
            }
        }
    }

    public void queueAction(byte targetIndex, byte action, byte side) {

        // targetIndex is the hero whose choice is stored and side the target it chose; a negative
        // targetIndex stores nothing and starts the search from hero 0.
        if (targetIndex >= 0) {
            phase = 1;
            actionQueue[targetIndex][0] = side;
            actionQueue[targetIndex][1] = action;
        } else {
            targetIndex = -1;
        }


        // 找下一个还能行动的角色
        for (targetIndex = (byte) (targetIndex + 1); targetIndex < 3; targetIndex++) {


            // Example: with heroes 0 and 2 alive, storing hero 0's choice moves to hero 2, and
            // storing hero 2's reaches 3, which starts the round.
            if (heroStats[targetIndex][0] > 0 && heroStats[targetIndex][2] > 0) {
                break;
            }

        }

        selectedIndex = targetIndex;

        // When no hero is left to choose, the round starts with the animation state reset.
        if (selectedIndex >= 3) {
            selectedIndex = 0;
            phase = 5;
            actionIndex = 0;
            actionFrame = 0;
            hitHero = -1;
            knockoutAnim = 0;
        }

        // Items are taken from stock when chosen, not when used; stepping back in paintCommandMenu
        // returns them.
        if (action >= 0 && action < 20) {
            inventory[action][0]--;
        }
    }

    public void drawBackground(Graphics g) {
        g.drawImage(battleBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * (x,y) is the bottom-left corner. For enemies the clip exposes a
     * single frame of the strip, the frame numbered pose, by shifting left pose*width. Heroes with column 2 at or
     * below 0 are skipped unless mark is -1.
     */
    public void drawUnit(Graphics g, int x, int y, int unit, int pose, int k, int mark) {
        int width,height;

        // Heroes share the pose strips spriteImages[0..2] and enemies use spriteImages[unit]; the
        // width and height are taken from the image actually drawn.
        if (unit < 3) {
            width= spriteImages[pose].getWidth();
            height= spriteImages[pose].getHeight();
        }
        else
        {
            width= spriteImages[unit].getWidth();
            height= spriteImages[unit].getHeight();
        }

        g.setClip(0, 0, screenWidth, screenHeight);

        if (unit < 3) {
            // A hero at 0 HP is not drawn, unless mark is -1 as in a knockout animation.
            if (heroStats[unit][2] <= 0&&mark!=-1) {
                g.setClip(0, 0, screenWidth, screenHeight);
            } else {

                g.setClip(0, 0, screenWidth, screenHeight);
                g.drawImage(spriteImages[pose], x - unit * width, y, Graphics.BOTTOM | Graphics.LEFT);
            }
        }
        else
        {
            g.setClip(x, y-height, width, height);
            g.drawImage(spriteImages[unit], x - pose * width, y, Graphics.BOTTOM | Graphics.LEFT);


            g.setClip(0, 0, screenWidth, screenHeight);

            if (mark == 2) {

                g.drawImage(targetCursor, x - pose * width + spriteImages[unit].getWidth() / 2, y - spriteImages[unit].getHeight() / 2, Graphics.BOTTOM | Graphics.LEFT);
            }
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    public void paintHud(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        // Subtraction binds tighter than the shift, so this centres: width 176 and image 120 give
        // 28.
        graphics.drawImage(this.hudBackground, screenWidth - this.hudBackground.getWidth() >> 1, screenHeight - 60, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.formImage, screenWidth - this.formImage.getWidth() >> 1, screenHeight - 60, Graphics.TOP | Graphics.LEFT);
        // The command cursor moves one cursor width per command.
        graphics.drawImage(this.commandCursor, this.commandIndex * this.commandCursor.getWidth(), screenHeight - 60, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.leaderPortrait, 5, screenHeight - 35, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.barFrame, 63, screenHeight - 33, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.menuLockImage, screenWidth - this.menuLockImage.getWidth() >> 1, screenHeight - 60, Graphics.TOP | Graphics.LEFT);
        // HP and MP numbers belong to selectedIndex, the hero choosing or being hit.
        this.drawDigitImages(graphics, String.valueOf(this.heroStats[this.selectedIndex][2]), this.numberImage, 58, screenHeight - 35, 7);
        this.drawDigitImages(graphics, String.valueOf(this.heroStats[this.selectedIndex][4]), this.numberImage, 95, screenHeight - 35, 7);
        this.drawDigitImages(graphics, String.valueOf(this.heroStats[this.selectedIndex][3]), this.numberImage, 58, screenHeight - 21, 7);
        this.drawDigitImages(graphics, String.valueOf(this.heroStats[this.selectedIndex][5]), this.numberImage, 95, screenHeight - 21, 7);
        // Bars are 52 px at full value: 30 HP of 40 gives 30 * 52 / 40 = 39 px.
        drawAligned(graphics, 64, screenHeight - 33 + 7, this.hpBar, 0, 0, this.heroStats[this.selectedIndex][2] * 52 / this.heroStats[this.selectedIndex][4], 3, Graphics.TOP | Graphics.LEFT);
        drawAligned(graphics, 64, screenHeight - 33 + 20, this.mpBar, 0, 0, this.heroStats[this.selectedIndex][3] * 52 / this.heroStats[this.selectedIndex][5], 3, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.barFrame, 63, screenHeight - 33, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Returns the last matching active event, or -1. Uses the shared index field as its counter,
     * leaving it equal to eventCount.
     */
    public byte findEvent(int tileX, int tileY, int kind) {
        byte found = -1;

        for (this.index = 0; this.index < this.eventCount; ++this.index) {
            if (this.events[this.index] != null && this.events[this.index].tileX == tileX && this.events[this.index].tileY == tileY && this.events[this.index].kind == kind && this.events[this.index].isActive(this)) {
                found = (byte)this.index;
            }
        }

        return found;
    }

    public boolean isWalkable(int x, int y) {
        // Outside the map nothing is walkable; inside, only collision value 1 blocks, so value 2
        // cells can be walked behind.
        return x >= 0 && x < this.mapWidth && y >= 0 && y < this.mapHeight ? this.collisionLayer[x][y] != 1 : false;
    }

    public void paintMap(Graphics graphics) {
        // Subtraction binds tighter than the shift, so this is (heroX - startCol - 1) * 16: heroX 10
        // and startCol 3 give 96.
        this.playerPixelX = this.heroX - this.startCol - 1 << 4;
        // The hero sprite is 32 px tall and lifted 11 px: heroY 9 with startRow 1 gives (9 - 1 -
        // 1) * 16 - 11 = 101.
        this.playerPixelY = (this.heroY - this.startRow - 1 << 4) - 11;
        // The step offset is added only on the axis where the camera is not following; when it
        // follows, drawMapView has already moved the map by that offset.
        if (this.getMoveState() == 0) {
            this.playerPixelX += this.moveOffsetX;
        }

        if (this.getMoveState() == 2) {
            this.playerPixelY += this.moveOffsetY;
        }

        // The clip is one 16x32 cell, so shifting heroSprite left selects the frame.
        graphics.setClip(this.playerPixelX, this.playerPixelY, 16, 32);
        // Each facing value selects a block of three 16-px frames: 3 gives an offset of 96.
        this.facingOffset = (this.facing - 1) * 16 * 3;
        switch(this.walkState) {
            case 1:
                graphics.drawImage(this.heroSprite, this.playerPixelX - this.facingOffset, this.playerPixelY, Graphics.TOP | Graphics.LEFT);
                break;
            case 2:
                // walkStep is 1, 2 or 3 while the step is drawn, giving frame offsets 16, 0 and
                // 32, so the walk shows frames 1, 0, 2 after the standing frame.
                switch(this.walkStep) {
                    case 0:
                        graphics.drawImage(this.heroSprite, this.playerPixelX - this.facingOffset - 0, this.playerPixelY, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 1:
                        graphics.drawImage(this.heroSprite, this.playerPixelX - this.facingOffset - 16, this.playerPixelY, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 2:
                        graphics.drawImage(this.heroSprite, this.playerPixelX - this.facingOffset - 0, this.playerPixelY, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 3:
                        graphics.drawImage(this.heroSprite, this.playerPixelX - this.facingOffset - 32, this.playerPixelY, Graphics.TOP | Graphics.LEFT);
                }
                break;
            default:
                break;
        }

        this.drawX = this.originX;
        this.drawY = this.originY;
        this.drawRow = this.startRow;

        // Tiles are drawn after the hero, so they cover it. drawCol, drawRow, sheetRow and
        // sheetCol are overwritten here as scratch on every paint.
        while (true) {
            while (this.drawRow < this.endRow) {
                this.drawCol = this.startCol;

                while (true) {
                    while (this.drawCol < this.endCol) {
                        if (this.drawCol >= 0 && this.drawRow >= 0 && this.drawCol < this.mapWidth && this.drawRow < this.mapHeight) {
                            graphics.setClip(this.drawX, this.drawY, 16, 16);
                            if (this.decorTiles[this.drawCol][this.drawRow] >= 0 && this.collisionLayer[this.drawCol][this.drawRow] == 2) {
                                this.sheetRow = this.decorTiles[this.drawCol][this.drawRow] / this.tilesPerRow;
                                this.sheetCol = this.decorTiles[this.drawCol][this.drawRow] - this.sheetRow * this.tilesPerRow;
                                graphics.drawImage(this.npcImage, this.drawX - (this.sheetCol << 4), this.drawY - (this.sheetRow << 4), Graphics.TOP | Graphics.LEFT);
                            }

                            this.drawX += 16;
                        } else {
                            this.drawX += 16;
                        }

                        ++this.drawCol;
                    }

                    this.drawX = this.originX;
                    this.drawY += 16;
                    ++this.drawRow;
                    break;
                }
            }

            return;
        }
    }

    public void clearMapData() {
        // Frees the three layers and the events before a new map or the title is loaded.
        this.groundTiles = null;
        this.collisionLayer = null;
        this.decorTiles = null;
        this.drawX = 0;
        this.drawY = 0;
        this.events = null;
        System.gc();
    }

    public void loadMap(int chapter) {
        // Chapter 16 and above go to the title through loading stage 1 instead of loading a map.
        if (chapter >= 16) {
            this.state = 5;
            this.loadStage = 1;
            this.loadSteps = 0;
        } else {
            // First call only frees the old map and schedules the loading screen
            if (this.mapLoadPass == 0) {
                // First pass: the old map is freed, loading stage 2 is scheduled with phase 3, and
                // drawChapter's opening makes the second call once the images are in memory.
                this.clearMapData();
                this.chapterId = chapter;
                this.state = 5;
                this.loadStage = 2;
                this.loadSteps = 0;
                this.phase = 3;
                this.mapLoadPass = 1;
            } else {
                if (chapter == 15) {
                    // Chapter 15 overwrites row 6 of enemyStats with row 12 before loading, and
                    // the change stays after the chapter.
                    for(int i = 0; i < this.enemyStats[0].length; ++i) {
                        this.enemyStats[6][i] = this.enemyStats[12][i];
                        System.out.println(this.enemyStats[6][i]);
                    }
                }

                try {
                    // Chapters 1 to 4, 6 and 9 to 13 use picmap.png, 5, 7 and 8 use picmap1.png,
                    // and 14 and 15 use picmap2.png.
                    if (chapter <= 15) {
                        switch(chapter) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 6:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                                this.tileSheet = Image.createImage("/picmap.png");
                                this.npcImage = Image.createImage("/NPC.png");
                                break;
                            case 5:
                            case 7:
                            case 8:
                                this.tileSheet = Image.createImage("/picmap1.png");
                                this.npcImage = Image.createImage("/NPC.png");
                                break;
                            case 14:
                            case 15:
                                this.tileSheet = Image.createImage("/picmap2.png");
                                this.npcImage = Image.createImage("/NPC.png");
                        }
                    }

                    // Tile-sheet columns: a 128-px wide sheet gives 8. A chapter not listed above
                    // keeps the previous tileSheet.
                    this.tilesPerRow = this.tileSheet.getWidth() / 16;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                DataInputStream data = null;
                InputStream input = null;

                try {
                    String fileName;
                    // Files are named with two digits, so chapter 3 reads map03.dat and chapter 12
                    // map12.dat.
                    if (chapter < 10) {
                        fileName = "map0" + chapter + ".dat";
                    } else {
                        fileName = "map" + chapter + ".dat";
                    }

                    input = openResource(GameMidlet.instance.getClass(), fileName);
                    data = new DataInputStream(input);
                    // Width and height are single bytes read as signed; adding 256 to a negative
                    // value turns it back into 128..255.
                    this.mapWidth = data.readByte();
                    if (this.mapWidth < 0) {
                        this.mapWidth = (short)(256 + this.mapWidth);
                    }

                    this.mapHeight = data.readByte();
                    if (this.mapHeight < 0) {
                        this.mapHeight = (short)(256 + this.mapHeight);
                    }

                    // All three layers are sized from the header, and cells are read column by
                    // column, each column from top to bottom.
                    this.groundTiles = new byte[this.mapWidth][this.mapHeight];
                    this.collisionLayer = new byte[this.mapWidth][this.mapHeight];
                    this.decorTiles = new byte[this.mapWidth][this.mapHeight];
                    short repeatCount = 0;

                    // Tiles are run-length encoded: -2 followed by a count repeats the previous tile
                    for(this.index = 0; this.index < this.mapWidth; ++this.index) {
                        for(this.col = 0; this.col < this.mapHeight; ++this.col) {
                            byte tileByte;
                            if (repeatCount > 0) {
                                --repeatCount;
                            } else {
                                tileByte = data.readByte();
                                if (tileByte == -2) {
                                    // Minus one because the current cell is filled from
                                    // cellBytes just below.
                                    repeatCount = (short)(data.readShort() - 1);
                                } else {
                                    this.cellBytes[0] = tileByte;
                                    this.cellBytes[1] = data.readByte();
                                    this.cellBytes[2] = data.readByte();
                                }
                            }

                            this.groundTiles[this.index][this.col] = this.cellBytes[0];
                            this.collisionLayer[this.index][this.col] = this.cellBytes[1];
                            this.decorTiles[this.index][this.col] = this.cellBytes[2];
                        }
                    }

                    // After the cells: a byte stored in dialogState, the encounter byte, five
                    // enemy ids and the event count.
                    this.dialogState = data.readByte();
                    this.encounterRate = (short)(data.readByte() * 10);
                    this.index = 0;

                    for(this.enemyTypeCount = 0; this.index < 5; ++this.index) {
                        this.enemyIds[this.index] = data.readByte();
                        // enemyTypeCount ends as the number of the five enemy ids that are 3 or
                        // more.
                        if (this.enemyIds[this.index] >= 3) {
                            ++this.enemyTypeCount;
                        }
                    }

                    this.eventCount = data.readByte();
                    this.events = new MapEvent[this.eventCount];
                    this.index = 0;

                    label192:
                    while(true) {
                        while(true) {
                            if (this.index >= this.eventCount) {
                                break label192;
                            }

                            // Each event holds kind, id and position as ints, then lists each led
                            // by a count byte: triggers, blocks, texts as length-prefixed UTF-8
                            // each with a portrait int, rewards, five-int moves, then three bound
                            // ints, an optional three-int exit and a timer.
                            MapEvent event = new MapEvent();
                            event.kind = data.readByte();
                            event.id = data.readInt();
                            event.tileX = data.readInt();
                            event.tileY = data.readInt();
                            this.count = data.readByte();
                            event.triggers = new short[this.count][2];

                            for(this.col = 0; this.col < this.count; ++this.col) {
                                event.addTrigger(data.readInt(), data.readInt());
                            }

                            this.count = data.readByte();
                            event.blocks = new short[this.count][2];

                            for(this.col = 0; this.col < this.count; ++this.col) {
                                event.addBlock(data.readInt(), data.readInt());
                            }

                            this.count = data.readByte();
                            event.texts = new String[this.count];
                            event.textPortraits = new byte[this.count];

                            byte[] textBytes;
                            for(this.col = 0; this.col < this.count; ++this.col) {
                                this.length = data.readInt();
                                textBytes = new byte[this.length];
                                data.readFully(textBytes, 0, this.length);
                                event.addText(new String(textBytes, "UTF-8"), data.readInt());
                                textBytes = null;
                            }

                            this.count = data.readByte();
                            event.rewards = new short[this.count];
                            event.rewardCounts = new short[this.count];

                            for(this.col = 0; this.col < this.count; ++this.col) {
                                event.addReward(data.readInt(), data.readInt());
                            }

                            this.count = data.readByte();
                            event.moves = new byte[this.count][5];

                            for(this.col = 0; this.col < this.count; ++this.col) {
                                event.addMove(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
                            }

                            event.setBounds(data.readInt(), data.readInt(), data.readInt());
                            this.count = data.readByte();
                            if (this.count == 1) {
                                event.addExit(data.readInt(), data.readInt(), data.readInt());
                            }

                            event.setTimer(data.readInt());
                            event.attach(this);
                            this.events[this.index] = event;
                            ++this.index;
                        }
                    }

                    // A failed read is swallowed: cells and events already read are kept, missing
                    // events stay null, and findEvent skips null entries.
                    data.close();
                } catch (Exception e) {
                }

                // The hero stands still and any pending key is dropped, so a key from before the
                // load cannot move the hero on the new map.
                this.moveOffsetX = 0;
                this.moveOffsetY = 0;
                this.walkState = 1;
                this.walkStep = 0;
                this.pendingKey = 8888;
                // Place the camera around the player and keep it inside the map
                this.viewX = this.heroX - cameraMarginX - 1;
                this.viewY = this.heroY - cameraMarginY - 1;
                // index is borrowed to record whether the origin was clamped to -1, which marks
                // the map as narrower than the view.
                this.index = 0;
                if (this.viewX <= -1) {
                    this.viewX = -1;
                    this.index = 1;
                }

                if (this.viewX + viewCols + 2 > this.mapWidth - 1) {
                    if (this.index == 1) {
                        // A map narrower than the view is centred: viewCols 15 and mapWidth 10 move
                        // the origin from -1 to -4.
                        this.viewX -= (viewCols + 2 - this.mapWidth) / 2;
                    } else {
                        // Otherwise the origin stops at the right edge: mapWidth 40 and viewCols 15
                        // give 24.
                        this.viewX = this.mapWidth - (viewCols + 1);
                    }
                }

                // With the hero at (6, 8) the origin is 6 - 5 - 1 = 0 across and 8 - 6 - 1 = 1
                // down before these bounds are applied.
                this.index = 0;
                if (this.viewY <= -1) {
                    this.viewY = -1;
                    this.index = 1;
                }

                // Same rule vertically with viewRows and mapHeight, except this test uses >=.
                if (this.viewY + viewRows + 2 >= this.mapHeight - 1) {
                    if (this.index == 1) {
                        this.viewY -= (viewRows + 2 - this.mapHeight) / 2;
                    } else {
                        this.viewY = this.mapHeight - (viewRows + 1);
                    }
                }

                input = null;
                data = null;
                System.gc();
                // Setting mapLoadPass back to 0 means the next loadMap call again starts with the
                // freeing pass.
                this.mapLoadPass = 0;
            }
        }
    }

    public void loadFightImage(int fightId) {
        // A missing file leaves battleBackground null, and the path is printed to the console.
        this.battleBackground = null;
        String path = "/fight" + fightId + ".png";
        System.out.println(path);

        try {
            this.battleBackground = Image.createImage(path);
        } catch (Exception e) {
        }

    }

    public void showDialog(String text, int portrait) {
        // Text is appended, so dialogs opened before the current one closes are shown one after
        // the other; loadProgress clears dialogText first to show only its own message.
        this.dialogText = this.dialogText + text;
        this.portraitIndex = portrait;
        this.actionsDisabled = true;
        this.dialogPage = 0;
    }

    public void processKey() {
        // -1 pages back but never below the first page.
        switch(this.pendingKey) {
            // Confirm and down go to the next page; paintDialog closes the dialog when the page is
            // past the end of the text.
            case -6:
            case -2:
            case Canvas.KEY_NUM5:
                ++this.dialogPage;
                break;
            case -1:
                if (this.dialogPage > 0) {
                    --this.dialogPage;
                }
        }

        this.pendingKey = 8888;
    }

    public void paintDialog(Graphics graphics) {
        // Two lines per page. The text starts at x 50 when portraitIndex is 0 or more and at x 5
        // when it is negative.
        int linesPerPage = 2;
        graphics.setClip(0, 0, screenWidth, screenHeight);
        System.out.println(this.charsPerLine);
        graphics.drawImage(this.dialogBackground, 0, screenHeight - 60, Graphics.TOP | Graphics.LEFT);
        if (this.portraitIndex > 0 && this.portraitIndex <= 18) {
            graphics.drawImage(this.icons[this.portraitIndex], 0, screenHeight - 60, Graphics.TOP | Graphics.LEFT);
            // The line length is the width left beside the portrait in characters: a 50-px
            // portrait and 12-px characters give (240 - 50 - 10) / 12 = 15, and with no portrait
            // 230 / 12 = 19.
            this.charsPerLine = (screenWidth - this.icons[this.portraitIndex].getWidth() - 10) / this.charWidth;
        } else {
            this.charsPerLine = (screenWidth - 10) / this.charWidth;
        }

        graphics.setClip(0, 0, screenWidth, screenHeight);
        // To find the first character of dialogPage, the text is counted line by line with the
        // same rules drawWrappedText uses.
        int line = 0;
        int column = 0;
        int start = 0;

        // Skip the lines of the pages already scrolled past
        for(graphics.setColor(16777113); start < this.dialogText.length() && line / linesPerPage < this.dialogPage; ++start) {
            ++column;
            if (column >= this.charsPerLine || this.dialogText.charAt(start) == '\n') {
                ++line;
                column = 0;
            }
            // As in drawWrappedText, '&' restarts the column count.
            if (this.dialogText.charAt(start) == '&') {
                column = 0;
            }
        }

        if (start < this.dialogText.length()) {
            if (this.portraitIndex >= 0) {
                this.drawWrappedText(graphics, this.dialogText, 50, screenHeight - 55, start, linesPerPage, this.charsPerLine);
            } else {
                this.drawWrappedText(graphics, this.dialogText, 5, screenHeight - 55, start, linesPerPage, this.charsPerLine);
            }
        } else {
            // Once the pages run past the end the dialog closes, clearing its text and giving the
            // keys back to the screen.
            this.dialogPage = 0;
            this.dialogText = "";
            this.actionsDisabled = false;
        }

    }

    /**
     * Draws the width x height region starting at (srcX, srcY) of the image, placed by anchor,
     * then restores the caller's clip. An anchor other than the nine below draws nothing.
     */
    public static void drawAligned(Graphics graphics, int x, int y, Image image, int srcX, int srcY, int width, int height, int anchor) {
        // The current clip is saved here and put back at the end, so callers keep their own clip.
        int[] clip = new int[]{graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight()};
        switch(anchor) {
            case Graphics.HCENTER | Graphics.VCENTER:
                graphics.setClip(x - width / 2, y - height / 2, width, height);
                graphics.drawImage(image, x - srcX - width / 2, y - srcY - height / 2, Graphics.TOP | Graphics.LEFT);
                break;
            case Graphics.VCENTER | Graphics.LEFT:
                graphics.setClip(x, y - height / 2, width, height);
                graphics.drawImage(image, x - srcX, y - srcY - height / 2, Graphics.TOP | Graphics.LEFT);
                break;
            case Graphics.VCENTER | Graphics.RIGHT:
                graphics.setClip(x - width, y - height / 2, width, height);
                graphics.drawImage(image, x - srcX - width, y - srcY - height / 2, Graphics.TOP | Graphics.LEFT);
                break;
            case Graphics.TOP | Graphics.HCENTER:
                graphics.setClip(x - width / 2, y, width, height);
                graphics.drawImage(image, x - srcX - width / 2, y - srcY, Graphics.TOP | Graphics.LEFT);
                break;
            case Graphics.TOP | Graphics.LEFT:
                graphics.setClip(x, y, width, height);
                graphics.drawImage(image, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
                break;
            case Graphics.TOP | Graphics.RIGHT:
                graphics.setClip(x - width, y, width, height);
                graphics.drawImage(image, x - srcX - width, y - srcY, Graphics.TOP | Graphics.LEFT);
                break;
            case Graphics.BOTTOM | Graphics.HCENTER:
                graphics.setClip(x - width / 2, y - height, width, height);
                graphics.drawImage(image, x - srcX - width / 2, y - srcY - height, Graphics.TOP | Graphics.LEFT);
                break;
            case Graphics.BOTTOM | Graphics.LEFT:
                graphics.setClip(x, y - height, width, height);
                graphics.drawImage(image, x - srcX, y - srcY - height, Graphics.TOP | Graphics.LEFT);
                break;
            case Graphics.BOTTOM | Graphics.RIGHT:
                graphics.setClip(x - width, y - height, width, height);
                graphics.drawImage(image, x - srcX - width, y - srcY - height, Graphics.TOP | Graphics.LEFT);
        }

        graphics.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    public void applyFont(Graphics graphics) {
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

    }

    public void drawWrappedText(Graphics graphics, String text, int x, int y, int start, int maxLines, int lineLength) {
        String lineText = "";
        int line = 0;
        int column = 0;

        // '\n' breaks the line; '&' is not drawn and restarts the column count
        for(int pos = start; pos < text.length() && line < maxLines; ++pos) {
            // Example with lineLength 8: "abc\ndef" draws "abc" at the newline and "def" at the
            // last character, since the last character always ends a line.
            if (text.charAt(pos) != '\n' && text.charAt(pos) != '&') {
                lineText = lineText + text.charAt(pos);
            }

            ++column;
            if (column >= lineLength || text.charAt(pos) == '\n' || pos >= text.length() - 1) {
                graphics.drawString(lineText, x, y + line * this.lineHeight, 0);
                ++line;
                column = 0;
                lineText = "";
            }

            if (text.charAt(pos) == '&') {
                column = 0;
            }
        }

    }

    /**
     * Record layout, which a loader must mirror: chapterId, heroX and heroY as bytes, then for
     * each hero its stats as shorts and its exp as an int, then inventory, then storyFlags as
     * bytes. Returns false on any exception.
     */
    public boolean saveGame() {
        try {
            ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(bytesOut);
            // Coordinates are written as bytes, so a value above 127 comes back negative in
            // loadProgress.
            data.writeByte(this.chapterId);
            data.writeByte(this.heroX);
            data.writeByte(this.heroY);
            this.index = 0;

            while(this.index < this.heroStats.length) {
                for(this.col = 0; this.col < this.heroStats[0].length; ++this.col) {
                    data.writeShort(this.heroStats[this.index][this.col]);
                }

                data.writeInt(this.heroExp[this.index]);
                ++this.index;
            }

            this.index = 0;

            // Rows up to 45 save only their counts because their values come from initGameData;
            // rows above 45 save their levels too.
            while(this.index < this.inventory.length) {
                data.writeShort(this.inventory[this.index][0]);
                if (this.index > 45) {
                    data.writeShort(this.inventory[this.index][1]);
                }

                ++this.index;
            }

            this.index = 0;

            while(this.index < this.storyFlags.length) {
                data.writeByte(this.storyFlags[this.index]);
                ++this.index;
            }

            byte[] bytes = bytesOut.toByteArray();
            data.close();
            bytesOut.close();
            // The store is created if missing; the first save adds the record and later saves
            // overwrite record 1.
            RecordStore store = RecordStore.openRecordStore("sunx_zsf", true);
            if (store.getNumRecords() <= 0) {
                store.addRecord(bytes, 0, bytes.length);
            } else {
                store.setRecord(1, bytes, 0, bytes.length);
            }

            store.closeRecordStore();
            bytesOut = null;
            data = null;
            bytes = null;
            store = null;
            System.gc();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Called once by run after the splash. It casts midlet to GameMidlet, so it needs the MIDlet
     * constructor to have run with a GameMidlet.
     */
    public void verifyAndStart() throws Exception {
        ((GameMidlet) midlet).prepareStart();
        ((GameMidlet) midlet).performStart();
    }

    private void onIdle() {
    }

    public GameCanvas(MIDlet midlet) {
        // Splash setup: 64-ms frames until 2048 ms. The packed data is loaded and the canvas
        // shown, but the thread starts only when startThread is called.
        cacheSize = 64;
        endTime = 2048L;
        baseSeed = 0L;
        this.midlet = midlet;
        loadResources();
        setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(this);
    }

    public void startThread() {
        new Thread(this).start();
    }

    public static boolean checkChecksum9() {
        // Each checkChecksum method returns true when the stored constant differs from the hash of
        // its decoded entry minus baseSeed; baseSeed is 2048 once the splash has run its 32
        // frames.
        return checkLong9 != hashString(encodedStrings[9]) - baseSeed;
    }

    public static boolean checkChecksum8() {
        return checkInt8 != hashString(encodedStrings[8]) - baseSeed;
    }

    public static boolean checkChecksum19() {
        return checkLong19 != hashString(encodedStrings[19]) - baseSeed;
    }

    public byte loadProgress() {
        // Opens the same store saveGame writes. With no record it shows a dialog and returns 0;
        // any exception also returns 0.
        try {
            RecordStore store = RecordStore.openRecordStore("sunx_zsf", true);
            if (store.getNumRecords() <= 0) {
                store.closeRecordStore();
                store = null;
                dialogText = "";
                showDialog("没有进度", -1);
                return 0;
            }
            byte[] record = store.getRecord(1);
            store.closeRecordStore();
            store = null;
            ByteArrayInputStream bais = new ByteArrayInputStream(record);
            DataInputStream dis = new DataInputStream(bais);
            // This read order fixes the record layout: three bytes, then the heroes, then the
            // item entries, then the story flags.
            chapterId = dis.readByte();
            // heroX and heroY are stored as one signed byte each, so they read back in
            // -128..127.
            heroX = dis.readByte();
            heroY = dis.readByte();
            index = 0;
            while (index < heroStats.length) {
                for (col = 0; col < heroStats[0].length; col++) {
                    heroStats[index][col] = dis.readShort();
                }
                heroExp[index] = dis.readInt();
                index++;
            }

            index = 0;
            while (index < inventory.length) {
                inventory[index][0] = dis.readShort();
                if (index > 45) {
                    inventory[index][1] = dis.readShort();
                }
                index++;
            }

            for (index = 0; index < storyFlags.length; index++) {
                storyFlags[index] = dis.readByte();
            }
            dis.close();
            dis = null;

            bais.close();
            bais = null;
            record = null;
            store = null;

            System.gc();
            mapLoadPass = 0;
            // Setting mapLoadPass to 0 makes loadMap start with its freeing pass, which moves to
            // the loading screen and then the chapter opening.
            loadMap(chapterId);
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    public void keyPressed(int keyCode) {
        // keyHit is set for every key, including keys no screen handles, so any key ends a pause
        // or starts a loading stage.
        keyHit = true;








        // Keypad 8, 4, 6 and 2 are turned into the codes -2, -3, -4 and -1 that every screen
        // checks for down, left, right and up.
        switch (keyCode) {






            case Canvas.KEY_NUM8:
                keyCode = -2;

                break;


            case Canvas.KEY_NUM4:
                keyCode = -3;
                break;


            case Canvas.KEY_NUM6:
                keyCode = -4;
                break;


            case Canvas.KEY_NUM2:
                keyCode = -1;
                break;
        }
        pendingKey = keyCode;
        // Code -5 (fire) is stored as the code of key 5, so the two act alike.
        if (keyCode == -5) {
            pendingKey = Canvas.KEY_NUM5;
        }
    }

    public void keyReleased(int keyCode) {



        switch (keyCode) {






            case Canvas.KEY_NUM8:
                keyCode = -2;

                break;


            case Canvas.KEY_NUM4:
                keyCode = -3;
                break;


            case Canvas.KEY_NUM6:
                keyCode = -4;
                break;


            case Canvas.KEY_NUM2:
                keyCode = -1;
                break;
        }
        // Only when walking on the map, releasing a direction key clears pendingKey, which stops
        // repeated steps; elsewhere a release leaves the key for the screen.
        if (state == 2 && phase == 0 && !actionsDisabled) {
            switch (keyCode) {






                case -4:





                case -3:




                case -2:



                case -1:
                    pendingKey = 8888;
                    break;
            }
        }
    }

    public void drawOutlinedString(Graphics g, String string, int x, int y, int color, int outlineColor, int anchor) {
        // The outline is drawn at the four diagonal one-pixel offsets before the text is drawn in
        // its own colour.
        g.setColor(outlineColor);
        g.drawString(string, x - 1, y + 1, anchor);
        g.drawString(string, x + 1, y - 1, anchor);
        g.drawString(string, x + 1, y + 1, anchor);
        g.drawString(string, x - 1, y - 1, anchor);
        g.setColor(color);
        g.drawString(string, x, y, anchor);
    }

    public void drawDigitImages(Graphics g, String str, Image image, int x, int y, int glyphWidth) {
        int glyph = 0;
        int imgH = image.getHeight();
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '/' || str.charAt(i) == '+' || str.charAt(i) == '*') {
                glyph = 10;
            } else if (str.charAt(i) == '%' || str.charAt(i) == '-' || str.charAt(i) == '#') {
                glyph = 11;
            } else {
                glyph = str.charAt(i) - 48;
            }

            g.setClip(x + i * glyphWidth, y, glyphWidth, imgH);





            // The strip holds glyphs glyphWidth pixels wide: 0-9 for digits, 10 for / + *, 11 for % - #.
            // Shifting the strip left by glyph cells puts that glyph under the clip; '7' at i = 0 is
            // drawn at x - 7 * glyphWidth. The clip is left set to the last cell.
            g.drawImage(image, x + (i - glyph) * glyphWidth, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    private static final int hashString(String str) {
        // Bytes are taken last to first, each step multiplying by 147 and then XOR-ing in the
        // signed byte; for one byte of value 1 the result is 147 * 147 ^ 1 = 21608.
        byte[] bArr = str.getBytes();
        int res = 147;
        try {
            for (int i = bArr.length; i > 0; ) {
                res = res * 147 ^ bArr[--i];
            }
        } catch (Exception e) {
        }
        return res;
    }

    public static long now() {
        // Returns 0 until the splash has finished, so the logo timing in drawLogo reads real time
        // only in the game.
        return activeCount >= 1 ? System.currentTimeMillis() : 0L;
    }

    public static InputStream openResource(Class c, String path) {
        // Returns null until activeCount reaches 1. With no class given, a leading slash is added
        // and the String class loads the resource from the root.
        if ((activeCount >= 1)) {
            if (c != null) {
                return c.getResourceAsStream(path);
            } else {
                if (!path.startsWith("/")) {
                    path = new StringBuffer().append("/").append(path).toString();
                }
                return "".getClass().getResourceAsStream(path);
            }
        }
        return null;
    }

    private String decodeText(String str) {
        // Each character has 1 subtracted and is then XOR-ed with its position, counting from 0.
        char[] chs = new char[str.length()];
        str.getChars(0, str.length(), chs, 0);
        char c = 0;
        for (int i = 0; i < chs.length; i++) {
            chs[i] = (char) ((chs[i] - 1) ^ c++);
        }
        return new String(chs);
    }

    private void initRc4(byte[] key) {
        for (int i = 0; i < 256; i++) {
            lookupTable[i] = (byte) i;
        }
        int n = 0;
        for (int i = 0; i < 256; i++) {
            // Masking with 0xFF gives the same index whether the signed byte is taken as negative
            // or as its unsigned value.
            n = ((n + lookupTable[i]) + key[i % key.length]) & 0xFF;
            byte t = lookupTable[i];
            lookupTable[i] = lookupTable[n];
            lookupTable[n] = t;
        }
        // Both stream indices start at 0, so the first call to rc4Crypt starts the keystream from
        // the beginning.
        bufferPos = 0;
        bufferLength = 0;
    }

    private void rc4Crypt(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
        // The indices are saved back at the end, so consecutive calls continue one keystream; each
        // output byte is the input XOR-ed with the permutation entry chosen by the two swapped
        // entries.
        int pos = bufferPos;
        int len = bufferLength;
        for (int i = 0; i < length; i++) {
            pos = (pos + 1) & 0xFF;
            len = (len + lookupTable[pos]) & 0xFF;
            byte t = lookupTable[pos];
            lookupTable[pos] = lookupTable[len];
            lookupTable[len] = t;
            dst[dstOffset + i] = (byte) (src[srcOffset + i] ^ lookupTable[(lookupTable[pos] + lookupTable[len]) & 0xFF]);
        }
        bufferPos = pos;
        bufferLength = len;
    }

    // SHA-1 initial state
    private final void initDigest() {
        hashA = 1732584193;
        hashB = -271733879;
        hashC = -1732584194;
        flagCount = 271733878;
        hashE = 0;
        byteCount = 0L;
        bufferLength2 = 0;
        // hashE is written twice; the second value, the fifth standard SHA-1 starting word, is the
        // one kept.
        hashE = -1009589776;
        buffer = new byte[64];
        chunkOffsets = new int[80];
    }

    private static void writeIntBE(byte[] ar, int off, int val) {
        ar[off] = (byte) (val >>> 24);
        ar[off + 1] = (byte) (val >>> 16);
        ar[off + 2] = (byte) (val >>> 8);
        ar[off + 3] = (byte) val;
    }

    private void processDigestBlock(byte[] ar, int p) {
        // The 16 big-endian words of the block are expanded to 80 words, each rotated left by one.
        int[] w = chunkOffsets;
        for (int i = 0; i < 16; i++) {
            w[i] = (ar[p] << 24) | ((ar[p + 1] & 255) << 16) | ((ar[p + 2] & 255) << 8) | (ar[p + 3] & 255);
            p += 4;
        }
        int i;
        for (i = 16; i < 80; i++) {
            int t = w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16];
            w[i] = (t << 1) | (t >>> 31);
        }
        int va = this.hashA;
        int vb = this.hashB;
        int vc = this.hashC;
        int vd = this.flagCount;
        int ve = this.hashE;
        // The four 20-round groups use the choose, parity, majority and parity functions with
        // their own constants, as SHA-1 defines.
        for (i = 0; i < 20; i++) {
            int temp = ((((va << 5) | (va >>> 27)) + ((vb & vc) | ((~vb) & vd))) + ve) + w[i] + 1518500249;
            ve = vd;
            vd = vc;
            vc = (vb << 30) | (vb >>> 2);
            vb = va;
            va = temp;
        }
        for (; i < 40; i++) {
            int temp = ((((va << 5) | (va >>> 27)) + (vb ^ vc ^ vd)) + ve) + w[i] + 1859775393;
            ve = vd;
            vd = vc;
            vc = (vb << 30) | (vb >>> 2);
            vb = va;
            va = temp;
        }
        for (; i < 60; i++) {
            int temp = ((((va << 5) | (va >>> 27)) + ((vb & vc) | (vb & vd) | (vc & vd))) + ve) + w[i] + -1894007588;
            ve = vd;
            vd = vc;
            vc = (vb << 30) | (vb >>> 2);
            vb = va;
            va = temp;
        }
        for (; i < 80; i++) {
            int temp = ((((va << 5) | (va >>> 27)) + (vb ^ vc ^ vd)) + ve) + w[i] + -899497514;
            ve = vd;
            vd = vc;
            vc = (vb << 30) | (vb >>> 2);
            vb = va;
            va = temp;
        }
        this.hashA += va;
        this.hashB += vb;
        this.hashC += vc;
        this.flagCount += vd;
        this.hashE += ve;
        // byteCount counts bits: each 64-byte block adds 512.
        this.byteCount += 512;
    }

    private final void finishDigest(byte[] ar, int p) {
        // buffer is set to null after the first finish, so a second call only writes out the same
        // final words again.
        if (buffer != null) {
            int pos = bufferLength2;
            long totalLen = byteCount + (pos << 3);
            buffer[pos++] = (byte) 128;
            // If fewer than 8 bytes remain after the 0x80 marker, an extra block is needed: 60
            // pending bytes put the marker at 60 and pad that block before a zero block that
            // carries the length.
            if (pos > 64 - 8) {
                while (pos < 64) {
                    buffer[pos++] = 0;
                }
                processDigestBlock(this.buffer, 0);
                pos = 0;
            }
            while (pos < 64 - 8) {
                buffer[pos++] = 0;
            }
            // The message length in bits goes into the last 8 bytes, high word first.
            writeIntBE(buffer, 64 - 8, (int) (totalLen >> 32));
            writeIntBE(buffer, 64 - 4, (int) totalLen);
            processDigestBlock(this.buffer, 0);
            buffer = null;
            chunkOffsets = null;
        }
        writeIntBE(ar, p, hashA);
        writeIntBE(ar, p + 4, hashB);
        writeIntBE(ar, p + 8, hashC);
        writeIntBE(ar, p + 12, flagCount);
        writeIntBE(ar, p + 16, hashE);
    }

    private final byte[] digestResult() {
        byte[] ar = new byte[20];
        finishDigest(ar, 0);
        return ar;
    }

    private final void updateDigest(byte[] ar, int p, int len) {
        // Example: 10 pending bytes plus 100 new ones: 54 complete a block, the remaining 46 are
        // kept for later.
        int pos = bufferLength2;
        if (pos > 0) {
            int gap = 64 - pos;
            if (len >= gap) {
                System.arraycopy(ar, p, buffer, pos, gap);
                processDigestBlock(buffer, 0);
                pos = 0;
                p += gap;
                len -= gap;
            }
        }
        while (len >= 64) {
            processDigestBlock(ar, p);
            p += 64;
            len -= 64;
        }
        System.arraycopy(ar, p, buffer, pos, len);
        bufferLength2 = pos + len;
    }

    // Layout: version byte and 7 salt bytes, then an RC4 payload ending in a 20-byte SHA-1 check
    private byte[] decryptResource(byte[] seed, byte[] source) {
        int len = source.length;
        // A block must be at least 36 bytes and start with the version byte; anything else is
        // rejected with IllegalArgumentException.
        if (len >= 12 + 12 + 12 && source[0] == defaultLevel) {
            initDigest();
            // The RC4 key is the SHA-1 of bytes 1 to 7 of the block followed by the seed.
            updateDigest(source, 1, 7);
            updateDigest(seed, 0, seed.length);
            initRc4(digestResult());
            byte[] tmp = new byte[len - 8];
            rc4Crypt(source, 8, tmp, 0, len - 8);
            initDigest();
            updateDigest(source, 0, 8);
            // The check hashes the 8 header bytes and the first len - 28 decrypted bytes and
            // compares them with the 20 bytes that follow. For the 1791-byte block that is 1763
            // bytes, with the check at offsets 1763 to 1782.
            updateDigest(tmp, 0, len - (8 + 12 + 8));
            byte[] digest = digestResult();
            for (int i = 0; i < 20; i++) {
                if (digest[i] != tmp[len - (8 + 12 + 8) + i]) {
                    throw new IllegalArgumentException();
                }
            }
            // The first decrypted word gives the result length and the second must be -1; the
            // payload starts at offset 8 and is len - 36 bytes long.
            int a = readIntBE(tmp, 0);
            int b = readIntBE(tmp, 4);
            byte[] result = new byte[a];
            if (b == -1) {
                System.arraycopy(tmp, 8, result, 0, len - 36);
                return result;
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    private static int readIntBE(byte[] ar, int p) {
        return ((ar[p] & 255) << 24) | ((ar[p + 1] & 255) << 16) | ((ar[p + 2] & 255) << 8) | (ar[p + 3] & 255);
    }

    private byte[] loadKeyedData() {
        try {



            // The 16-byte seed is two 8-character decoded strings placed end to end.
            byte[] seed = new byte[16];




            System.arraycopy(decodeText("e76b7eag").getBytes(), 0, seed, 0, 8);




            System.arraycopy(decodeText("224ba3a2").getBytes(), 0, seed, 8, 8);
            // Any failure, including a failed check, returns null, and loadResources then ends the
            // MIDlet.
            return decryptResource(seed, data);
        } catch (Exception ex) {
            return null;
        }
    }

    private void loadResources() {
        try {
            data = loadKeyedData();
            int i = 0;
            // The first 80 bytes are twenty big-endian ints stored as decimal text, so bytes 00 00
            // 01 00 become "256".
            for (int n = 0; n < encodedStrings.length; n++) {
                encodedStrings[n] = new StringBuffer().append(
                        "")
                        .append(((data[i] & 255) << 24) | ((data[i + 1] & 255) << 16) | ((data[i + 2] & 255) << 8)
                                | (data[i + 3] & 255)).toString();
                i += 4;
            }
            // The rest of the payload is the splash image. A null payload or a bad image reaches
            // the catch below, which ends the MIDlet.
            cachedImage = Image.createImage(data, 80, data.length - 80);
            data = null;


            if (cachedImage == null) {
                midlet.notifyDestroyed();
            }
        } catch (Exception ex) {
            data = null;
            midlet.notifyDestroyed();
            return;
        }
    }

    private static final void drawOutlinedText(Graphics g, String str, int x, int y) {
        // Black copies one pixel up, left, right and down form the outline under the white
        // text.
        g.setColor(0);
        g.drawString(str, x, y - 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(str, x - 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(str, x + 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(str, x, y + 1, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xffffff);
        g.drawString(str, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static Displayable currentDisplayable() {
        // Returns null until the splash has finished, even when something is on the display.
        if (Display.getDisplay(midlet).getCurrent() == null) {
            return null;
        }
        return activeCount < 1 ? null : Display.getDisplay(midlet).getCurrent();
    }

    private void incrementActive() {
        // Only run calls this, once, when the splash time has run out.
        activeCount++;
    }
}
