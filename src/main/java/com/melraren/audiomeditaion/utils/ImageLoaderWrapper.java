/*
 * Sets a drawable resource as an image view's picture, through one shared instance that
 * getInstance creates on its first call and returns afterwards.
 */
package com.melraren.audiomeditaion.utils;

import android.widget.ImageView;

/**
 * Loads the screens' background images into their views.
 */
public class ImageLoaderWrapper {

    private static ImageLoaderWrapper sInstance;

    public static ImageLoaderWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoaderWrapper();
        }
        return sInstance;
    }

    public void loadSimpleDraw(int drawable, ImageView view) {
        view.setImageResource(drawable);
    }
}
