/*
 * Hides the game canvas behind another screen and checks that it pauses and stops the music. It
 * then checks that the first key after the canvas is shown again only resumes. The game starts
 * with music on so the stop and restart can be seen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Pause: hiding the game canvas pauses it; a key resumes the screen it was on, music as it was. */
public class PauseTest extends Play {

    @Test
    public void hiddenCanvasPausesAndAKeyResumes() throws Exception {
        startToTitle(LEFT_SOFT);
        newGame();
        // One step right leaves the hero at 7, 8, the tile the resume must keep.
        step(RIGHT);
        assertTrue(game.musicOn);

        Display display = Display.getDisplay(midlet);
        display.setCurrent(new Form("other"));
        waitFor(() -> game.state == 6);
        assertFalse("the music stops", game.musicOn);

        display.setCurrent(game);
        waitFor(game::isShown);
        // One frame after the canvas is shown again, it must still be paused in state 6.
        frames(1);
        assertEquals(6, game.state);
        key(UP);
        assertEquals(2, game.state);
        assertEquals(0, game.phase);
        assertTrue(game.musicOn);
        assertEquals("the resuming key does not move the hero", 8, game.heroY);
        assertEquals(7, game.heroX);
    }
}
