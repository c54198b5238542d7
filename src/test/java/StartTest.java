/*
 * Boots GameMidlet in the emulator harness and checks that the first current displayable is a
 * GameCanvas splash. It then waits until a different GameCanvas, published as GameCanvas.instance,
 * becomes current with a 240x320 screen and a 15x20 view. Last, it calls destroyApp and polls
 * until the bridge no longer reports a GameMidlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The start: GameMidlet shows the splash canvas, starts the game canvas, and destroyApp ends it. */
public class StartTest extends Play {

    @Test
    public void splashThenGameCanvasThenDestroy() throws Exception {
        midlet = EmuHarness.start(GameMidlet.class, 20000);
        Displayable splash = EmuHarness.current();
        assertTrue(splash instanceof GameCanvas);
        // the checks in prepareStart pass, and performStart makes a new game canvas current
        waitFor(() -> GameCanvas.instance != null && EmuHarness.current() == GameCanvas.instance);
        game = GameCanvas.instance;
        // The splash and the game are both GameCanvas objects, so only their identity tells them
        // apart.
        assertNotSame(splash, game);
        assertEquals(240, GameCanvas.screenWidth);
        assertEquals(320, GameCanvas.screenHeight);
        // 240/15 and 320/20 both give 16, so each view cell is the same width and height.
        assertEquals(15, GameCanvas.viewCols);
        assertEquals(20, GameCanvas.viewRows);
        // destroyApp is called only after state 4 is reached, so shutdown is tested from that
        // state and not part-way through start-up.
        waitFor(() -> game.state == 4);

        midlet.destroyApp(true);
        // The bridge's current MIDlet is polled instead of checked right after destroyApp.
        waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet));
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
    }
}
