/*
 * Plays random battles on map 2 with key presses, from the walk into an encounter to the result
 * dialog. The tests check the enemy groups, skill cost, item stock, experience and drops,
 * level-up, target choice, follow-up turns and defeat. All tests share one game and run in name
 * order, so each one ends back on the map. The tests that change hero 1 or the enemy data put the
 * old values back afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Random battles on map 2: commands, targets, the round, victory and defeat. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest extends Play {

    @BeforeClass
    public static void toMapTwo() throws Exception {
        startNewGame();
        for (int i = 0; i < 4; i++) {
            // Four steps right from the start tile reach the exit to map 2.
            step(RIGHT);
        }
        waitFor(() -> game.chapterId == 2 && game.state == 2 && game.phase == 0);
    }

    /** Walks to and fro on map 2 until a step starts a battle and its command row is up. */
    private static void walkIntoBattle() throws Exception {
        while (game.state == 2) {
            // The hero walks between tiles 3 and 4 until an encounter moves state away from 2.
            step(game.heroX == 3 ? RIGHT : LEFT);
        }
        // State 3 is the battle, and phase 1 is the command row waiting for input.
        waitFor(() -> game.state == 3 && game.phase == 1);
    }

    /** Picks a command (0 attack, 1 skill list, 2 item list) on the command row. */
    private static void command(int index) throws Exception {
        // Only right is pressed, so reaching an index left of the cursor needs the row to wrap
        // round.
        while (game.commandIndex != index) {
            key(RIGHT);
        }
        key(FIRE);
    }

    /** Plain attacks until the battle is settled and its dialog is up. */
    private static void attackToTheEnd() throws Exception {
        while (game.phase != 7) {
            if (game.phase == 1) {
                command(0);
                // The second 5 confirms the attack's preset target.
                key(FIRE);
            }
            // One frame between checks lets enemy turns move the phase on.
            frames(1);
        }
        // Phase 7 comes before the result dialog opens, so the helper also waits for
        // actionsDisabled.
        waitFor(() -> game.actionsDisabled);
    }

    private static int count(String text, String part) {
        int n = 0;
        // Matches may overlap, because each search resumes one character after the last hit.
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }

    @Test
    public void a_wonBattleGivesExperienceAndDrops() throws Exception {
        walkIntoBattle();
        int expected = 0;
        for (int i = 0; i < 3; i++) {
            int id = game.enemyParty[i][0];
            // An empty slot holds 0, and a filled one must hold one of map 2's enemy types, 3 to
            // 5.
            assertTrue(id == 0 || id >= 3 && id <= 5);
            if (id > 0) {
                // Column 4 of each enemy's stats is summed into the expected experience. Party
                // column 1 must start equal to the stats' column 0.
                expected += game.enemyStats[id][4];
                assertEquals(game.enemyStats[id][0], game.enemyParty[i][1]);
            }
        }
        assertTrue(game.enemyParty[0][0] >= 3);
        // The 46 stocks are copied so the drops can later be told apart from what the battle used
        // up.
        short[] stock = new short[46];
        for (int i = 0; i < 46; i++) {
            stock[i] = game.inventory[i][0];
        }

        // a skill: the list, the first skill, an enemy target; it costs its price in column 26
        command(1);
        assertEquals(3, game.phase);
        key(FIRE);
        assertEquals(4, game.phase);
        int mana = game.heroStats[0][3];
        key(FIRE);
        assertEquals(23, game.actionQueue[0][1]);
        waitFor(() -> game.phase == 1 || game.phase == 7);
        assertEquals(mana - game.heroStats[0][26], game.heroStats[0][3]);

        // The skill may already have ended the battle, so the item is tried only when the command
        // row is back.
        if (game.phase == 1) {
            // an item on the hero: its stock goes down when it is queued
            command(2);
            assertEquals(2, game.phase);
            key(FIRE);
            assertEquals(4, game.phase);
            key(FIRE);
            assertEquals(0, game.actionQueue[0][1]);
            // The expected stock of item 0 is lowered by hand, because queuing the item already
            // took one.
            stock[0]--;
            waitFor(() -> game.phase == 1 || game.phase == 7);
        }
        attackToTheEnd();
        String text = game.dialogText;
        assertTrue(text, text.startsWith("战斗获胜！"));
        assertTrue(text, text.contains("得到" + expected + "点经验值！"));
        assertEquals(expected, game.heroExp[0]);
        for (int i = 0; i < 46; i++) {
            if (game.itemTexts[i][0] != null) {
                // Each named item must end at its copied stock plus one for every 获得 line in the
                // dialog that names it.
                assertEquals(game.itemTexts[i][0], stock[i] + count(text, "获得" + game.itemTexts[i][0] + "，"),
                        game.inventory[i][0]);
            }
        }
        closeDialog();
        waitFor(() -> game.state == 2 && game.phase == 0);
        assertEquals(2, game.chapterId);
    }

    @Test
    public void b_levelUpRaisesTheStatsByThePerLevelAmounts() throws Exception {
        // The hero is one point short of the first threshold, so any win that gives experience
        // levels up.
        game.heroExp[0] = game.expTable[0] - 1;
        short[] before = game.heroStats[0].clone();
        walkIntoBattle();
        attackToTheEnd();
        assertTrue(game.dialogText, game.dialogText.contains("萧岚等级上升至2级！"));
        assertEquals(2, game.heroStats[0][1]);
        for (int col = 4; col < 10; col++) {
            // Each of columns 4 to 9 grows by the value six columns on; for example, column 6
            // grows by column 12.
            assertEquals(before[col] + before[col + 6], game.heroStats[0][col]);
        }
        closeDialog();
        waitFor(() -> game.state == 2 && game.phase == 0);
    }

    @Test
    public void c_skillWithoutTheCostIsRefused() throws Exception {
        walkIntoBattle();
        // Column 3 is set to 0, so no skill's price can be paid.
        game.heroStats[0][3] = 0;
        command(1);
        key(FIRE);
        assertEquals("精力不足", game.dialogText);
        assertEquals(3, game.phase);
        closeDialog();
        // Right soft leaves the skill list for the command row.
        key(RIGHT_SOFT);
        assertEquals(1, game.phase);
        attackToTheEnd();
        closeDialog();
        waitFor(() -> game.state == 2 && game.phase == 0);
    }

    @Test
    public void d_itemRevivesTheChosenHero() throws Exception {
        // Hero 1 joins (column 0 is 1) with column 2 at 0, the value the item has to raise.
        game.heroStats[1][0] = 1;
        game.heroStats[1][2] = 0;
        walkIntoBattle();
        command(2);
        key(FIRE);
        // Down moves the target from hero 0 to hero 1.
        key(DOWN);
        assertEquals("hero 1 is the target", 1, game.chosenTarget);
        key(FIRE);
        waitFor(() -> game.phase == 1 || game.phase == 7);
        assertTrue("the item reached hero 1", game.heroStats[1][2] > 0);
        attackToTheEnd();
        closeDialog();
        waitFor(() -> game.state == 2 && game.phase == 0);
        // Hero 1 leaves again, so the later tests see a one-hero party.
        game.heroStats[1][0] = 0;
    }

    @Test
    public void e_followUpChanceIsTheAttackers() throws Exception {
        // The slot types and chances are saved here and restored at the end, because the later
        // tests share these arrays.
        short[] types = {game.enemyParty[0][0], game.enemyParty[1][0]};
        short[] chances = {game.enemyStats[3][10], game.enemyStats[4][10]};
        game.enemyParty[0][0] = 3;
        game.enemyParty[1][0] = 4;
        // Column 10 is 0 for type 3 and 1000 for type 4. Only the attacker in slot 1 has a sure
        // follow-up, so a chance read from the wrong slot changes the result.
        game.enemyStats[3][10] = 0;
        game.enemyStats[4][10] = 1000;
        int[] actionIndex = new int[1];
        CountDownLatch done = new CountDownLatch(1);
        // performAction runs on the event thread through callSerially, and the latch hands
        // actionIndex back to the test thread.
        Display.getDisplay(midlet).callSerially(() -> {
            // Damage 1 leaves hero 0 alive.
            game.damage = 1;
            game.actionIndex = 0;
            // the enemy in slot 1 hits hero 0, who survives
            game.performAction(1, 0, -2);
            actionIndex[0] = game.actionIndex;
            done.countDown();
        });
        done.await();
        game.enemyParty[0][0] = types[0];
        game.enemyParty[1][0] = types[1];
        game.enemyStats[3][10] = chances[0];
        game.enemyStats[4][10] = chances[1];
        assertEquals("the attacker's sure follow-up keeps its turn", 0, actionIndex[0]);
    }

    @Test
    public void f_lostBattleReturnsToTheTitle() throws Exception {
        walkIntoBattle();
        // Column 2 at 1 and column 6 at 0 make the battle one the party loses.
        game.heroStats[0][2] = 1;
        game.heroStats[0][6] = 0;
        attackToTheEnd();
        assertEquals("一切都结束了。", game.dialogText);
        closeDialog();
        // After a defeat the game returns to the title, state 1.
        waitFor(() -> game.state == 1 && game.phase == 0);
    }
}
