/*
 * Checks the purchase screen and the feedback session reached from it. Before the purchase screen
 * opens from the meditation screen, the billing client is given owned items, prices and the items
 * whose purchase completes. The tests then tap the offers and read the stored count and offer
 * flags. The feedback activity asks two questions whose answers come from string arrays and appear
 * in five option views. Once both are answered it unlocks one row, then offers a review or closes.
 */
package com.melraren.audiomeditaion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.melraren.audiomeditaion.activity.UnlockActivity;
import com.melraren.audiomeditaion.activity.unlock.UnlockSession;
import com.melraren.audiomeditaion.utils.Constants;
import com.melraren.audiomeditaion.utils.Preference;
import com.melraren.audiomeditaion.utils.PurchaseItems;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class UnlockActivityTest extends AppTest {

    /**
     * The five option views that the feedback session fills, first with the question's answers and
     * then with the star ratings.
     */
    private static final int[] OPTIONS = {R.id.unlock_1, R.id.unlock_2, R.id.unlock_3, R.id.unlock_4, R.id.unlock_5};

    /** Opens the purchase screen from the meditation screen, as a user does. */
    private UnlockActivity openPurchase() throws Exception {
        Activity session = open(tap(launch(), R.id.meditation_btn));
        UnlockActivity unlock = open(tap(session, R.id.unlock_btn));
        idle();
        return unlock;
    }

    /**
     * Collects the option texts as a set, so they can be compared with the string arrays without
     * depending on order.
     */
    private static Set<String> options(Activity feedback) {
        Set<String> shown = new HashSet<>();
        for (int id : OPTIONS) {
            shown.add(text(feedback, id));
        }
        return shown;
    }

    /**
     * Reads a private field of the session fragment held in the container, which is where the
     * chosen answers are kept.
     */
    private static Object answer(Activity feedback, String name) {
        UnlockSession session = (UnlockSession) ((androidx.fragment.app.FragmentActivity) feedback)
                .getSupportFragmentManager().findFragmentById(R.id.container);
        return ReflectionHelpers.getField(session, name);
    }

    @Test
    public void purchaseScreenSyncsOwnedItemsShowsPricesAndSells() throws Exception {
        BillingClient.setOwnedForTest(PurchaseItems.ITEM_EXTRA_DAY_1);
        BillingClient.setPriceForTest(PurchaseItems.ITEM_EXTRA_DAY_2, "0.99");
        BillingClient.setPriceForTest(PurchaseItems.ITEM_EXTRA_WEEK_1, "4.99");
        BillingClient.setPriceForTest(PurchaseItems.ITEM_ALL, "19.99");
        BillingClient.setBuyableForTest(PurchaseItems.ITEM_EXTRA_WEEK_1);
        UnlockActivity unlock = openPurchase();

        // The owned first day is synced when the screen opens, so the count is already 1 before
        // any tap.
        assertEquals(1, Preference.getCurrentCount());
        assertEquals("0.99", text(unlock, R.id.unlock_day_price));
        assertEquals("4.99", text(unlock, R.id.unlock_week_price));
        assertEquals("19.99", text(unlock, R.id.unlock_all_price));
        // The share offer stays invisible because no session has been listened to; the feedback
        // test sets that first.
        assertEquals(View.INVISIBLE, unlock.findViewById(R.id.unlock_share).getVisibility());

        // The store offers day 2 but the user does not complete the purchase.
        tap(unlock, R.id.unlock_day);
        // Day 2 was not made buyable, so the count stays 1 and its offer flag stays true.
        assertEquals(1, Preference.getCurrentCount());
        assertTrue(Preference.getExtraDay2());

        // Week 1 is buyable, so its purchase completes: seven rows are added to 1, giving 8, and
        // its offer flag is cleared.
        tap(unlock, R.id.unlock_week);
        assertEquals(8, Preference.getCurrentCount());
        assertFalse(Preference.getExtraWeek1());
    }

    @Test
    public void buyingAllUnlocksEveryRowAndClosesTheOffers() throws Exception {
        BillingClient.setBuyableForTest(PurchaseItems.ITEM_ALL);
        UnlockActivity unlock = openPurchase();
        // Completing the purchase of all sets the count to MAX_COUNT and disables every offer,
        // including share.
        tap(unlock, R.id.unlock_28);
        assertEquals(Constants.MAX_COUNT, Preference.getCurrentCount());
        assertTrue(Preference.isUnlockDone());
        for (int id : new int[] {R.id.unlock_day, R.id.unlock_week, R.id.unlock_28, R.id.unlock_share}) {
            assertFalse(unlock.findViewById(id).isEnabled());
        }
    }

    @Test
    public void feedbackSessionUnlocksOneMoreRowAndOffersTheReview() throws Exception {
        Preference.setListen(true);
        UnlockActivity unlock = openPurchase();
        assertEquals(View.VISIBLE, unlock.findViewById(R.id.unlock_share).getVisibility());
        // Having listened makes the share offer visible, and tapping it starts the feedback
        // activity.
        Activity feedback = open(tap(unlock, R.id.unlock_share));
        assertEquals(com.melraren.audiomeditaion.activity.unlock.UnlockActivity.class, feedback.getClass());
        assertEquals("Step 1 of 2", text(feedback, R.id.unlock_title));
        assertEquals(new HashSet<>(Arrays.asList(app.getResources().getStringArray(R.array.unlock_queries))), options(feedback));

        for (int id : OPTIONS) {
            if (text(feedback, id).equals("Sleeping better")) {
                tap(feedback, id);
            }
        }
        assertEquals("Step 2 of 2", text(feedback, R.id.unlock_title));
        assertEquals(new HashSet<>(Arrays.asList(app.getResources().getStringArray(R.array.unlock_stars))), options(feedback));
        assertEquals("★★★★★", text(feedback, R.id.unlock_1));

        // The first option holds the five-star text, so the stored score is 5; the feedback unlock
        // adds one row and the options hide.
        tap(feedback, R.id.unlock_1);
        assertEquals(1, Preference.getCurrentCount());
        assertTrue(Preference.isUnlockDone());
        assertEquals("sleep", answer(feedback, "firstAnswer"));
        assertEquals(5, answer(feedback, "secondAnswer"));
        assertEquals(View.INVISIBLE, feedback.findViewById(R.id.unlock_1).getVisibility());
        assertEquals("Write a review", text(feedback, R.id.unlock_done));
        Intent review = tap(feedback, R.id.unlock_done);
        assertEquals(Intent.ACTION_VIEW, review.getAction());
    }

    @Test
    public void lowestScoreCountsOneAndContinueCloses() throws Exception {
        Activity feedback = open(com.melraren.audiomeditaion.activity.unlock.UnlockActivity.class);
        // Any first answer will do here; the fifth star option is the lowest score and stores 1,
        // after which the done button reads Continue and finishes the activity.
        tap(feedback, R.id.unlock_3);
        tap(feedback, R.id.unlock_5);
        assertEquals(1, answer(feedback, "secondAnswer"));
        assertEquals("Continue", text(feedback, R.id.unlock_done));
        tap(feedback, R.id.unlock_done);
        assertTrue(feedback.isFinishing());
    }
}
