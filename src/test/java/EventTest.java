/*
 * Drives map 1's events by key and step: the talk in front of the start tile, the step event with
 * its moves, the exits to map 2 and back, and the last event, which returns to the title. The
 * tests run in name order on one game, each starting where the last one left the hero. b and c
 * depend on the flags that a and b set.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Map events: a talk with its reward and flag, the overlay, the exits and the story's end. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EventTest extends Play {

    @BeforeClass
    public static void toMap() throws Exception {
        startNewGame();
    }

    /** Pages the dialog with 5 until its text changes or it closes. */
    private static void nextText() throws Exception {
        String text = game.dialogText;
        // At most ten presses are made, stopping as soon as the text changes or the dialog closes,
        // so one call pages one text.
        for (int i = 0; i < 10 && game.dialogText.equals(text) && game.actionsDisabled; i++) {
            key(FIRE);
        }
        // One more frame lets the event's draw start its next text.
        frames(1);
    }

    @Test
    public void a_talkGivesItsRewardAndFlagThenSaysSomethingElse() throws Exception {
        assertEquals(0, game.storyFlags[1]);
        // The hero starts facing down onto the NPC's tile, so 5 starts the talk.
        key(FIRE);
        assertTrue(game.hasOverlay);
        assertEquals("萧岚，山谷里近来不太平，这些香草你带在身上。", game.dialogText);
        assertEquals(1, game.portraitIndex);
        nextText();
        assertEquals("多谢师父！弟子这就去东边的小路看看。", game.dialogText);
        assertEquals(2, game.portraitIndex);
        nextText();
        assertFalse(game.hasOverlay);
        // The reward raised item 0 from 10 to 12.
        assertEquals(12, game.inventory[0][0]);
        assertEquals(1, game.storyFlags[1]);

        // Flag 1 is now 1, so another talk event is active on the same tile.
        key(FIRE);
        assertEquals("路上小心，山谷小路就在东边。", game.dialogText);
        nextText();
        assertFalse(game.actionsDisabled);
        assertEquals("the second talk gives nothing", 12, game.inventory[0][0]);
    }

    @Test
    public void b_overlayPlaysOnceThenItsEventIsInactive() throws Exception {
        // Right and then up reach the step event's tile.
        step(RIGHT);
        step(UP);
        assertTrue(game.hasOverlay);
        assertEquals("草丛里窜出一只狐狸。", game.dialogText);
        assertEquals(-1, game.portraitIndex);
        nextText();
        assertTrue("the moves play after the text", game.hasOverlay);
        // The moves play for the event's timer frames before the overlay ends.
        waitFor(() -> !game.hasOverlay);
        assertEquals(1, game.storyFlags[2]);

        step(DOWN);
        step(UP);
        // With flag 2 set, stepping back onto the tile starts nothing, and the hero stays at y 7.
        assertEquals(7, game.heroY);
        assertFalse(game.hasOverlay);
        assertFalse(game.actionsDisabled);
        step(DOWN);
        step(LEFT);
        assertEquals(6, game.heroX);
    }

    @Test
    public void c_exitToMapTwoAndBackThenTheStoryEnds() throws Exception {
        // Four steps right from tile 6 reach the exit to map 2.
        for (int i = 0; i < 4; i++) {
            step(RIGHT);
        }
        waitFor(() -> game.chapterId == 2 && game.state == 2 && game.phase == 0);
        assertEquals(3, game.heroX);
        assertEquals(5, game.heroY);
        assertEquals(200, game.encounterRate);
        assertEquals(3, game.enemyTypeCount);

        step(LEFT);
        waitFor(() -> game.chapterId == 1 && game.state == 2 && game.phase == 0);
        assertEquals(10, game.heroX);
        assertEquals(9, game.heroY);

        // Left and then three steps up from the arrival tile 10, 9 reach the closing event.
        step(LEFT);
        step(UP);
        step(UP);
        step(UP);
        assertEquals("山谷的尽头，故事暂告一段落。", game.dialogText);
        nextText();
        waitFor(() -> game.state == 1 && game.phase == 0);
    }
}
