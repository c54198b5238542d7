/*
 * Starts the game fresh, times the logos up to the sound prompt, then answers with music on and
 * checks the title menu and its loading counters.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The opening: the two logos, the sound prompt, loading stage 1 and the title menu. */
public class OpeningTest extends Play {

    @Test
    public void logosSoundPromptLoadingTitle() throws Exception {
        midlet = EmuHarness.start(GameMidlet.class, 20000);
        // This waits until the game canvas itself is shown, not only built.
        waitFor(() -> GameCanvas.instance != null && EmuHarness.current() == GameCanvas.instance);
        game = GameCanvas.instance;
        long shown = System.currentTimeMillis();
        waitFor(() -> game.state == 4);
        // logo 1 stays at least 1.5 s before logo 2 and the prompt
        assertTrue(System.currentTimeMillis() - shown >= 1500);

        key(LEFT_SOFT);
        waitFor(() -> game.state == 1);
        assertTrue("left soft turns the music on", game.musicOn);
        assertEquals(1, game.loadStage);
        assertEquals(5, game.loadSteps);
        assertEquals(0, game.phase);
        assertEquals(0, game.menuCursor);
    }
}
