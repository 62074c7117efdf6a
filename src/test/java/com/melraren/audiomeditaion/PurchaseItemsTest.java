/*
 * Checks how PurchaseItems applies an owned item to the stored unlock count and to the offer
 * flags, and what Preference.makeItemsClear keeps.
 */
package com.melraren.audiomeditaion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melraren.audiomeditaion.utils.Preference;
import com.melraren.audiomeditaion.utils.PurchaseItems;

import org.junit.Test;

public class PurchaseItemsTest extends AppTest {

    @Test
    public void dayAddsOneWeekAddsSevenAllSetsTheWhole() {
        // Starting from 3, a day gives 4 and a week gives 11, an unknown id leaves 11, and all
        // sets the full 69. Each known item also clears its own offer flag.
        Preference.saveCurrentCount(3);
        PurchaseItems.realResolveInventory(PurchaseItems.ITEM_EXTRA_DAY_3);
        assertEquals(4, Preference.getCurrentCount());
        assertFalse(Preference.getExtraDay3());
        PurchaseItems.realResolveInventory(PurchaseItems.ITEM_EXTRA_WEEK_2);
        assertEquals(11, Preference.getCurrentCount());
        assertFalse(Preference.getExtraWeek2());
        PurchaseItems.realResolveInventory("unknown.sku");
        assertEquals(11, Preference.getCurrentCount());
        PurchaseItems.realResolveInventory(PurchaseItems.ITEM_ALL);
        assertEquals(69, Preference.getCurrentCount());
        assertTrue(Preference.isUnlockDone());
        assertFalse(Preference.getAll());
    }

    @Test
    public void clearingItemsKeepsOnlyTheFeedbackUnlock() {
        PurchaseItems.realResolveInventory(PurchaseItems.ITEM_EXTRA_WEEK_1);
        Preference.makeItemsClear();
        assertEquals(0, Preference.getCurrentCount());
        assertTrue(Preference.getExtraWeek1());

        // Clearing resets the count to 0 unless the feedback unlock is done; in that case its one
        // row stays and the offer flags become true again.
        Preference.setUnlockDone(true);
        PurchaseItems.realResolveInventory(PurchaseItems.ITEM_ALL);
        Preference.makeItemsClear();
        assertEquals(1, Preference.getCurrentCount());
        assertTrue(Preference.getAll());
        assertTrue(Preference.isUnlockDone());
    }
}
