/*
 * Holds one map event and plays it. The loader fills the fixed-length arrays through the add and
 * set methods, attach marks the event's tile on the map layers, isActive tests the story flags,
 * and execute starts the event. draw then moves it on frame by frame through textIndex and frame:
 * the texts first, then the moves for timer frames, then the rewards, flags and exit, and it
 * clears hasOverlay at the end. It reads and writes the canvas's layers, flags, inventory and view
 * fields directly.
 */
import javax.microedition.lcdui.Graphics;

/**
 * One event of a map: a talk (kind 0, run by 5 in front of its tile) or a step (kind 1, run by
 * stepping onto its tile). GameCanvas.loadMap reads the events from the map file and runs the
 * active one that findEvent returns; the event then plays over the next frames through draw.
 *
 * The map file mapNN.dat (NN the chapter, two digits), all numbers big-endian:
 * <pre>
 * byte  width, byte height            unsigned
 * cells, column by column (x outer, y inner), each either
 *       byte ground, byte collision, byte decor      (collision 1 blocks, 2 draws decor over the hero)
 *   or  byte -2, short n               the previous cell's three bytes again, for n cells
 * byte  first map byte                 (kept in dialogState)
 * byte  encounter rate                 x10 = per mille chance that a step starts a battle
 * byte  enemy ids x5                   ids of 3 or more first: the map's enemy types
 * byte  event count, then each event:
 *   byte kind, int id, int tileX, int tileY
 *   byte n, n x (int flag, int value)          triggers
 *   byte n, n x (int flag, int value)          blocks
 *   byte n, n x (int length, length UTF-8 bytes, int portrait)   texts
 *   byte n, n x (int item, int count)          rewards
 *   byte n, n x (int tile, int x, int y, int dx, int dy)         moves
 *   int flag, int low, int high                bounds
 *   byte exit flag, and when it is 1: int chapter, int x, int y
 *   int timer
 * </pre>
 */
public class MapEvent {
    /** 0 talk, 1 step. */
    public byte kind;
    /** The NPC.png tile that stands on the event's tile, -1 for none; attach puts it there. */
    public int id;
    /** The event's tile. */
    public int tileX, tileY;
    /** (flag, value): the event is active only while storyFlags[flag] == value, for every pair. */
    public short[][] triggers;
    /** (flag, value): written to storyFlags when the event has run. */
    public short[][] blocks;
    /** Shown in turn through showDialog; textPortraits is each text's portrait. */
    public String[] texts;
    public byte[] textPortraits;
    /** Item ids and the counts added to their stocks when the event has run. */
    public short[] rewards, rewardCounts;
    /** (tile, x, y, dx, dy): the NPC.png tile drawn from map tile (x, y), moved dx, dy px a frame. */
    public byte[][] moves;

    /** The event is active only while boundLow <= storyFlags[boundFlag] <= boundHigh; -1: no bound. */
    private int boundFlag = -1, boundLow, boundHigh;
    /** The exit: chapter (-1 none) and the hero's tile there. */
    private int exitChapter = -1, exitX, exitY;
    /** Frames the moves are drawn for. */
    private int timer;
    /**
     * These are fill counters for the add methods. Each array must already have its full length,
     * because an add past that length throws ArrayIndexOutOfBoundsException.
     */
    private int triggerCount, blockCount, textCount, rewardCount, moveCount;
    /** While playing: the next text to show, then the overlay's frame. */
    private int textIndex, frame;

    public void addTrigger(int flag, int value) {
        triggers[triggerCount][0] = (short) flag;
        triggers[triggerCount++][1] = (short) value;
    }

    public void addBlock(int flag, int value) {
        blocks[blockCount][0] = (short) flag;
        blocks[blockCount++][1] = (short) value;
    }

    public void addText(String text, int portrait) {
        texts[textCount] = text;
        textPortraits[textCount++] = (byte) portrait;
    }

    public void addReward(int item, int count) {
        rewards[rewardCount] = (short) item;
        rewardCounts[rewardCount++] = (short) count;
    }

    public void addMove(int tile, int x, int y, int dx, int dy) {
        // Each move row must already be a five-element array. Values are narrowed to bytes, so a
        // value outside -128..127 wraps.
        byte[] move = moves[moveCount++];
        move[0] = (byte) tile;
        move[1] = (byte) x;
        move[2] = (byte) y;
        move[3] = (byte) dx;
        move[4] = (byte) dy;
    }

