/*
 * Screen listing related apps. Each entry opens a link with ACTION_VIEW through reviewApp, except
 * the serenity entry, which hands off to NewsUtils.openNewsInfo. init reports the screen name,
 * loads the background, wires the seven entries to this listener and fades in the root view.
 */
package com.melraren.audiomeditaion.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.melraren.audiomeditaion.R;
import com.melraren.audiomeditaion.activity.base.BaseActivity;
import com.melraren.audiomeditaion.application.MeditationApplication;
import com.melraren.audiomeditaion.utils.Animation;
import com.melraren.audiomeditaion.utils.ImageLoaderWrapper;
import com.melraren.audiomeditaion.utils.LocaleResolver;
import com.melraren.news.utils.NewsUtils;

public class OtherActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other);
        init();
    }

    private void init() {
        ((MeditationApplication) getApplicationContext()).sendScreenName("Other Apps");
        ImageLoaderWrapper.getInstance().loadSimpleDraw(R.drawable.image_back, findViewById(R.id.other_menu_back));
        findViewById(R.id.other_apps_serenity).setOnClickListener(this);
        findViewById(R.id.other_apps_rise).setOnClickListener(this);
        findViewById(R.id.other_apps_kegel).setOnClickListener(this);
        findViewById(R.id.other_app_workout).setOnClickListener(this);
        findViewById(R.id.other_apps_relaxation).setOnClickListener(this);
        findViewById(R.id.other_apps_escape).setOnClickListener(this);
        findViewById(R.id.other_apps_sleep).setOnClickListener(this);
        Animation.makeAlpha(findViewById(R.id.other_root));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.other_apps_serenity:
                NewsUtils.openNewsInfo(this);
                break;
            case R.id.other_apps_rise:
                reviewApp("https://play.google.com/store/apps/details?id=com.example.alarmclock");
                break;
            case R.id.other_apps_kegel:
                reviewApp("https://play.google.com/store/apps/details?id=com.example.kegel");
                break;
            case R.id.other_app_workout:
                reviewApp("https://play.google.com/store/apps/details?id=com.example.workouts");
                break;
            case R.id.other_apps_relaxation:
                reviewApp("https://play.google.com/store/apps/details?id=com.example.relax");
                break;
            case R.id.other_apps_escape:
                reviewApp("https://play.google.com/store/apps/details?id=com.example.escapes");
                break;
            case R.id.other_apps_sleep:
                // This link is a web page whose lang query parameter is filled from
                // LocaleResolver.getLocale() at the moment of the tap.
                reviewApp("http://apps.example/Apps/Sleep.html?lang=" + LocaleResolver.getLocale());
                break;
        }
    }

    /**
     * Used for every link entry. When no installed app can handle the URI,
     * ActivityNotFoundException is caught and the tap has no effect.
     */
    private void reviewApp(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
        }
    }
}
