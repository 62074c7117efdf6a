/*
 * Quick awareness screen that shows one text from the awareness table, picked by the quick
 * position in Preference, and runs a one-shot countdown from 30 once the start button is tapped. A
 * Handler reposts a single Runnable each second to show and then decrement the counter. At zero it
 * plays a short sound, fades the number out and advances the saved position, so the next visit
 * shows the next entry. The screen closes at once when no row exists for the saved position.
 */
package com.melraren.audiomeditaion.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.melraren.audiomeditaion.R;
import com.melraren.audiomeditaion.application.MeditationApplication;
import com.melraren.audiomeditaion.database.DatabaseAccess;
import com.melraren.audiomeditaion.database.model.AwareRow;
import com.melraren.audiomeditaion.utils.Animation;
import com.melraren.audiomeditaion.utils.ImageLoaderWrapper;
import com.melraren.audiomeditaion.utils.Preference;
import com.melraren.audiomeditaion.views.RegularText;

public class QuickAwarenessActivity extends FragmentActivity implements View.OnClickListener {

    private static final int ONE_SEC = 1000;
    private Handler countDownHandler;
    private Runnable countDownRunnable;
    /**
     * Never reset, and the start button is disabled after its tap, so the countdown runs once per
     * screen instance.
     */
    private int counter = 30;
    private AwareRow mAwareRow;
    private RegularText mCountText;
    private RegularText mStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick);
        mAwareRow = DatabaseAccess.getInstance(getApplicationContext()).fetchAware(Preference.getQuickPosition());
        if (mAwareRow == null) {
            finish();
            return;
        }
        init();
        initHandler();
    }

    private void initHandler() {
        countDownHandler = new Handler();
        countDownRunnable = new Runnable() {
            @Override
            public void run() {
                Animation.makeAlphaFast(mCountText);
                mCountText.setText(String.valueOf(counter));
                // The number is shown before this check, so every value from 30 down to 0 appears:
                // 31 runs spread over about 30 seconds.
                if (counter == 0) {
                    countDownHandler.removeCallbacks(countDownRunnable);
                    playChunkSound();
                    Animation.makeAlphaOutSlow(mCountText);
                    // Positions run 0 through 19 and wrap, so after 19 the next visit shows entry
                    // 0; otherwise, for example, 7 becomes 8.
                    if (Preference.getQuickPosition() == 19) {
                        Preference.saveQuickPosition(0);
                    } else {
                        Preference.saveQuickPosition(Preference.getQuickPosition() + 1);
                    }
                } else {
                    // The next run is scheduled before the decrement, but it executes only after
                    // this run returns, so it sees the decremented value.
                    countDownHandler.postDelayed(countDownRunnable, ONE_SEC);
                    counter--;
                }
            }
        };
    }

    private void playChunkSound() {
        MediaPlayer player = MediaPlayer.create(this, R.raw.end);
        // The player releases itself once the sound completes, and no reference to it is kept.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    private void init() {
        ((MeditationApplication) getApplicationContext()).sendScreenName("Quick Awareness");
        ImageLoaderWrapper.getInstance().loadSimpleDraw(R.drawable.fife, findViewById(R.id.quick_menu_back));
        RegularText mText = findViewById(R.id.quick_text);
        mCountText = findViewById(R.id.quick_countdown);
        mStart = findViewById(R.id.quick_start_btn);
        mStart.setOnClickListener(this);
        mText.setText(mAwareRow.getDetails());
        Animation.makeAlpha(mText);
        Animation.makeAlpha(mStart);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quick_start_btn:
                countDownHandler.post(countDownRunnable);
                Animation.makeAlpha(mCountText);
                Animation.makeAlphaOut(mStart);
                mStart.setEnabled(false);
                mCountText.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the runnable does not touch the views after destruction;
        // both fields are null when onCreate finished early.
        if (countDownHandler != null && countDownRunnable != null) {
            countDownHandler.removeCallbacks(countDownRunnable);
        }
    }
}
