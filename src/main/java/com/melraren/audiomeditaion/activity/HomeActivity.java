/*
 * Main menu screen that starts a background data load on creation and routes taps to the
 * meditation, quick awareness, information, other and news screens. The load job is posted through
 * the JobApi service and reports back as a LoadFeedback event on the main thread. Only a LOADED
 * result attaches the four menu button listeners, so those buttons do nothing until the data is
 * in. The news entry is wired at once, and its visibility is refreshed on every resume. The
 * activity registers with the default EventBus in onCreate and unregisters in onDestroy.
 */
package com.melraren.audiomeditaion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melraren.audiomeditaion.R;
import com.melraren.audiomeditaion.activity.base.BaseActivity;
import com.melraren.audiomeditaion.application.MeditationApplication;
import com.melraren.audiomeditaion.database.DatabaseAccess;
import com.melraren.audiomeditaion.database.fetch.LoadDataJob;
import com.melraren.audiomeditaion.database.fetch.LoadFeedback;
import com.melraren.audiomeditaion.services.AppServices;
import com.melraren.audiomeditaion.services.job.JobApi;
import com.melraren.audiomeditaion.utils.Animation;
import com.melraren.audiomeditaion.utils.ImageLoaderWrapper;
import com.melraren.news.NewsActivity;
import com.melraren.news.PromoteActivity;
import com.melraren.news.utils.NewsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onResume() {
        super.onResume();
        updateNewsUI();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);
        initSnackBars(findViewById(R.id.main_content));
        // Registered before loadInitialData posts the job, so a feedback event from that job has a
        // subscriber to reach.
        EventBus.getDefault().register(this);
        ((MeditationApplication) getApplicationContext()).sendScreenName("Main");
        initViews();
        loadInitialData();
        PromoteActivity.start(this, PromoteActivity.PromoteType.MEDITATION);
    }

    /**
     * Called only from onDataLoaded on LOADED; a RETRY followed by LOADED would call it again,
     * which just sets the same listener again.
     */
    private void initListeners() {
        findViewById(R.id.meditation_btn).setOnClickListener(this);
        findViewById(R.id.quick_btn).setOnClickListener(this);
        findViewById(R.id.info_btn).setOnClickListener(this);
        findViewById(R.id.other_btn).setOnClickListener(this);

    }

    private void initViews() {
        findViewById(R.id.main_news).setOnClickListener(this);
        ImageLoaderWrapper.getInstance().loadSimpleDraw(R.drawable.one, findViewById(R.id.main_menu_back));
        Animation.makeAlphaMain(findViewById(R.id.main_root));
    }

    private void loadInitialData() {
        // Each call posts a fresh job; it runs at creation, on a RETRY event and when a tap finds
        // the database unavailable.
        AppServices.get(JobApi.class).postJob(new LoadDataJob(getApplicationContext()));

    }

    private void updateNewsUI() {
        // Runs from onResume so the news entry follows NewsUtils.shouldShow each time the screen
        // returns to the front.
        findViewById(R.id.main_news).setVisibility(NewsUtils.shouldShow(this) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        DatabaseAccess access = DatabaseAccess.getInstance(getApplicationContext());
        // The first switch gates the two database-backed screens. If the database is not
        // available, the tap shows an error, calls dump on the database access, starts a new load
        // and returns without opening anything. Other buttons pass straight through.
        switch (v.getId()) {
            case R.id.meditation_btn:
            case R.id.quick_btn:
                if (!access.isAvailable()) {
                    showErrorSnackBar(null);
                    access.dump();
                    loadInitialData();
                    return;
                }
                break;
        }
        switch (v.getId()) {
            case R.id.meditation_btn:
                loadMediation();
                break;
            case R.id.quick_btn:
                loadQuick();
                break;
            case R.id.info_btn:
                loadInformation();
                break;

            case R.id.other_btn:
                loadOther();
                break;
            case R.id.main_news:
                loadNews();
                break;
        }
    }

    private void loadNews() {
        Intent intent = new Intent(this, NewsActivity.class);
        // The extra carries the news_for_the_makers string resource under this key for the news
        // screen.
        intent.putExtra("from.the.makers.key", getString(R.string.news_for_the_makers));
        startActivity(intent);

    }

    private void loadMediation() {
        startActivity(new Intent(this, MeditationActivity.class));
    }

    private void loadInformation() {
        startActivity(new Intent(this, InfoActivity.class));
    }

    private void loadOther() {
        startActivity(new Intent(this, OtherActivity.class));
    }

    private void loadQuick() {
        startActivity(new Intent(this, QuickAwarenessActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataLoaded(LoadFeedback feedback) {
        // FAILED only shows an error; no new load starts until a later tap on the meditation or
        // quick button.
        switch (feedback) {
            case LOADED:
                initListeners();
                break;
            case RETRY:
                loadInitialData();
                break;
            case FAILED:
                showErrorSnackBar(null);
                break;
        }
    }
}
