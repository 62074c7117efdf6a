package com.melraren.audiomeditaion.application;

import android.app.Application;
import android.util.Log;

import com.melraren.audiomeditaion.services.AppServices;
import com.melraren.audiomeditaion.services.job.ExecutorImpl;
import com.melraren.audiomeditaion.services.job.JobApi;

/**
 * The application: registers the job executor that the screens post their work to, and records
 * which screen is shown.
 */
public class MeditationApplication extends Application {

    private static final String TAG = "MeditationApplication";

    private static MeditationApplication sInstance;

    public static MeditationApplication instance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        AppServices.register(JobApi.class, new ExecutorImpl());
    }

    /**
     * No analytics service is at hand, so the screen name is only logged.
     */
    public void sendScreenName(String name) {
        Log.i(TAG, "Screen: " + name);
    }
}
