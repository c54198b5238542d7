import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * A full-screen canvas that is also its own game-loop Runnable. The constructor starts the thread,
 * and paint() shows a splash screen until activeCount reaches 1.
 */
public class GameCanvas extends Canvas implements Runnable {
    public boolean running;
    public Player player;
    public static GameCanvas instance;
    public static int screenHeight;
    public static int screenWidth;
    public static int tileRows;
    public static int tileColumns;
    public static int scrollMarginX;
    public static int scrollMarginY;
    public static boolean ready;
    public int loopIndex;
    public Image[] images;
    public Image[] itemImages;
    public Image numberImage;
    public Image backgroundImage;
    public int state;
    public int phase;
    public boolean hasOverlay;
    public boolean actionsDisabled;
    public int pendingKey;
    public String controlsHelp;
    public String aboutText;
    public String text;
    public byte currentMap;
    public byte previousMap;
    public short mapWidth;
    public short mapHeight;
    public byte[][] tiles;
    public byte[][] walkData;
    public byte[][] tiles2;
    public byte[] keyBuffer;
    public short encounterRate;
    public MapEvent[] events;
    public byte itemId;
    public byte itemId2;
    public byte[][] tileInfo;
    public int[][] tileTriggers;
    public int[][] triggerData;
    public byte[][] itemInfo;
    public int[][] dropTables;
    public int[][] blockedPositions;
    public short gold;
    public short difficulty;
    public byte moveOffsetX;
    public byte dayPhase;
    public byte animState2;
    public byte difficulty2;
    public byte animFrame;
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
    public long bestTime2;
    public boolean fastMode;
    public Image dialogBack;
    public Image cursorImage3;
    public Image arrowImage;
    public Image helpImage;
    public byte menuCursor;
    public String[] mainMenuItems;
    public int menuSelection;
    public byte nextState;
    public String[] mapNames;
    public byte inputState;
    public boolean dialogOpen;
    public byte lastKey;
    public String[] menuLabels;
    public int coinCount;
    public int comboCount;
    public short selectedIndex;
    public short checkpointId;
    public byte weaponId;
    public short cursorX;
    public short cursorY;
    public byte direction2;
    public byte battleTurn;
    public byte battleTarget;
    public byte battleAction;
    public byte battlePhase;
    public String[] bodyPartNames;
    public byte actionType;
    public byte fireMode;
    public byte attackMode;
    public byte commandIndex;
    public byte[] actionOrder;
    public byte[][] actionQueue;
    public byte heroIndex;
    public byte armorType;
    public byte sfxIndex;
    public short[][] enemyTable;
    public short[][] positions;
    public byte shopIndex;
    public byte attackFrame;
    public byte deathFrame;
    public byte targetIndex;
    public byte blinkPhase;
    public byte[][] battleTileInfo;
    public int frameCounter;
    public byte actionIndex;
    public String[] battleCommands;
    public short bossHealth;
    public byte[] partyLevels;
    public String dialogText;
    public int frameDelay;
    private static String[] encodedStrings;
    private int decodeIndex = 0;
    private Image cachedImage;
    private long byteCount;
    private static int activeCount;

    /**
     * Runs only after the constructor has allocated heroStats, heroExp, encounterRates and flags2;
     * before that every write here throws. It uses the shared loopIndex field as its counter and
     * leaves it at 200.
     */
    public void initTables() {
        // Each hero row has exactly 32 slots (short[3][32]), so column indices run 0 to 31. For
        // every hero, columns 26 to 31 rise steadily, e.g. 6, 10, 18, 25, 40, 60 for hero 0.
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
        loopIndex = 0;
        // Clears column 0 of all 70 rows. Only rows 46 to 69 also get column 1 set to 1; column 1
        // of rows 0 to 45 keeps whatever it held before.
        while (loopIndex < encounterRates.length) {
            encounterRates[loopIndex][0] = 0;
            if (loopIndex > 45) {
                encounterRates[loopIndex][0] = 0;
                encounterRates[loopIndex][1] = 1;
            }
            loopIndex++;
        }
        // Must follow the clearing loop, which would otherwise reset it to 0.
        encounterRates[45][0] = 1;
        loopIndex = 0;
        // The bound of 200 is hard-coded to match new byte[200] in the constructor; resizing one
        // without the other overruns or leaves entries uncleared.
        while (loopIndex < 200) {
            flags2[loopIndex] = 0;
            loopIndex++;
        }
        // These overrides only stick because both loops above have already run.
        encounterRates[0][0] = 10;
        encounterRates[3][0] = 10;
        encounterRates[12][0] = 1;
        encounterRates[13][0] = 1;
        encounterRates[16][0] = 1;
        encounterRates[19][0] = 2;
        encounterRates[24][0] = 3;
    }

