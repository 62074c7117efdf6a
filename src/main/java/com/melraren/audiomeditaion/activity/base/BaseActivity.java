/*
 * Gives each activity one error Snackbar, created by initSnackBars. showErrorSnackBar does nothing
 * before that and skips calls while the bar is shown or queued; otherwise it replaces the text
 * when one is given.
 */
package com.melraren.audiomeditaion.activity.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.melraren.audiomeditaion.R;

public abstract class BaseActivity extends AppCompatActivity {

    private Snackbar mErrorSnackBar;

    protected void initSnackBars(View contentView) {
        // Duration 0 is Snackbar.LENGTH_LONG.
        if (mErrorSnackBar == null)
            mErrorSnackBar = Snackbar.make(contentView, R.string.error_occurred, 0);
    }

    public void showErrorSnackBar(String description) {
        if (mErrorSnackBar != null && mErrorSnackBar.isShownOrQueued())
            return;

        if(mErrorSnackBar != null) {
            if(description != null) {
                mErrorSnackBar.setText(description);
            }
            mErrorSnackBar.show();
        }
    }
}
