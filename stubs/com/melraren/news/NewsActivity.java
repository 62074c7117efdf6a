/*
 * Stand-in for the makers' news library (com.melraren.news), which no registry here serves: small
 * screens built in code, no server.
 */
package com.melraren.news;

import android.app.Activity;
import android.os.Bundle;

import com.melraren.news.utils.NewsUtils;

/**
 * Shows the text given under {@link #KEY}; opening it marks the news as seen.
 */
public class NewsActivity extends Activity {

    public static final String KEY = "from.the.makers.key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsUtils.showText(this, getIntent().hasExtra(KEY) ? getIntent().getStringExtra(KEY) : "News from the makers");
        NewsUtils.markSeen(this);
    }
}
