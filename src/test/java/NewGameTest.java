/*
 * Goes from the title through a new game's story page to map 1. It checks where the party starts,
 * its first stock, and how the map file's run-length cells and the talk event were read into the
 * layers.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** New game: the story page, the new party, map 1 through loading stage 2 and the chapter opening. */
public class NewGameTest extends Play {

    @BeforeClass
    public static void toTitle() throws Exception {
        startToTitle();
    }

    @Test
    public void newGameStartsOnMapOne() throws Exception {
        select(0);
        key(FIRE);
        // Phase 7 is the story page.
        assertEquals(7, game.phase);
        key(FIRE);
        assertEquals("the story is one page: 5 stays on it", 7, game.phase);
        // Right soft leaves the story page. Phase 4 comes while map 1 loads, and phase 0 once its
        // opening has played.
        key(RIGHT_SOFT);
        waitFor(() -> game.state == 2 && game.phase == 4);
        waitFor(() -> game.phase == 0);
        assertEquals(10, game.openingFrame);
        assertEquals(1, game.chapterId);
        assertEquals(6, game.heroX);
        assertEquals(8, game.heroY);
        assertEquals("facing down", 1, game.facing);
        assertEquals("view origin x", 0, game.viewX);
        assertEquals("view origin y", 1, game.viewY);
        assertEquals(1, game.heroStats[0][0]);
        assertEquals(0, game.heroStats[1][0]);
        assertEquals(10, game.inventory[0][0]);

        // the cells come from runs of -2 and a count: the wall at x 5, the tree tops at y 3
        assertEquals(30, game.mapWidth);
        assertEquals(30, game.mapHeight);
        for (int y = 0; y < 30; y++) {
            // Column x 5 shows the expanded runs: a blocking wall from y 5 to 12, a
            // decor-over-hero cell at y 3, and ground 1 elsewhere.
            assertEquals(y >= 5 && y <= 12 ? 1 : y == 3 ? 2 : 0, game.collisionLayer[5][y]);
            assertEquals(y >= 5 && y <= 12 ? 9 : 1, game.groundTiles[5][y]);
        }
        for (int x = 0; x < 30; x++) {
            assertEquals(x >= 2 && x <= 12 ? 2 : 0, game.collisionLayer[x][3]);
            assertEquals(x >= 2 && x <= 12 ? 3 : -1, game.decorTiles[x][3]);
        }
        // The last cell, 29, 29, shows that the runs filled the map to its end.
        assertEquals(-1, game.decorTiles[29][29]);
        assertEquals(1, game.groundTiles[29][29]);
        // the talk event's NPC stands below the hero and blocks
        assertEquals(1, game.decorTiles[6][9]);
        assertEquals(1, game.collisionLayer[6][9]);
    }
}
