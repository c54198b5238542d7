/*
 * Walks the hero with single key steps on one new game shared by all tests, checking position,
 * facing and the view offset. Each test leaves the hero back at (6,8). That way the tests pass in
 * any order.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** Walking the map one tile a key, stopped by walls and the map's edge, the view following. */
public class WalkTest extends Play {

    @BeforeClass
    public static void toMap() throws Exception {
        startNewGame();
    }

    @Test
    public void stepRightAndBackTheViewFollows() throws Exception {
        step(RIGHT);
        assertEquals(7, game.heroX);
        assertEquals(8, game.heroY);
        assertEquals(3, game.facing);
        // The view scrolls with the hero: viewX is 1 at x=7 and 0 at x=6.
        assertEquals(1, game.viewX);
        step(LEFT);
        assertEquals(6, game.heroX);
        assertEquals(4, game.facing);
        assertEquals(0, game.viewX);
    }

    @Test
    public void wallBlocksButTheHeroTurns() throws Exception {
        // A blocked step still changes facing, here to 1 for down.
        step(DOWN);
        assertEquals("turned down", 1, game.facing);
        step(LEFT);
        assertEquals(6, game.heroX);
        assertEquals(8, game.heroY);
        assertEquals("turned left", 4, game.facing);
        assertEquals(0, game.viewX);
    }

    @Test
    public void mapEdgeBlocksAndTheViewStopsAtTheTop() throws Exception {
        // UP is held until the hero reaches y=0 with walkState back at 1.
        hold(UP, () -> game.heroY == 0 && game.walkState == 1);
        // At the top row the view stays at -1 and does not follow further.
        assertEquals(-1, game.viewY);
        step(UP);
        assertEquals(0, game.heroY);
        assertEquals(2, game.facing);
        hold(DOWN, () -> game.heroY == 8 && game.walkState == 1);
        // Six extra frames give a continued walk time to show before the position is checked.
        frames(6);
        assertEquals("the NPC below stops the walk", 8, game.heroY);
        assertEquals(6, game.heroX);
    }
}
