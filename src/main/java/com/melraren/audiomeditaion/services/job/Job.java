/*
 * Base for background work: run, which subclasses call first, throws on the main thread, and
 * failures passed to onThrow are printed unless shouldMuteException returns true.
 */
package com.melraren.audiomeditaion.services.job;

import android.os.Looper;

public abstract class Job implements Runnable {

    @Override
    public void run() {
        if(isMainThread()) {
            throw new RuntimeException("Query on main thread!");
        }
    }

    public void onThrow(Exception e) {
        if(e != null && !shouldMuteException()) {
            e.printStackTrace();
        }
    }

    public boolean shouldMuteException() {
        return false;
    }

    public void onCanceled() {
        // to override
    }

    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
