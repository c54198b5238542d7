import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas implements Runnable {
    private int flagCount;
    public int state;
    public int phase;
    public boolean actionsDisabled;
    /**
     * 8888 means no key is waiting.
     */
    public int pendingKey;
    public int chapterId;
    public short mapWidth;
    public short mapHeight;
    public byte[][] groundTiles;
    public byte[][] collisionLayer;
    public byte[][] decorTiles;
    public byte[] stageFlags;
    public byte activeCount;
    public short encounterRate;
    public byte dialogState;
    public int tilesPerRow;
    public MapEvent[] events;
    public byte animState;
    public int[][] eventTable;
    public byte[][] itemInfo;
    public short gold;
    public short difficulty;
    public byte moveOffsetX;
    public byte dayPhase;
    public byte animState2;
    public byte difficulty2;
    public byte animFrame2;
    public byte[] flags2;
    public short[][] heroStats;
    public int[] heroExp;
    public String[] heroNames;
    public short[][] encounterRates;
    public short[][] battleTable;
    public int eventTimer;
    public Image backdrop;
    public int coinCount;
    public int comboCount;
    public short cursorCol;
    public short bonusPoints;
    public short drawX;
    public short drawY;
    public int bufferCount;
    public int cameraY;
    public short ammo;
    public short endRow;
    public short selectedIndex;
    public byte commandIndex;
    public int playerPixelY;
    public int stepWidth;
    public short bossHealth;
    public Image backgroundImage;
    public String dialogText;
    public int listScroll;
    public int portraitIndex;
    public int frameDelay;
    public Image dialogBackground;
    public static int screenWidth;
    public static int screenHeight;
    public static int lives;
    public static int mapCols;
    public Image bgImage;
    public Image npcImage;
    public Image[] icons;
    public Image backImage;
    public Image bannerImage2;
    public Image doorImage;
    public Image bannerImage3;
    public Image numberImage;
    public Image barFill;
    public Image background;
    public Image barFillAlt;
    public Image cursorImage2;
    public Image heroSprite;
    public int lineHeight;
    public int charWidth;
    public short oby;
    public short odx;
    public short panelY;
    public short panelX;
    public Player player;
    /**
     * Used as the hero's pixel x in paintMap.
     */
    public int keyCode;
    // Tiles kept between the camera origin and the player's position
    public static int cameraMarginY;
    public static int cameraMarginX;
    public int index;
    public int col;
    public int count;
    public int length;
    public Image cloudImage;
    public byte[] partyLevels;
    public int loadStage;
    public byte arrayLength;

    public void paintHud(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        // Subtraction binds tighter than the shift, so this centres: width 176 and image 120 give
        // 28. Anchor 20 is TOP|LEFT.
        graphics.drawImage(this.cloudImage, screenWidth - this.cloudImage.getWidth() >> 1, screenHeight - 60, 20);
        graphics.drawImage(this.background, screenWidth - this.background.getWidth() >> 1, screenHeight - 60, 20);
        graphics.drawImage(this.cursorImage2, this.commandIndex * this.cursorImage2.getWidth(), screenHeight - 60, 20);
        graphics.drawImage(this.doorImage, 5, screenHeight - 35, 20);
        graphics.drawImage(this.bannerImage2, 63, screenHeight - 33, 20);
        graphics.drawImage(this.bannerImage3, screenWidth - this.bannerImage3.getWidth() >> 1, screenHeight - 60, 20);
        // Index 2 is shown against index 4 and 3 against 5; the bars below scale the same pairs.
        this.drawDigitImages(graphics, String.valueOf(this.heroStats[this.selectedIndex][2]), this.numberImage, 58, screenHeight - 35, 7);
        this.drawDigitImages(graphics, String.valueOf(this.heroStats[this.selectedIndex][4]), this.numberImage, 95, screenHeight - 35, 7);
        this.drawDigitImages(graphics, String.valueOf(this.heroStats[this.selectedIndex][3]), this.numberImage, 58, screenHeight - 21, 7);
        this.drawDigitImages(graphics, String.valueOf(this.heroStats[this.selectedIndex][5]), this.numberImage, 95, screenHeight - 21, 7);
        // A full bar is 52 px: 30 of 60 gives 26 px.
        drawAligned(graphics, 64, screenHeight - 33 + 7, this.barFill, 0, 0, this.heroStats[this.selectedIndex][2] * 52 / this.heroStats[this.selectedIndex][4], 3, 20);
        drawAligned(graphics, 64, screenHeight - 33 + 20, this.barFillAlt, 0, 0, this.heroStats[this.selectedIndex][3] * 52 / this.heroStats[this.selectedIndex][5], 3, 20);
        // Drawn again so it sits over the bar fills.
        graphics.drawImage(this.bannerImage2, 63, screenHeight - 33, 20);
    }

    /**
     * Returns the last matching active event, or -1. Uses the shared index field as its counter,
     * leaving it equal to animState.
     */
    public byte findEvent(int row, int column, int kind) {
        byte found = -1;

        for (this.index = 0; this.index < this.animState; ++this.index) {
            if (this.events[this.index] != null && this.events[this.index].row == row && this.events[this.index].col == column && this.events[this.index].kind == kind && this.events[this.index].isActive(this)) {
                found = (byte)this.index;
            }
        }

        return found;
    }

    /**
     * Outside the map is never walkable; inside it only collision value 1 blocks.
     */
    public boolean isWalkable(int x, int y) {
        return x >= 0 && x < this.mapWidth && y >= 0 && y < this.mapHeight ? this.collisionLayer[x][y] != 1 : false;
    }

    public void paintMap(Graphics graphics) {
        // Subtraction binds tighter than the shift, so this is (gold - panelX - 1) * 16: gold 10
        // and panelX 3 give 96. keyCode holds the hero's pixel x here.
        this.keyCode = this.gold - this.panelX - 1 << 4;
        // 11 pixels up so the 32-px sprite rises above its 16-px cell.
        this.playerPixelY = (this.difficulty - this.panelY - 1 << 4) - 11;
        if (this.getMoveState() == 0) {
            this.keyCode += this.moveOffsetX;
        }

        if (this.getMoveState() == 2) {
            this.playerPixelY += this.dayPhase;
        }

        // Clip to one 16x32 frame so only that cell of heroSprite shows.
        graphics.setClip(this.keyCode, this.playerPixelY, 16, 32);
        // Each difficulty2 value selects a block of three 16-px frames: 3 gives an offset of 96.
        this.stepWidth = (this.difficulty2 - 1) * 16 * 3;
        switch(this.animState2) {
            case 1:
                graphics.drawImage(this.heroSprite, this.keyCode - this.stepWidth, this.playerPixelY, 20);
                break;
            case 2:
                // Frames 0 and 2 both use the first column, a four-step cycle over three images.
                switch(this.animFrame2) {
                    case 0:
                        graphics.drawImage(this.heroSprite, this.keyCode - this.stepWidth - 0, this.playerPixelY, 20);
                        break;
                    case 1:
                        graphics.drawImage(this.heroSprite, this.keyCode - this.stepWidth - 16, this.playerPixelY, 20);
                        break;
                    case 2:
                        graphics.drawImage(this.heroSprite, this.keyCode - this.stepWidth - 0, this.playerPixelY, 20);
                        break;
                    case 3:
                        graphics.drawImage(this.heroSprite, this.keyCode - this.stepWidth - 32, this.playerPixelY, 20);
                }
                break;
            default:
                break;
        }

        this.drawX = this.odx;
        this.drawY = this.oby;
        this.bonusPoints = this.panelY;

        // Tiles are drawn after the hero, so they cover it. cursorCol, bonusPoints, cameraY and
        // bufferCount are overwritten here as scratch on every paint.
        while (true) {
            while (this.bonusPoints < this.endRow) {
                this.cursorCol = this.panelX;

                while (true) {
                    while (this.cursorCol < this.ammo) {
                        if (this.cursorCol >= 0 && this.bonusPoints >= 0 && this.cursorCol < this.mapWidth && this.bonusPoints < this.mapHeight) {
                            graphics.setClip(this.drawX, this.drawY, 16, 16);
                            // Only non-negative decor on collision value 2 is drawn, from
                            // npcImage.
                            if (this.decorTiles[this.cursorCol][this.bonusPoints] >= 0 && this.collisionLayer[this.cursorCol][this.bonusPoints] == 2) {
                                // Sheet row and column of the tile index: with tilesPerRow 8,
                                // index 19 is row 2, column 3, drawn at offset (-48, -32).
                                this.cameraY = this.decorTiles[this.cursorCol][this.bonusPoints] / this.tilesPerRow;
                                this.bufferCount = this.decorTiles[this.cursorCol][this.bonusPoints] - this.cameraY * this.tilesPerRow;
                                graphics.drawImage(this.npcImage, this.drawX - (this.bufferCount << 4), this.drawY - (this.cameraY << 4), 20);
                            }

                            this.drawX += 16;
                        } else {
                            // Cells outside the map still advance drawX so later columns stay
                            // aligned.
                            this.drawX += 16;
                        }

                        ++this.cursorCol;
                    }

                    this.drawX = this.odx;
                    this.drawY += 16;
                    ++this.bonusPoints;
                    break;
                }
            }

            return;
        }
    }

    public void clearMapData() {
        // Dropped before gc so the old map can be freed before the next one is allocated.
        this.groundTiles = (byte[][])null;
        this.collisionLayer = (byte[][])null;
        this.decorTiles = (byte[][])null;
        this.drawX = 0;
        this.drawY = 0;
        this.events = null;
        System.gc();
    }

    public void loadMap(int chapter) {
        if (chapter >= 16) {
            // Chapters 16 and up load no map and switch state with loadStage 1 instead of 2.
            this.state = 5;
            this.loadStage = 1;
            this.eventTimer = 0;
        } else {
            // First call only frees the old map and schedules the loading screen
            if (this.bossHealth == 0) {
                this.clearMapData();
                this.chapterId = chapter;
                this.state = 5;
                this.loadStage = 2;
                this.eventTimer = 0;
                this.phase = 3;
                this.bossHealth = 1;
            } else {
                if (chapter == 15) {
                    // Chapter 15 overwrites row 6 of battleTable with row 12 before loading, and
                    // the change stays after the chapter.
                    for(int i = 0; i < this.battleTable[0].length; ++i) {
                        this.battleTable[6][i] = this.battleTable[12][i];
                        System.out.println(this.battleTable[6][i]);
                    }
                }

                try {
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
                                this.bgImage = Image.createImage("/picmap.png");
                                this.npcImage = Image.createImage("/NPC.png");
                                break;
                            case 5:
                            case 7:
                            case 8:
                                this.bgImage = Image.createImage("/picmap1.png");
                                this.npcImage = Image.createImage("/NPC.png");
                                break;
                            case 14:
                            case 15:
                                this.bgImage = Image.createImage("/picmap2.png");
                                this.npcImage = Image.createImage("/NPC.png");
                        }
                    }

                    // Tile-sheet columns: a 128-px wide sheet gives 8. A chapter not listed above
                    // keeps the previous bgImage.
                    this.tilesPerRow = this.bgImage.getWidth() / 16;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                DataInputStream data = null;
                InputStream input = null;

                try {
                    String fileName;
                    // Chapter 3 gives "map03.dat" and chapter 12 gives "map12.dat".
                    if (chapter < 10) {
                        fileName = "map0" + chapter + ".dat";
                    } else {
                        fileName = "map" + chapter + ".dat";
                    }

                    input = openResource(GameMidlet.midlet.getClass(), fileName);
                    data = new DataInputStream(input);
                    // Sizes are stored as unsigned bytes, so the range is 0 to 255; a read of -56
                    // becomes 200.
                    this.mapWidth = (short)data.readByte();
                    if (this.mapWidth < 0) {
                        this.mapWidth = (short)(256 + this.mapWidth);
                    }

                    this.mapHeight = (short)data.readByte();
                    if (this.mapHeight < 0) {
                        this.mapHeight = (short)(256 + this.mapHeight);
                    }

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
                                    // partyLevels just below.
                                    repeatCount = (short)(data.readShort() - 1);
                                } else {
                                    this.partyLevels[0] = tileByte;
                                    this.partyLevels[1] = data.readByte();
                                    this.partyLevels[2] = data.readByte();
                                }
                            }

                            this.groundTiles[this.index][this.col] = this.partyLevels[0];
                            this.collisionLayer[this.index][this.col] = this.partyLevels[1];
                            this.decorTiles[this.index][this.col] = this.partyLevels[2];
                        }
                    }

                    this.dialogState = data.readByte();
                    // Stored in tens, so a byte of 3 gives 30.
                    this.encounterRate = (short)(data.readByte() * 10);
                    this.index = 0;

                    for(this.activeCount = 0; this.index < 5; ++this.index) {
                        this.stageFlags[this.index] = data.readByte();
                        // activeCount ends as the number of the five stage flags that are 3 or
                        // more.
                        if (this.stageFlags[this.index] >= 3) {
                            ++this.activeCount;
                        }
                    }

                    this.animState = data.readByte();
                    this.events = new MapEvent[this.animState];
                    this.index = 0;

                    label192:
                    while(true) {
                        while(true) {
                            if (this.index >= this.animState) {
                                break label192;
                            }

                            // Field order must match the file: a kind byte, three ints, then
                            // trigger, block, text, reward and move lists each led by a one-byte
                            // count, three bounds ints, an exit flag byte and a timer int.
                            MapEvent event = new MapEvent();
                            event.kind = data.readByte();
                            event.id = data.readInt();
                            event.row = data.readInt();
                            event.col = data.readInt();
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
                            event.textFlags = new byte[this.count];

                            byte[] textBytes;
                            for(this.col = 0; this.col < this.count; ++this.col) {
                                // Each text is an int byte length, that many UTF-8 bytes, then an
                                // int flag.
                                this.length = data.readInt();
                                textBytes = new byte[this.length];
                                data.read(textBytes, 0, this.length);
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
                            // Only a flag of exactly 1 reads the three exit ints; any other value
                            // reads none.
                            if (this.count == 1) {
                                event.addExit(data.readInt(), data.readInt(), data.readInt());
                            }

                            event.setTimer(data.readInt());
                            event.attach(this);
                            this.events[this.index] = event;
                            ++this.index;
                        }
                    }

                    data.close();
                } catch (Exception e) {
                }

                // Reached even when reading stopped part way, so the map may be only partly
                // filled.
                this.moveOffsetX = 0;
                this.dayPhase = 0;
                this.animState2 = 1;
                this.animFrame2 = 0;
                this.pendingKey = 8888;
                // Place the camera around the player and keep it inside the map
                this.coinCount = this.gold - cameraMarginX - 1;
                this.comboCount = this.difficulty - cameraMarginY - 1;
                this.index = 0;
                // index marks that the origin was held at the top-left edge.
                if (this.coinCount <= -1) {
                    this.coinCount = -1;
                    this.index = 1;
                }

                if (this.coinCount + lives + 2 > this.mapWidth - 1) {
                    if (this.index == 1) {
                        // A map narrower than the view is centred: lives 15 and mapWidth 10 move
                        // the origin from -1 to -4.
                        this.coinCount -= (lives + 2 - this.mapWidth) / 2;
                    } else {
                        // Otherwise the origin stops at the right edge: mapWidth 40 and lives 15
                        // give 24.
                        this.coinCount = this.mapWidth - (lives + 1);
                    }
                }

                this.index = 0;
                if (this.comboCount <= -1) {
                    this.comboCount = -1;
                    this.index = 1;
                }

                // Same rule vertically with mapCols and mapHeight, except this test uses >=.
                if (this.comboCount + mapCols + 2 >= this.mapHeight - 1) {
                    if (this.index == 1) {
                        this.comboCount -= (mapCols + 2 - this.mapHeight) / 2;
                    } else {
                        this.comboCount = this.mapHeight - (mapCols + 1);
                    }
                }

                input = null;
                data = null;
                System.gc();
                this.bossHealth = 0;
            }
        }
    }

    public void loadFightImage(int fightId) {
        this.backgroundImage = null;
        String path = "/fight" + fightId + ".png";
        System.out.println(path);

        try {
            this.backgroundImage = Image.createImage(path);
        } catch (Exception e) {
        }

    }

    /**
     * Appends, so a text given before the current one is finished queues behind it. Actions stay
     * disabled until paintDialog reaches the end.
     */
    public void showDialog(String text, int portrait) {
        this.dialogText = this.dialogText + text;
        this.portraitIndex = portrait;
        this.actionsDisabled = true;
        this.listScroll = 0;
    }

    public void processKey() {
        // Key code 53 is the '5' key; -1 pages back but never below the first page.
        switch(this.pendingKey) {
            case -6:
            case -2:
            case 53:
                ++this.listScroll;
                break;
            case -1:
                if (this.listScroll > 0) {
                    --this.listScroll;
                }
        }

        // 8888 is the no-key value, so each press scrolls only once.
        this.pendingKey = 8888;
    }

    public void paintDialog(Graphics graphics) {
        int linesPerPage = 2;
        graphics.setClip(0, 0, screenWidth, screenHeight);
        System.out.println(this.frameDelay);
        graphics.drawImage(this.dialogBackground, 0, screenHeight - 60, 20);
        if (this.portraitIndex > 0 && this.portraitIndex <= 18) {
            graphics.drawImage(this.icons[this.portraitIndex], 0, screenHeight - 60, 20);
            // Characters per line: width 176, icon 40 and charWidth 12 give 10.
            this.frameDelay = (screenWidth - this.icons[this.portraitIndex].getWidth() - 10) / this.charWidth;
        } else {
            this.frameDelay = (screenWidth - 10) / this.charWidth;
        }

        graphics.setClip(0, 0, screenWidth, screenHeight);
        int line = 0;
        int column = 0;
        int start = 0;

        // Skip the lines of the pages already scrolled past
        for(graphics.setColor(16777113); start < this.dialogText.length() && line / linesPerPage < this.listScroll; ++start) {
            ++column;
            if (column >= this.frameDelay || this.dialogText.charAt(start) == '\n') {
                ++line;
                column = 0;
            }
        }

        // Past the end of the text the dialog closes: text cleared, scroll reset and actions
        // re-enabled.
        if (start < this.dialogText.length()) {
            if (this.portraitIndex >= 0) {
                this.drawWrappedText(graphics, this.dialogText, 50, screenHeight - 55, start, linesPerPage, this.frameDelay);
            } else {
                this.drawWrappedText(graphics, this.dialogText, 5, screenHeight - 55, start, linesPerPage, this.frameDelay);
            }
        } else {
            this.listScroll = 0;
            this.dialogText = "";
            this.actionsDisabled = false;
        }

    }

    /**
     * Draws the width x height region starting at (srcX, srcY) of the image, placed by anchor,
     * then restores the caller's clip. Anchors are Graphics flag sums, e.g. 3 is HCENTER|VCENTER
     * and 40 is BOTTOM|RIGHT; any other value draws nothing.
     */
    public static void drawAligned(Graphics graphics, int x, int y, Image image, int srcX, int srcY, int width, int height, int anchor) {
        int[] clip = new int[]{graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight()};
        switch(anchor) {
            case 3:
                // x 100 and width 40 put the region from 80 to 120.
                graphics.setClip(x - width / 2, y - height / 2, width, height);
                graphics.drawImage(image, x - srcX - width / 2, y - srcY - height / 2, 20);
                break;
            case 6:
                graphics.setClip(x, y - height / 2, width, height);
                graphics.drawImage(image, x - srcX, y - srcY - height / 2, 20);
                break;
            case 10:
                graphics.setClip(x - width, y - height / 2, width, height);
                graphics.drawImage(image, x - srcX - width, y - srcY - height / 2, 20);
                break;
            case 17:
                graphics.setClip(x - width / 2, y, width, height);
                graphics.drawImage(image, x - srcX - width / 2, y - srcY, 20);
                break;
            case 20:
                graphics.setClip(x, y, width, height);
                graphics.drawImage(image, x - srcX, y - srcY, 20);
                break;
            case 24:
                graphics.setClip(x - width, y, width, height);
                graphics.drawImage(image, x - srcX - width, y - srcY, 20);
                break;
            case 33:
                graphics.setClip(x - width / 2, y - height, width, height);
                graphics.drawImage(image, x - srcX - width / 2, y - srcY - height, 20);
                break;
            case 36:
                graphics.setClip(x, y - height, width, height);
                graphics.drawImage(image, x - srcX, y - srcY - height, 20);
                break;
            case 40:
                graphics.setClip(x - width, y - height, width, height);
                graphics.drawImage(image, x - srcX - width, y - srcY - height, 20);
        }

        graphics.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    public void applyFont(Graphics graphics) {
        // System face, plain style, medium size.
        Font font = Font.getFont(0, 0, 0);
        graphics.setFont(font);

    }

    /**
     * Draws at most maxLines lines of up to lineLength characters from start. A line ends at a
     * newline, at lineLength or at the last character.
     */
    public void drawWrappedText(Graphics graphics, String text, int x, int y, int start, int maxLines, int lineLength) {
        String lineText = "";
        int line = 0;
        int column = 0;

        // '\n' breaks the line; '&' is not drawn and restarts the column count
        for(int pos = start; pos < text.length() && line < maxLines; ++pos) {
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

            // '&' counts toward the column before resetting it.
            if (text.charAt(pos) == '&') {
                column = 0;
            }
        }

    }

    /**
     * Record layout, which a loader must mirror: chapterId, gold and difficulty as bytes, then for
     * each hero its stats as shorts and its exp as an int, then encounterRates, then flags2 as
     * bytes. Returns false on any exception.
     */
    public boolean saveGame() {
        try {
            ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(bytesOut);
            data.writeByte(this.chapterId);
            // writeByte keeps only the low 8 bits, so 300 is stored as 44.
            data.writeByte(this.gold);
            data.writeByte(this.difficulty);
            this.index = 0;

            while(this.index < this.heroStats.length) {
                // Every hero writes heroStats[0].length shorts.
                for(this.col = 0; this.col < this.heroStats[0].length; ++this.col) {
                    data.writeShort(this.heroStats[this.index][this.col]);
                }

                data.writeInt(this.heroExp[this.index]);
                ++this.index;
            }

            this.index = 0;

            while(this.index < this.encounterRates.length) {
                data.writeShort(this.encounterRates[this.index][0]);
                // The second value is written only from entry 46 onward.
                if (this.index > 45) {
                    data.writeShort(this.encounterRates[this.index][1]);
                }

                ++this.index;
            }

            this.index = 0;

            while(this.index < this.flags2.length) {
                data.writeByte(this.flags2[this.index]);
                ++this.index;
            }

            byte[] bytes = bytesOut.toByteArray();
            data.close();
            bytesOut.close();
            RecordStore store = RecordStore.openRecordStore("sunx_zsf", true);
            // One record only: added on the first save, then overwritten as record 1.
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


}
