import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 4: walking the map one tile a key, stopped by walls and the map's edge, the view following. */
public class WalkTest extends Play {

    @BeforeClass
    public static void toMap() throws Exception {
        startNewGame();
    }

    @Test
    public void stepRightAndBackTheViewFollows() throws Exception {
        step(RIGHT);
        assertEquals(7, game.gold);
        assertEquals(8, game.difficulty);
        assertEquals(3, game.difficulty2);
        assertEquals(1, game.coinCount);
        step(LEFT);
        assertEquals(6, game.gold);
        assertEquals(4, game.difficulty2);
        assertEquals(0, game.coinCount);
    }

    @Test
    public void wallBlocksButTheHeroTurns() throws Exception {
        step(DOWN);
        assertEquals("turned down", 1, game.difficulty2);
        step(LEFT);
        assertEquals(6, game.gold);
        assertEquals(8, game.difficulty);
        assertEquals("turned left", 4, game.difficulty2);
        assertEquals(0, game.coinCount);
    }

    @Test
    public void mapEdgeBlocksAndTheViewStopsAtTheTop() throws Exception {
        hold(UP, () -> game.difficulty == 0 && game.animState2 == 1);
        assertEquals(-1, game.comboCount);
        step(UP);
        assertEquals(0, game.difficulty);
        assertEquals(2, game.difficulty2);
        hold(DOWN, () -> game.difficulty == 8 && game.animState2 == 1);
        frames(6);
        assertEquals("the NPC below stops the walk", 8, game.difficulty);
        assertEquals(6, game.gold);
    }
}
