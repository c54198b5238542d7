/*
 * Drives the in-game system menu through the keys, with every test sharing one game started once.
 * Tests run in name order, so each starts where the last stopped. a_ ends back on the map at phase
 * 0. b_ saves with the hero at (7,8) and then loads that save back. c_ relies on that save to
 * Continue from the title.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The system menu (left soft on the map), and Continue on the title with a saved game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SystemMenuTest extends Play {

    @BeforeClass
    public static void toMap() throws Exception {
        startNewGame();
    }

    /** Opens the system menu and picks an entry. */
    private static void entry(int index) throws Exception {
        // The menu is opened only when it is not already open, so consecutive entry calls can stay
        // inside the menu.
        if (game.phase != 2) {
            key(LEFT_SOFT);
            assertEquals(2, game.phase);
        }
        // The loop ends only when the cursor reaches index.
        while (game.systemMenuCursor != index) {
            key(DOWN);
        }
        key(FIRE);
    }

    @Test
    public void a_returnHelpAndSound() throws Exception {
        entry(0);
        assertEquals(0, game.phase);
        // Entry 3 opens phase 5, and RIGHT_SOFT goes back to the menu (phase 2) rather than to the
        // map.
        entry(3);
        assertEquals(5, game.phase);
        key(RIGHT_SOFT);
        assertEquals(2, game.phase);
        boolean music = game.musicOn;
        // Entry 4 toggles the music and keeps the menu open, so the second entry(4) skips
        // LEFT_SOFT.
        entry(4);
        assertEquals(!music, game.musicOn);
        entry(4);
        assertEquals(music, game.musicOn);
        key(RIGHT_SOFT);
        assertEquals(0, game.phase);
    }

    @Test
    public void b_saveThenLoadBringsTheSavedGameBack() throws Exception {
        key(FIRE);
        closeDialog();
        // After this step the first inventory slot holds 12, the value the save has to keep.
        step(RIGHT);
        assertEquals(12, game.inventory[0][0]);
        entry(1);
        assertTrue("保存成功 is shown", game.noticeShown);

        key(RIGHT_SOFT);
        step(RIGHT);
        // Moving again and overwriting the slot with 3 means only a real load can bring back (7,8)
        // and 12.
        game.inventory[0][0] = 3;
        entry(2);
        waitFor(() -> game.state == 2 && game.phase == 0 && game.openingFrame >= 10);
        assertEquals(7, game.heroX);
        assertEquals(8, game.heroY);
        assertEquals(12, game.inventory[0][0]);
    }

    @Test
    public void c_backToTitleThenContinue() throws Exception {
        // The row is cloned because the live array may change. All 32 columns are compared after
        // Continue.
        short[] party = game.heroStats[0].clone();
        entry(5);
        waitFor(() -> game.state == 1 && game.phase == 0);

        // Entry 1 is Continue, which now finds the save made in b_.
        select(1);
        key(FIRE);
        waitFor(() -> game.state == 2 && game.phase == 0 && game.openingFrame >= 10);
        assertEquals(1, game.chapterId);
        assertEquals(7, game.heroX);
        assertEquals(8, game.heroY);
        assertEquals(12, game.inventory[0][0]);
        assertEquals(1, game.storyFlags[1]);
        for (int col = 0; col < 32; col++) {
            assertEquals(party[col], game.heroStats[0][col]);
        }
    }
}