    public GameCanvas() {
        super();
        running = true;
        state = 0;
        phase = 0;
        hasOverlay = false;
        actionsDisabled = false;
        pendingKey = 0;
        controlsHelp = "操作说明\n左软键 系统菜单/确定\n右软键 游戏菜单/返回\n数字键5 确定";
        aboutText = "\n[关于]\n示例工作室\n客服热线：\n010-00000000\n客服邮箱：\nservice@studio.example";
        text = "晋朝末年八王之乱后的群魔雄起，生灵涂炭的时代。体内封印着上古魔兽穷奇的昆仑派顽劣弟子萧岚，在遭遇被魔族灭师夺兄的惨祸之后奋发图强，和师门弟子们同心并力反抗魔族的大势。";
        currentMap = 0;
        previousMap = 0;
        mapWidth = 0;
        mapHeight = 0;
        tiles = (byte[][]) null;
        walkData = (byte[][]) null;
        tiles2 = (byte[][]) null;
        keyBuffer = new byte[5];
        encounterRate = 0;
        events = null;
        itemId = -1;
        itemId2 = 0;
        // Rows 0 to 2 are empty, so readers must cope with zero-length rows. Like tileTriggers,
        // triggerData and battleTileInfo, this table has 25 rows, so they line up by index.
        tileInfo = new byte[][]{new byte[0], new byte[0], new byte[0], {19, 7}, {33, 7}, {19, 7}, {19, 7}, {24, 7}, {34, 7},
                {35, 7}, {24, 7}, {35, 7}, {32, 6}, {28, 6}, {32, 11}, {32, 11}, {51, 9}, {28, 6}, {28, 6}, {24, 6},
                {24, 6}, {29, 8}, {23, 8}, {33, 8}, {70, 7}};
        // Each non-empty row holds one or more groups of six ints. For example, row 16 has 12
        // values (two groups) and row 24 has 36 (six groups). Rows 13 and 22 are empty.
        tileTriggers = new int[][]{new int[0], new int[0], new int[0], {0, 0, 0, 0, 33, 37}, {-18, -23, 0, -1, 34, 7},
                {0, -25, 0, -9, 30, 15}, {0, -58, 0, -11, 30, 17}, {0, -30, 0, -10, 29, 16}, {0, -28, 0, -17, 34, 23},
                {-34, -29, 0, -11, 35, 16}, {0, -30, 0, -5, 29, 11}, {-30, -30, 0, -15, 51, 21},
                {-82, -30, 0, -16, 44, 22}, new int[0], {-41, -8, 2, -8, 30, 15}, {-41, -8, 2, -8, 30, 15},
                {-7, -19, 36, -3, 13, 8, -51, -19, 9, -3, 10, 8}, {-37, -23, 0, -7, 28, 10}, {-37, -23, 0, -7, 28, 10},
                {-39, -41, -2, -14, 27, 18}, {-39, -41, -2, -14, 27, 18}, {-7, -35, 3, -9, 26, 13}, new int[0],
                {-6, -47, 4, -8, 26, 13},
                {-23, -24, 7, -24, 12, 26, -3, -50, -3, -24, 10, 26, -41, -23, -11, -23, 12, 26, -20, -50, -20, -24, 10,
                26, -58, -28, -28, -28, 12, 26, -38, -54, -38, -28, 10, 26}};
        triggerData = new int[][]{new int[0], new int[0], new int[0], {0, 0, 0, 0, 19, 30}, {-18, -23, 0, -23, 34, 22},
                {0, -25, 0, -25, 30, 16}, {0, -58, 0, -27, 30, 16}, {0, -30, 0, -30, 29, 20}, {0, -28, 0, -28, 21, 12},
                {-34, -29, 0, -29, 35, 18}, {0, -30, 0, -30, 29, 25}, {-30, -30, 0, -30, 51, 15},
                {-82, -30, 0, -30, 44, 14}, {-25, -62, -2, -29, 33, 13, 3, -49, 3, -16, 23, 13},
                {10, -41, 10, -24, 18, 16}, {-11, -41, 7, -24, 24, 16},
                {12, -20, 12, -20, 43, 17, -59, -38, -2, -10, 14, 7}, {-8, -52, 13, -28, 16, 21},
                {13, -52, 13, -33, 21, 26}, {1, -33, 1, -33, 37, 19}, {-36, -30, 1, -30, 27, 16},
                {-18, -46, 18, -20, 6, 11, -12, -56, 24, -19, 6, 10},
                {-8, -31, 10, -31, 12, 26, 0, -57, 0, -31, 10, 26}, {8, -34, 8, -34, 18, 26},
                {20, -41, 38, -41, 12, 26, 28, -67, 28, -41, 10, 26, -5, -28, 25, -28, 12, 26, 15, -54, 15, -28, 10, 26}};
        // Four rows; the last is all zeros.
        itemInfo = new byte[][]{{27, 6}, {26, 7}, {29, 6}, {0, 0}};
        dropTables = new int[][]{{0, 0, 0, 0, 30, 37}, {0, 0, 36, 0, 29, 37}, {0, 0, 76, 0, 29, 37}, {0, 0, 0, 0, 30, 37},
                {0, 0, 36, 0, 29, 37}, {0, 0, 76, 0, 29, 37}, {4, -31, 4, -31, 17, 37}, {-58, -31, 0, -31, 30, 37},
                {-128, -31, 0, -33, 34, 37}, {-38, -31, 5, -11, 15, 27}};
        blockedPositions = new int[][]{new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], new int[0],
                new int[0], new int[0]};
        gold = 0;
        difficulty = 0;
        moveOffsetX = 0;
        dayPhase = 0;
        animState2 = 1;
        difficulty2 = 4;
        animFrame = 0;
        flags = new int[50];
        flags2 = new byte[200];
        heroStats = new short[3][32];
        heroExp = new int[3];
        heroNames = new String[3];
        skillNames = new String[3][6];
        encounterRates = new short[70][2];
        itemInfo2 = new String[46][2];
        battleTable = new short[26][11];
        // Font.getFont(0, 0, 0) is the system face, plain style, medium size. Text metrics come
        // from the default font rather than from fixed pixel sizes.
        lineHeight = Font.getFont(0, 0, 0).getHeight();
        // Measured on a full-width CJK glyph, so the width suits the Chinese text in this class.
        charWidth = Font.getFont(0, 0, 0).charWidth('和');
        elapsedTime = 0L;
        flashTimer = 0;
        menuPage = 0;
        bestTime = 9999999L;
        bestTime2 = 0L;
        fastMode = false;
        dialogBack = null;
        cursorImage3 = null;
        arrowImage = null;
        helpImage = null;
        menuCursor = 0;
        mainMenuItems = new String[]{"开始游戏", "继续游戏", "游戏帮助", "关于游戏", "声音开关", "退出游戏"};
        menuSelection = 0;
        nextState = 0;
        mapNames = new String[]{"桐柏山谷", "桐柏山谷小路", "桐柏山谷入口", "桐柏山谷后", "草庐",
                "晋元村", "村长家", "杨澈家", "沁源山谷一", "沁源山谷二", "洛意山道一", "洛意山谷二",
                "松柏村", "黑魔洞一", "黑魔洞二"};
        inputState = 0;
        dialogOpen = false;
        lastKey = 0;
        menuLabels = new String[]{"返回游戏", "保存进度", "读取进度", "游戏帮助", "声音", "回主菜单"};
        coinCount = 0;
        comboCount = 0;
        selectedIndex = 0;
        checkpointId = 0;
        weaponId = 0;
        cursorX = 0;
        cursorY = 0;
        direction2 = 0;
        battleTurn = 0;
        battleTarget = 0;
        battleAction = 0;
        battlePhase = 0;
        bodyPartNames = new String[]{"身", "手", "足"};
        actionType = 0;
        fireMode = 0;
        attackMode = 0;
        commandIndex = 0;
        actionOrder = new byte[6];
        actionQueue = new byte[3][2];
        heroIndex = 0;
        armorType = 0;
        sfxIndex = 0;
        enemyTable = new short[3][6];
        // Six coordinate pairs, looked up by row index.
        positions = new short[][]{{140, 190}, {171, 272}, {160, 310}, {30, 155}, {15, 190}, {30, 218}};
        shopIndex = 0;
        attackFrame = 0;
        deathFrame = 0;
        targetIndex = -1;
        blinkPhase = 0;
        // Identical to tileInfo from row 7 onward. Only rows 0 to 6 differ, and its first four
        // rows are filled rather than empty.
        battleTileInfo = new byte[][]{{-2, 30}, {-2, 30}, {-2, 30}, {-2, 28}, {33, 7}, {34, 11}, {32, 11}, {24, 7}, {34, 7},
                {35, 7}, {24, 7}, {35, 7}, {32, 6}, {28, 6}, {32, 11}, {32, 11}, {51, 9}, {28, 6}, {28, 6}, {24, 6},
                {24, 6}, {29, 8}, {23, 8}, {33, 8}, {70, 7}};
        frameCounter = 0;
        actionIndex = 0;
        battleCommands = new String[]{"攻击", "物品", "武功", "重置"};
        bossHealth = 0;
        partyLevels = new byte[3];
        dialogText = "";
        frameDelay = 9;
        // Set before anything is drawn, so the canvas covers the whole display.
        this.setFullScreenMode(true);
        this.loadMusic();
        GameCanvas.instance = this;
        ready = true;
        this.pendingKey = 8888;
        this.images = new Image[14];
        this.itemImages = new Image[19];
        // Several fields are assigned a second time here, and the later values win: gold ends at
        // 14, difficulty at 5, difficulty2 at 1.
        this.mapWidth = 0;
        this.mapHeight = 0;
        this.gold = 14;
        this.difficulty = 5;
        this.moveOffsetX = 0;
        this.dayPhase = 0;
        this.animState2 = 1;
        this.difficulty2 = 1;
        this.animFrame = 0;
        // The logical screen is fixed at 320x240 and not read from getWidth/getHeight. With
        // 16-pixel tiles this gives 320/16 = 20 columns and 240/16 = 15 rows.
        GameCanvas.screenWidth = 320;
        GameCanvas.screenHeight = 240;
        GameCanvas.tileColumns = GameCanvas.screenWidth / 16;
        GameCanvas.tileRows = GameCanvas.screenHeight / 16;
        GameCanvas.scrollMarginX = 5;
        GameCanvas.scrollMarginY = 6;
        // Started last, so every field above is assigned before run() begins. Thread.start makes
        // those writes visible to the new thread.
        new Thread(this).start();
    }

    protected void paint(Graphics graphics) {
        // While loading, decode one pending string per frame and show the splash screen.
        if (activeCount < 1) {
            // The cap of 20 keeps decodeIndex inside encodedStrings, which must hold at least 20
            // entries. Each entry is replaced in place and decoded exactly once, since the index
            // only moves forward.
            if (this.decodeIndex < 20) {
                encodedStrings[this.decodeIndex] = decodeText(encodedStrings[this.decodeIndex]);
                this.decodeIndex++;
            }
            // Colour 0 is black and 16777215 is 0xFFFFFF, white.
            graphics.setColor(0);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.setColor(16777215);
            if (this.cachedImage != null) {
                // Anchor 3 is HCENTER | VCENTER, so the given point is the image's centre.
                graphics.drawImage(this.cachedImage, getWidth() / -2, getHeight() / -2, 3);
            }
            // Returning here keeps renderState from running until activeCount is at least 1.
            return;
        }
        this.renderState(graphics);
    }
}
