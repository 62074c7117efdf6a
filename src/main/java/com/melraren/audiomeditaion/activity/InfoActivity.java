/*
 * Shows the information screen: once the layout is set, it logs the screen name through the
 * application, puts the background drawable into its image view and runs the fade on the root
 * view.
 */
package com.melraren.audiomeditaion.activity;

import android.os.Bundle;

import com.melraren.audiomeditaion.R;
import com.melraren.audiomeditaion.activity.base.BaseActivity;
import com.melraren.audiomeditaion.application.MeditationApplication;
import com.melraren.audiomeditaion.utils.Animation;
import com.melraren.audiomeditaion.utils.ImageLoaderWrapper;

/**
 * The app's information text on its background.
 */
public class InfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that the findViewById calls below can find their views.
        setContentView(R.layout.info);
        ((MeditationApplication) getApplicationContext()).sendScreenName("Info");
        ImageLoaderWrapper.getInstance().loadSimpleDraw(R.drawable.image_back, findViewById(R.id.info_menu_back));
        Animation.makeAlpha(findViewById(R.id.info_root));
    }
}
