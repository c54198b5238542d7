import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * 游戏主画布类。
 * 继承 Canvas 并实现 Runnable。
 */
public class GameCanvas extends Canvas implements Runnable {
   public boolean musicOn;
   public Player player;
   /**
    * Being static, this single slot is shared by every GameCanvas object. It holds whichever
    * object was stored last and is null until one is assigned.
    */
   public static GameCanvas instance;
   /**
    * Static ints start at 0. Code that runs before these are set sees a zero-sized screen.
    */
   public static int screenWidth;
   public static int screenHeight;
   public static int lives;
   public static int mapCols;
   public static int mapRows;
   public static int gameMode;
   /**
    * Static and starts false, so it reads false until some code sets it.
    */
   public static boolean ready;
   public int index;
   public int col;
   public int count;
   public int actorIndex;
   public int length;
   public Image bgImage;
   public Image[] spriteImages;
   public Image heroSprite;
   public Image npcImage;
   public Image heroImage;
   public Image enemyImage;
   public Image[] icons;
   public Image bulletImage;
   public Image attackIcon;
   public Image currentMonster;
   public Image bossImage;
   public Image backImage;
   public Image cloudImage;
   public Image bannerImage3;
   public Image bannerImage;
   public Image backgroundImage2;
   public Image background;
   public Image cursorImage2;
   public Image bannerImage2;
   public Image doorImage;
   public Image barFillAlt;
   public Image barFill;
   public Image numberImage;
   public int state;
   public int phase;
   public boolean hasOverlay;
   public boolean actionsDisabled;
   public int pendingKey;
   public String controlsHelp;
   public String aboutText;
   public String message;
   public int chapterId;
   /**
    * Byte fields hold -128 to 127, so values above 127 read back as negative.
    */
   public byte direction;
   public byte frameIndex;
   public short mapWidth;
   public short mapHeight;
   /**
    * Array fields start null, and each row of a two-dimensional array is a separate reference that
    * may also be null or a different length.
    */
   public byte[][] groundTiles;
   public byte[][] collisionLayer;
   public byte[][] decorTiles;
   public byte[] keyBuffer;
   public byte menuSelection2;
   public short encounterRate;
   public byte dialogState;
   public int tilesPerRow;
   public MapEvent[] events;
   public byte effectIndex;
   public byte animState;
   public byte[][] tileInfo;
   public int[][] eventTable;
   public int[][] attackBoxes;
   public byte[][] itemInfo;
   public int[][] hitBoxes;
   public int[][] dropTables;
   /**
    * A short holds -32768 to 32767. Adding 1 to 32767 wraps to -32768, so increments near the
    * limit need clamping by the caller.
    */
   public short gold;
   public short difficulty;
   public byte moveOffsetX;
   public byte dayPhase;
   public byte animState2;
   public byte difficulty2;
   public byte animFrame2;
   public int[] flags;
   public byte[] flags2;
   public short[][] heroStats;
   public int[] heroExp;
   public String[] heroNames;
   public String[][] skillNames;
   public short[][] encounterRates;
   public String[][] itemInfo2;
   public short[][] battleTable;
   public int lineHeight;
   public int charWidth;
   public long elapsedTime;
   public int flashTimer;
   public int menuPage;
   public long bestTime;
   public long lastFrameTime;
   public long bestTime2;
   public boolean fastMode;
   public boolean savedMusic;
   public int mouseX;
   public int mouseY;
   public int fadeAlpha;
   public int loadStage;
   public int eventTimer;
   public Image dialogBack;
   public Image cursorImage3;
   public Image arrowImage;
   public Image helpImage;
   public long logoStartTime;
   public byte menuCursor;
   public String[] helpTexts;
   public Image backdrop;
   public Image cursorImage;
   public int menuSelection;
   public byte exitFlag;
   public byte nextState;
   public String[] chapterNames;
   public byte inputState;
   public boolean dialogOpen;
   public byte lastKey;
   public String[] menuLabels;
   public int coinCount;
   public int comboCount;
   public short cursorCol;
   public short bonusPoints;
   public short drawX;
   public short drawY;
   public int bufferCount;
   public int cameraY;
   public short panelX;
   public short panelY;
   public short ammo;
   public short endRow;
   public short armor;
   public short cursorY;
   public byte direction2;
   public short selectedIndex;
   public short checkpointId;
   public byte animFrame;
   public byte shopIndex;
   public byte attackFrame;
   public byte cheatCode;
   public byte deathFrame;
   public String[] bodyPartNames;
   public int bonusStat;
   public byte colorIndex;
   public byte fontSize;
   public byte alignMode;
   public byte heroIndex;
   public byte[] actionOrder;
   public byte[][] actionQueue;
   public byte actionLimit;
   public byte actionIndex;
   public byte blinkPhase;
   public short[][] enemyParty;
   public short[][] positions;
   public byte actionType;
   public byte introStep;
   public byte armorType;
   public byte fireMode;
   public byte animFrame3;
   public short damage;
   public byte sfxIndex;
   public byte attackMode;
   /**
    * No initializer here, so this stays null until assigned. Calling it earlier throws
    * NullPointerException.
    */
   public static Random random;
   public byte[][] compressedChunks;
   public int frameCounter;
   public int animCounter;
   public byte commandIndex;
   public String[] battleCommands;
   public int keyCode;
   public int playerPixelY;
   public int stepWidth;
   public short bossHealth;
   public byte[] partyLevels;
   public Image backgroundImage;
   public String dialogText;
   public int listScroll;
   public int portraitIndex;
   public int frameDelay;
   public Image dialogBackground;
   public boolean hasFocus;
   private static String[] encodedStrings;
   private static byte[] data;
   /**
    * Set to 0 for each new object, so every canvas starts decoding from the beginning.
    */
   private int decodeIndex = 0;
   private int cacheSize;
   private long endTime;
   private static long baseSeed;
   private static MIDlet midlet;
   private Image cachedImage;
   /**
    * Each new object starts with 2 here, regardless of other instances.
    */
   private byte defaultLevel = 2;
   /**
    * The reference is final but the 256 entries stay writable. Valid indices are 0 to 255, so a
    * signed byte index needs masking with 0xFF first: (byte)0x80 is -128 unmasked and 128 masked.
    */
   private final byte[] lookupTable = new byte[256];
   private int bufferPos;
   private int bufferLength;
   private int bufferLength2;
   private int hashA;
   private int hashB;
   private int hashC;
   private int flagCount;
   private long byteCount;
   private int hashE;
   private byte[] buffer;
   /**
    * The brackets after the name declare the same int array type as int[].
    */
   private int chunkOffsets[];
   private static int activeCount;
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
}
