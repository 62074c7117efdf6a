/*
 * Loads the light typeface from the app assets; each getLight call creates a new Typeface from the
 * file.
 */
package com.melraren.audiomeditaion.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontManager {

    private static final String OPEN_LIGHT = "fonts/open_light.ttf";

    public static Typeface getLight(AssetManager assets) {
        return Typeface.createFromAsset(assets, OPEN_LIGHT);
    }
}
