/*
 * Checks the title menu's entries through the keys on one title screen reached once for all tests.
 * JUnit's order is not fixed here, so each test selects its own entry first. Each test also ends
 * back at phase 0 on the title, leaving the screen ready for the next.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The title menu's entries Continue (no saved game), Help, About and Sound, reached with the keys. */
public class TitleMenuTest extends Play {

    @BeforeClass
    public static void toTitle() throws Exception {
        startToTitle();
    }

    @Test
    public void rightSoftAtThePromptLeavesTheMusicOff() {
        assertFalse(game.musicOn);
    }

    @Test
    public void cursorWrapsBothWays() throws Exception {
        // From 0, UP lands on 5 and DOWN from 5 returns to 0, so the cursor cycles through six
        // entries.
        select(0);
        key(UP);
        assertEquals(5, game.menuCursor);
        key(DOWN);
        assertEquals(0, game.menuCursor);
    }

    @Test
    public void continueWithoutSaveShowsNoProgress() throws Exception {
        select(1);
        key(FIRE);
        // The dialog disables actions, so the test waits for that before reading its text.
        waitFor(() -> game.actionsDisabled);
        assertEquals("没有进度", game.dialogText);
        assertEquals(0, game.phase);
        closeDialog();
        assertEquals(1, game.state);
    }

    @Test
    public void helpPageAndBack() throws Exception {
        textPage(2, 3);
    }

    @Test
    public void aboutPageAndBack() throws Exception {
        textPage(3, 4);
    }

    /**
     * Entry 2 opens page phase 3 and entry 3 opens phase 4. DOWN keeps the page open, and
     * RIGHT_SOFT returns to phase 0 with the cursor still on the entry that opened it.
     */
    private void textPage(int entry, int page) throws Exception {
        select(entry);
        key(FIRE);
        assertEquals(page, game.phase);
        key(DOWN);
        assertEquals(page, game.phase);
        key(RIGHT_SOFT);
        assertEquals(0, game.phase);
        assertEquals(entry, game.menuCursor);
    }

    @Test
    public void soundEntryTurnsTheMusicOnAndOff() throws Exception {
        select(4);
        boolean before = game.musicOn;
        key(FIRE);
        assertEquals(!before, game.musicOn);
        assertEquals(0, game.phase);
        key(FIRE);
        assertEquals(before, game.musicOn);
        // Toggling the sound leaves this canvas current.
        assertSame(game, EmuHarness.current());
    }
}
