/*
 * Checks that AudioController plays a row's files one after another and posts AudioFeedback events
 * on the default EventBus. The test registers itself as a subscriber and collects those events in
 * the order they arrive. A fresh controller is built before each test and destroyed after it.
 * Every data source is reported as one second long, so the timings are read off the main looper's
 * clock.
 */
package com.melraren.audiomeditaion;

import static org.junit.Assert.assertEquals;


import com.melraren.audiomeditaion.audio.AudioController;
import com.melraren.audiomeditaion.audio.AudioController.AudioFeedback;
import com.melraren.audiomeditaion.database.model.AudioRow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AudioControllerTest extends AppTest {

    private final List<AudioFeedback> feedback = new ArrayList<>();
    private AudioController controller;

    @Subscribe
    public void onFeedback(AudioFeedback event) {
        feedback.add(event);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
        controller = new AudioController(app);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
        controller.destroy();
    }

    private void playRow(String... files) {
        AudioRow row = new AudioRow();
        row.setAudioList(new ArrayList<>(Arrays.asList(files)));
        controller.initialize(row);
        controller.resumePlayBack();
    }

    @Test
    public void playsTheFilesInOrderAndFinishesAfterTheLast() {
        playRow("intro.wav", "practice.wav", "closing.wav");
        play(2500);
        assertEquals(List.of(), feedback);
        play(1000);
        assertEquals(List.of(AudioFeedback.FINISHED), feedback);
    }

    @Test
    public void fileThatCannotBeOpenedReportsAnErrorWhenItsTurnComes() {
        playRow("intro.wav", "missing.wav", "closing.wav");
        play(500);
        assertEquals(List.of(), feedback);
        play(1000);
        assertEquals(List.of(AudioFeedback.ERROR), feedback);
        play(3000);
        assertEquals(List.of(AudioFeedback.ERROR), feedback);
    }
}
