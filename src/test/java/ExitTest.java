/*
 * Chooses the sixth title entry and checks that the game loop stops and that GameMidlet is no
 * longer the current MIDlet.
 */
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The exit entry ends the game loop and the MIDlet. */
public class ExitTest extends Play {

    @Test
    public void exitEntryDestroysTheMidlet() throws Exception {
        startToTitle();
        select(5);
        key(FIRE);
        waitFor(() -> !GameCanvas.ready);
        waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet));
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
    }
}
