/*
 * Static helpers that fade a View with an AlphaAnimation, either in from transparent or out to
 * transparent, and keep the end state drawn after the run finishes.
 */
package com.melraren.audiomeditaion.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class Animation {

    public static void makeAlpha(View view){
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        // Durations are in milliseconds: 2000 here, 1000 in makeAlphaMain and 900 in makeAlphaFast
        // for the fade-ins; the fade-outs take 300 and 2000.
        alphaAnimation.setDuration(2000);
        // setFillAfter keeps the end frame drawn, but the View's own alpha property is not changed
        // by the animation.
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    public static void makeAlphaMain(View view){
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    public static void makeAlphaFast(View view){
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(900);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    public static void makeAlphaOut(View view){
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    public static void makeAlphaOutSlow(View view){
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }
}