    public void setBounds(int flag, int low, int high) {
        boundFlag = flag;
        boundLow = low;
        boundHigh = high;
    }

    public void addExit(int chapter, int x, int y) {
        exitChapter = chapter;
        exitX = x;
        exitY = y;
    }

    public void setTimer(int frames) {
        timer = frames;
    }

    /** Puts the event's NPC tile on the map; a talk event's tile then blocks the way. */
    public void attach(GameCanvas canvas) {
        // An id of -1 means the event has no NPC, and the map stays as it was read.
        if (id >= 0) {
            canvas.decorTiles[tileX][tileY] = (byte) id;
            if (kind == 0) {
                // Only talk events block. A step event's tile stays walkable, so the hero can step
                // onto it and trigger it.
                canvas.collisionLayer[tileX][tileY] = 1;
            }
        }
    }

    public boolean isActive(GameCanvas canvas) {
        for (int i = 0; i < triggers.length; i++) {
            // Every pair must match exactly. With no triggers this loop passes at once.
            if (canvas.storyFlags[triggers[i][0]] != triggers[i][1]) {
                return false;
            }
        }
        // For example, a bound of 1..3 on a flag lets values 1, 2 and 3 pass and stops 0 and 4. A
        // negative boundFlag skips the bound.
        return boundFlag < 0 || canvas.storyFlags[boundFlag] >= boundLow && canvas.storyFlags[boundFlag] <= boundHigh;
    }

    /** Starts the event; from now on the canvas calls draw every frame until it clears hasOverlay. */
    public void execute(GameCanvas canvas, Graphics g) {
        // Resetting here lets the same event run again from its first text.
        textIndex = 0;
        frame = 0;
        canvas.hasOverlay = true;
    }

    /** Plays one frame: the texts one by one, then the moves for timer frames, then the results. */
    public void draw(GameCanvas canvas, Graphics g) {
        // A text is up: the dialog pages it and closes by itself.
        if (canvas.actionsDisabled) {
            // This returns every frame until the dialog closes, so the next text waits for the one
            // that is up.
            return;
        }
        if (textIndex < texts.length) {
            // At most one text is started per call, and the check above holds the next one back.
            canvas.showDialog(texts[textIndex], textPortraits[textIndex]);
            textIndex++;
            return;
        }
        if (frame < timer) {
            for (int i = 0; i < moves.length; i++) {
                // Placed like drawMap's tiles: originX, originY is the screen spot of tile startCol, startRow.
                int x = canvas.originX + (moves[i][1] - canvas.startCol) * 16 + moves[i][3] * frame;
                // For x, take originX 8, map tile 5, startCol 3, dx 2 and frame 4: 8 + 32 + 8 =
                // 48. The y value works the same way with the row and dy.
                int y = canvas.originY + (moves[i][2] - canvas.startRow) * 16 + moves[i][4] * frame;
                // The clip shows only one 16x16 cell of the sheet.
                g.setClip(x, y, 16, 16);
                // The whole sheet is drawn shifted so the wanted cell lands at x, y. With 4 tiles
                // a row, tile 7 is column 3, row 1, so the sheet is shifted by 48 and 16.
                g.drawImage(canvas.npcImage, x - (moves[i][0] % canvas.tilesPerRow << 4),
                        y - (moves[i][0] / canvas.tilesPerRow << 4), Graphics.TOP | Graphics.LEFT);
            }
            // The clip is reset to the full screen so later drawing in this frame is not cut.
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            // With a timer of 0 this branch never runs, and the results follow straight after the
            // texts.
            frame++;
            return;
        }
        // The results run once: with hasOverlay false the canvas stops calling draw.
        canvas.hasOverlay = false;
        for (int i = 0; i < rewards.length; i++) {
            // Counts are added to column 0 of each item's inventory row.
            canvas.inventory[rewards[i]][0] += rewardCounts[i];
        }
        for (int i = 0; i < blocks.length; i++) {
            // The flags are written after the rewards. Writing a flag that a trigger tests to
            // another value makes the event inactive from then on.
            canvas.storyFlags[blocks[i][0]] = (byte) blocks[i][1];
        }
        if (exitChapter >= 0) {
            // The hero's tile is set before loadMap, so the new map is entered at the exit's tile.
            canvas.heroX = (short) exitX;
            canvas.heroY = (short) exitY;
            canvas.loadMap(exitChapter);
        }
    }
}
