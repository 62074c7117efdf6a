/*
 * Stand-in for the makers' news library (com.melraren.news), which no registry here serves: small
 * screens built in code, no server.
 */
package com.melraren.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melraren.news.utils.NewsUtils;

/**
 * Names the promoted app type and closes on a tap.
 */
public class PromoteActivity extends Activity {

    private static final String TYPE = "promote.type";

    public enum PromoteType {
        MEDITATION
    }

    public static void start(Context context, PromoteType type) {
        context.startActivity(new Intent(context, PromoteActivity.class).putExtra(TYPE, type.name()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsUtils.showText(this, "From the makers: " + getIntent().getStringExtra(TYPE)).setOnClickListener(v -> finish());
    }
}
