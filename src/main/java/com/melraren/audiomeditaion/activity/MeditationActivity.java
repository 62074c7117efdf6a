/*
 * Audio session screen that plays one row of the audio table, chosen by the row position saved in
 * Preference, and lets the user step between sessions up to the current unlocked count. onCreate
 * closes the screen when the database is unavailable or the row is missing; otherwise it hands the
 * row to an AudioController and builds the controls. setupPanel refreshes the title and navigation
 * on each resume and after the in-app query completes. The controller reports finish or error
 * through EventBus on the main thread. Static focus and back-press flags decide whether onStop
 * pauses playback.
 */
package com.melraren.audiomeditaion.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melraren.audiomeditaion.R;
import com.melraren.audiomeditaion.activity.base.PurchaseActivity;
import com.melraren.audiomeditaion.application.MeditationApplication;
import com.melraren.audiomeditaion.audio.AudioController;
import com.melraren.audiomeditaion.database.DatabaseAccess;
import com.melraren.audiomeditaion.database.model.AudioRow;
import com.melraren.audiomeditaion.utils.Animation;
import com.melraren.audiomeditaion.utils.Constants;
import com.melraren.audiomeditaion.utils.ImageGenerator;
import com.melraren.audiomeditaion.utils.ImageLoaderWrapper;
import com.melraren.audiomeditaion.utils.Preference;
import com.melraren.audiomeditaion.views.RegularText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeditationActivity extends PurchaseActivity implements View.OnClickListener {

    /**
     * These flags are static, so they are shared by every instance of this screen rather than held
     * per activity.
     */
    public static boolean isAppWentToBg = false;
    public static boolean isWindowFocused = false;
    public static boolean isBackPressed = false;
    private AudioController mAudioController;
    /**
     * True while playback runs; the play button toggles on it, and the icon is kept in step with
     * it.
     */
    private boolean mButtonState = false;
    private AudioRow mAudioRow;
    private DatabaseAccess mDatabaseAccess;
    private ImageView mPlayButton, mNext, mPrev;
    private RegularText mUnlock, mTitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meditation);
        initSnackBars(findViewById(R.id.meditation_content));
        ((MeditationApplication) getApplicationContext()).sendScreenName("Audio Session");
        // Registration happens before the early finish() calls, so the unregister in onDestroy
        // always has a matching register.
        EventBus.getDefault().register(this);
        mDatabaseAccess = DatabaseAccess.getInstance(getApplicationContext());
        if (!mDatabaseAccess.isAvailable()) {
            finish();
            return;
        }
        mAudioController = new AudioController(this);
        mAudioRow = mDatabaseAccess.fetchAudio(Preference.getRowPosition());
        if (mAudioRow == null) {
            finish();
            return;
        }
        initResetPlayer();
        initViews();
    }

    @Override
    protected void onInAppQueryFinished() {
        setupPanel();
    }


    private void initViews() {
        ImageLoaderWrapper.getInstance().loadSimpleDraw(ImageGenerator.generateImage(), findViewById(R.id.meditation_back));
        mPlayButton = findViewById(R.id.play);
        mNext = findViewById(R.id.next);
        mPrev = findViewById(R.id.previous);
        mUnlock = findViewById(R.id.unlock_btn);
        mTitleText = findViewById(R.id.track_name);
        RegularText write = findViewById(R.id.mediation_write_review);
        write.setOnClickListener(this);
        mPlayButton.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mPrev.setOnClickListener(this);
        mUnlock.setOnClickListener(this);
        Animation.makeAlpha(findViewById(R.id.bottom_tool));
    }

    private void setupPanel() {
        // Resets to the first row when the saved position is past the current count. For example,
        // a count of 3 with a saved position of 5 reloads row 0, while equal values keep the row.
        if (Preference.getCurrentCount() < Preference.getRowPosition()) {
            Preference.saveRowPosition(0);
            mAudioRow = mDatabaseAccess.fetchAudio(0);
        }
        // Guards against setupPanel running when the title view or the row has not been set.
        if (mTitleText != null && mAudioRow != null) {
            mTitleText.setText(mAudioRow.getName());
        }
        updateNav();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupPanel();
    }

    @Override
    protected void onInAppPurchaseFinished(boolean success, String message) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        applicationWillEnterForeground();
    }

    private void applicationWillEnterForeground() {
        if (isAppWentToBg) {
            isAppWentToBg = false;
        }
    }

    /**
     * Pauses only when the window is not marked focused at onStop. After a back press,
     * onWindowFocusChanged forces the flag to true, so leaving by back skips this pause.
     */
    public void appGoesToBg() {
        if (!isWindowFocused) {
            isAppWentToBg = true;
            stopPlayBack();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        appGoesToBg();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // A focus loss that follows a back press clears the back flag and records the window as
        // focused, which keeps appGoesToBg from pausing during that exit.
        isWindowFocused = hasFocus;
        if (isBackPressed && !hasFocus) {
            isBackPressed = false;
            isWindowFocused = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        isBackPressed = true;
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play:
                if (mButtonState) {
                    stopPlayBack();
                } else {
                    startPlayBack();
                }
                break;
            case R.id.next:
                moveToSession(true);
                break;
            case R.id.previous:
                moveToSession(false);
                break;
            case R.id.unlock_btn:
                openUnlock();
                break;

            case R.id.mediation_write_review:
                reviewApp();
                break;

        }
    }

    private void openUnlock() {
        startActivity(new Intent(this, UnlockActivity.class));
    }

    private void reviewApp() {
        String packageName = getPackageName();
        // Opens the store details page for this package through the market URI scheme; if no app
        // handles it, the exception is caught and the tap does nothing.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Forward from the last unlocked row, whose position equals the current count, opens the
     * unlock screen instead; for example, row 4 with a count of 4. Otherwise the saved position
     * moves by one, the new row is fetched, the panel and player are reset, and the button returns
     * to its play state.
     */
    private void moveToSession(boolean isNext) {
        if (mAudioRow == null) {
            return;
        }
        if (isNext) {
            if (mAudioRow.getPosition() == Preference.getCurrentCount()) {
                openUnlock();
                return;
            }
            Preference.saveRowPosition(Preference.getRowPosition() + 1);
        } else {
            Preference.saveRowPosition(Preference.getRowPosition() - 1);
        }
        mAudioRow = mDatabaseAccess.fetchAudio(Preference.getRowPosition());
        setupPanel();
        initResetPlayer();
        mButtonState = false;
        mPlayButton.setImageResource(R.drawable.play_btn);
    }

    private void initResetPlayer() {
        mAudioController.initialize(mAudioRow);
    }

    private void updateNav() {
        if (mAudioRow == null) {
            return;
        }
        if (mPrev == null || mNext == null || mUnlock == null) {
            initViews();
        }
        if (mAudioRow.isFirst()) {
            mPrev.setAlpha(Constants.INVISIBLE_ALPHA);
            mPrev.setEnabled(false);
        } else {
            mPrev.setAlpha(Constants.VIS_ALPHA);
            mPrev.setEnabled(true);
        }
        // Here next is dimmed but not disabled, so a tap still reaches moveToSession, which opens
        // the unlock screen.
        if (mAudioRow.getPosition() == Preference.getCurrentCount()) {
            mNext.setAlpha(Constants.INVISIBLE_ALPHA);
        } else {
            mNext.setAlpha(Constants.VIS_ALPHA);
            mNext.setEnabled(true);
        }
        // The unlock button is hidden once the current count equals MAX_COUNT.
        if (Preference.getCurrentCount() == Constants.MAX_COUNT) {
            mUnlock.setVisibility(View.GONE);
        }
        // At MAX_COUNT there is no further session, so next is also disabled.
        if (mAudioRow.getPosition() == Constants.MAX_COUNT) {
            mNext.setAlpha(Constants.INVISIBLE_ALPHA);
            mNext.setEnabled(false);
        }
    }


    private void startPlayBack() {
        // The null checks cover onStop after onCreate returned early, when the controller or the
        // button was never set.
        if (mAudioController != null && mPlayButton != null) {
            mAudioController.resumePlayBack();
            mButtonState = true;
            mPlayButton.setImageResource(R.drawable.pause_btn);
        }
    }

    private void stopPlayBack() {
        if (mAudioController != null && mPlayButton != null) {
            mAudioController.pause();
            mButtonState = false;
            mPlayButton.setImageResource(R.drawable.play_btn);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Destroys the controller and drops the reference, so any later start or stop call falls
        // through its null check.
        if (mAudioController != null) {
            mAudioController.destroy();
            mAudioController = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onControllerCallback(AudioController.AudioFeedback feedback) {
        // FINISHED swaps the control panel for the end-of-session layout. It advances the saved
        // position unless that position already equals the current count: position 1 with a count
        // of 3 becomes 2, while position 3 stays.
        switch (feedback) {
            case FINISHED:
                showEndSession();
                if (Preference.getRowPosition() != Preference.getCurrentCount()) {
                    Preference.saveRowPosition(Preference.getRowPosition() + 1);
                }
                break;
            case ERROR:
                showErrorSnackBar(getString(R.string.failed_to_init));
                break;
        }
    }

    private void showEndSession() {
        findViewById(R.id.panel_layout).setVisibility(View.GONE);
        findViewById(R.id.session_layout).setVisibility(View.VISIBLE);
        Animation.makeAlpha(findViewById(R.id.session_layout));
    }
}
