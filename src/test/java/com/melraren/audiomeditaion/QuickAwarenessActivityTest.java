/*
 * Checks the quick awareness countdown. countDownFrom stores the exercise position, opens the
 * screen from the menu and taps start, after which start is disabled and the countdown is visible.
 * Advancing the main looper's clock ticks the countdown from 30 to 0. At 0 the end sound is
 * created and the stored position moves on by one, wrapping after the last exercise.
 */
package com.melraren.audiomeditaion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;

import com.melraren.audiomeditaion.activity.QuickAwarenessActivity;
import com.melraren.audiomeditaion.utils.Preference;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

public class QuickAwarenessActivityTest extends AppTest {

    private final List<MediaPlayer> sounds = new ArrayList<>();

    private QuickAwarenessActivity countDownFrom(int position) throws Exception {
        // Every player the app creates is recorded, so the list counts how many sounds were
        // started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
        Preference.saveQuickPosition(position);
        QuickAwarenessActivity quick = open(tap(launch(), R.id.quick_btn));
        tap(quick, R.id.quick_start_btn);
        assertFalse(quick.findViewById(R.id.quick_start_btn).isEnabled());
        assertEquals(View.VISIBLE, quick.findViewById(R.id.quick_countdown).getVisibility());
        return quick;
    }

    @Test
    public void startCountsDownPlaysTheEndSoundAndMovesOn() throws Exception {
        QuickAwarenessActivity quick = countDownFrom(4);
        assertEquals("Notice any tension in your shoulders and let them soften on the out-breath.",
                text(quick, R.id.quick_text));
        assertEquals("30", text(quick, R.id.quick_countdown));
        // After 29 of the 30 seconds the display reads 1, no sound exists yet and the position is
        // unchanged.
        play(29_000);
        assertEquals("1", text(quick, R.id.quick_countdown));
        assertTrue(sounds.isEmpty());
        assertEquals(4, Preference.getQuickPosition());

        play(1_000);
        assertEquals("0", text(quick, R.id.quick_countdown));
        assertEquals(1, sounds.size());
        // The end sound was started (a second long, it may have finished and been released by now).
        ShadowMediaPlayer sound = shadowOf(sounds.get(0));
        assertEquals(R.raw.end, sound.getSourceResId());
        assertTrue(EnumSet.of(State.STARTED, State.END).contains(sound.getState()));
        assertEquals(5, Preference.getQuickPosition());
        // Five more seconds create no second player, so the end sound plays once per countdown.
        play(5_000);
        assertEquals(1, sounds.size());
    }

    @Test
    public void positionWrapsAfterTheLastExercise() throws Exception {
        // Position 19 is the last exercise, and finishing it stores 0.
        QuickAwarenessActivity quick = countDownFrom(19);
        assertEquals("Let a gentle smile rest on your face and notice how it feels.", text(quick, R.id.quick_text));
        play(30_000);
        assertEquals(0, Preference.getQuickPosition());
    }
}
