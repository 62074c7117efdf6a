/*
 * Drives the meditation screen as a user does. openSession marks the given purchases as owned,
 * launches the app and taps the meditation button. It then stores the session position and only
 * after that opens the started intent. Every MediaPlayer the app creates is recorded, and
 * advancing the main looper's clock plays the media. The tests cover play and pause, finishing a
 * session and moving between unlocked rows.
 */
package com.melraren.audiomeditaion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.melraren.audiomeditaion.activity.MeditationActivity;
import com.melraren.audiomeditaion.activity.UnlockActivity;
import com.melraren.audiomeditaion.utils.Preference;
import com.melraren.audiomeditaion.utils.PurchaseItems;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MeditationActivityTest extends AppTest {

    private final List<MediaPlayer> players = new ArrayList<>();

    /** Opens the session at this stored position from the main menu, with these purchases owned. */
    private MeditationActivity openSession(int position, String... owned) throws Exception {
        for (String sku : owned) {
            BillingClient.setOwnedForTest(sku);
        }
        // Each created player is appended to the list, so the last entry is the one the session is
        // using.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Intent intent = tap(launch(), R.id.meditation_btn);
        // Both values are saved after the menu tap and before the activity is created, so the
        // screen starts on this row.
        Preference.saveCurrentCount(position);
        Preference.saveRowPosition(position);
        MeditationActivity session = open(intent);
        idle();
        return session;
    }

    /**
     * Returns the resource id that the play button's current drawable was created from, which
     * tells the play icon from the pause icon.
     */
    private static int playIcon(MeditationActivity session) {
        return shadowOf(((ImageView) session.findViewById(R.id.play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sessionPlaysItsFilesInTurnThenShowsTheEndPanel() throws Exception {
        MeditationActivity session = openSession(2, PurchaseItems.ITEM_EXTRA_WEEK_1);
        // The owned extra week adds seven unlocked rows to 0, giving 7, so row 2 can be played.
        assertEquals(7, Preference.getCurrentCount());
        assertEquals("Day 3: Letting Go", text(session, R.id.track_name));
        MediaPlayer player = players.get(players.size() - 1);

        tap(session, R.id.play);
        assertEquals(R.drawable.pause_btn, playIcon(session));
        assertTrue(player.isPlaying());
        tap(session, R.id.play);
        assertEquals(R.drawable.play_btn, playIcon(session));
        assertFalse(player.isPlaying());
        tap(session, R.id.play);

        // Three files of a second each: after two the session still runs.
        play(2100);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, session.findViewById(R.id.session_layout).getVisibility());
        play(1000);
        // At 3.1 s the third one-second file has ended: session_layout shows, panel_layout hides,
        // and the stored row moves from 2 to 3.
        assertEquals(View.VISIBLE, session.findViewById(R.id.session_layout).getVisibility());
        assertEquals(View.GONE, session.findViewById(R.id.panel_layout).getVisibility());
        assertEquals(3, Preference.getRowPosition());
        assertTrue(Preference.hasListen());
    }

    @Test
    public void finishedSessionOnTheLastUnlockedRowKeepsThePosition() throws Exception {
        MeditationActivity session = openSession(0);
        tap(session, R.id.play);
        play(1100);
        assertEquals(View.VISIBLE, session.findViewById(R.id.session_layout).getVisibility());
        // With nothing owned there is no later unlocked row, so after the one-second file ends the
        // stored position stays at 0.
        assertEquals(0, Preference.getRowPosition());
    }

    @Test
    public void navigationStaysWithinTheUnlockedRows() throws Exception {
        MeditationActivity session = openSession(0, PurchaseItems.ITEM_EXTRA_DAY_1);
        // One extra day gives a count of 1, which opens rows 0 and 1; on row 0 the previous button
        // is disabled.
        assertEquals(1, Preference.getCurrentCount());
        assertFalse(session.findViewById(R.id.previous).isEnabled());

        tap(session, R.id.next);
        assertEquals("Day 2: Body Scan", text(session, R.id.track_name));
        assertEquals(1, Preference.getRowPosition());
        // Next on the last unlocked row opens the purchase screen instead.
        assertEquals(UnlockActivity.class.getName(), tap(session, R.id.next).getComponent().getClassName());
        assertEquals(1, Preference.getRowPosition());

        tap(session, R.id.previous);
        assertEquals("Day 1: Breath", text(session, R.id.track_name));
        assertFalse(session.findViewById(R.id.previous).isEnabled());

        assertEquals(UnlockActivity.class.getName(), tap(session, R.id.unlock_btn).getComponent().getClassName());
        Intent review = tap(session, R.id.mediation_write_review);
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=com.melraren.audiomeditaion", review.getDataString());
    }
}
