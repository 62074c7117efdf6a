/*
 * A text view that sets the light typeface from FontManager in each constructor, so the font
 * applies whether the view is built in code or inflated from a layout with attributes or a style.
 */
package com.melraren.audiomeditaion.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melraren.audiomeditaion.utils.FontManager;

/**
 * A text view in the app's light font.
 */
public class RegularText extends AppCompatTextView {

    public RegularText(Context context) {
        super(context);
        init();
    }

    public RegularText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RegularText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(FontManager.getLight(getContext().getAssets()));
    }
}
