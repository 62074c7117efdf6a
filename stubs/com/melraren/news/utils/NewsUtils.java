/*
 * Stand-in for the makers' news library (com.melraren.news), which no registry here serves: small
 * screens built in code, no server.
 */
package com.melraren.news.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.melraren.news.NewsActivity;

/**
 * The news is shown until the news screen has been opened once (kept in its own preferences).
 */
public class NewsUtils {

    private static final String PREFS = "com.melraren.news";
    private static final String SEEN = "seen";

    public static boolean shouldShow(Context context) {
        return !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(SEEN, false);
    }

    public static void markSeen(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(SEEN, true).apply();
    }

    /** Shows the text as the activity's whole screen. */
    public static TextView showText(Activity activity, CharSequence text) {
        TextView view = new TextView(activity);
        view.setPadding(48, 48, 48, 48);
        view.setTextSize(20);
        view.setText(text);
        activity.setContentView(view);
        return view;
    }

    public static void openNewsInfo(Context context) {
        context.startActivity(new Intent(context, NewsActivity.class));
    }
}
