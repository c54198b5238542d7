/*
 * Opens the party pages from the map with right soft and checks the hero choice, equipping and
 * unequipping a sword, using a potion and viewing skills. The tests run in name order on one game.
 * Each one backs out with right soft to phase 0 on the map and puts back any hero it joined.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The party pages (right soft on the map): hero choice, attributes, equipment, items, skills. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PartyTest extends Play {

    @BeforeClass
    public static void toMap() throws Exception {
        startNewGame();
    }

    /** From the map: the hero choice page, confirm, and the attribute page's row. */
    private static void page(int row) throws Exception {
        key(RIGHT_SOFT);
        assertEquals(1, game.phase);
        assertEquals("hero choice", 0, game.partyPage);
        key(FIRE);
        assertEquals("attributes", 1, game.partyPage);
        // Rows 0, 1 and 2 lead to the equipment, item and skill pages, numbered 2, 3 and 5.
        while (game.attributeRow != row) {
            key(DOWN);
        }
        key(FIRE);
    }

    /** On the equipment page: a slot, then the row'th entry of the list. */
    private static void equip(int slot, int row) throws Exception {
        while (game.equipSlot != slot) {
            // The cursor is stepped up or down toward the wanted slot.
            key(game.equipSlot < slot ? DOWN : UP);
        }
        key(FIRE);
        // row counts the entries of the list opened for the slot.
        for (int i = 0; i < row; i++) {
            key(DOWN);
        }
        key(FIRE);
    }

    @Test
    public void a_heroChoiceShowsOnlyJoinedHeroes() throws Exception {
        key(RIGHT_SOFT);
        assertEquals(0, game.partyPage);
        // Only hero 0 has joined, so down leaves the selection at 0.
        key(DOWN);
        assertEquals(0, game.selectedIndex);
        key(RIGHT_SOFT);
        assertEquals(0, game.phase);
    }

    @Test
    public void b_equipRefuseAndUnequip() throws Exception {
        page(0);
        assertEquals(2, game.partyPage);

        // a hero who has joined but may not take the sword
        game.heroStats[1][0] = 1;
        // Right reaches hero 1 now that column 0 marks it as joined.
        key(RIGHT);
        assertEquals(1, game.selectedIndex);
        equip(1, 0);
        assertEquals("卡希斯不能装备羽毛剑", game.dialogText);
        closeDialog();
        // The refused sword stays in stock.
        assertEquals(1, game.inventory[12][0]);
        key(LEFT);
        assertEquals(0, game.selectedIndex);
        game.heroStats[1][0] = 0;

        // Slot 0 refuses the sword, while slot 1 takes it.
        equip(0, 0);
        assertEquals("羽毛剑不能装在此位置！", game.dialogText);
        closeDialog();
        assertEquals(0, game.heroStats[0][20]);

        short attack = game.heroStats[0][6];
        equip(1, 0);
        assertEquals("萧岚装备上羽毛剑", game.dialogText);
        closeDialog();
        assertEquals(12, game.heroStats[0][21]);
        // Column 21 holds the equipped item's id, and column 6 grows by the item's column 1.
        assertEquals(attack + game.inventory[12][1], game.heroStats[0][6]);
        assertEquals(0, game.inventory[12][0]);

        // the entry after the owned items is 卸载装备
        int owned = game.countItems(12, 34);
        equip(1, owned);
        assertEquals("萧岚卸下羽毛剑\n", game.dialogText);
        closeDialog();
        assertEquals(0, game.heroStats[0][21]);
        assertEquals(attack, game.heroStats[0][6]);
        // Unequipping takes back the bonus and returns the sword to stock.
        assertEquals(1, game.inventory[12][0]);
        key(RIGHT_SOFT);
        assertEquals(1, game.partyPage);
        key(RIGHT_SOFT);
        assertEquals(0, game.phase);
    }

    @Test
    public void c_potionRaisedCappedStockDown() throws Exception {
        page(1);
        assertEquals(3, game.partyPage);
        key(DOWN);
        assertEquals("无常丹 is the second owned item", 3, game.findNthItem(game.itemScroll + game.itemRow, 0, 11));
        // With column 3 at 20, one use shows the raise of 20 and a second use reaches the cap in
        // column 5.
        game.heroStats[0][3] = 20;
        key(FIRE);
        assertEquals("萧岚使用了一个无常丹", game.dialogText);
        closeDialog();
        assertEquals("raised by 20", 40, game.heroStats[0][3]);
        key(FIRE);
        closeDialog();
        assertEquals("capped at the maximum", game.heroStats[0][5], game.heroStats[0][3]);
        assertEquals(8, game.inventory[3][0]);
        key(RIGHT_SOFT);
        key(RIGHT_SOFT);
        assertEquals(0, game.phase);
    }

    @Test
    public void d_skillListIsViewOnlyOnTheMap() throws Exception {
        page(2);
        assertEquals(5, game.partyPage);
        key(DOWN);
        assertEquals(1, game.skillRow);
        // 5 on a skill does nothing on the map: the page stays and no dialog opens.
        key(FIRE);
        assertEquals(5, game.partyPage);
        assertFalse(game.actionsDisabled);
        key(RIGHT_SOFT);
        assertEquals(1, game.partyPage);
        key(RIGHT_SOFT);
        assertEquals(0, game.phase);
    }
}
