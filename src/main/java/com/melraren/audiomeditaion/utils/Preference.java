/*
 * Reads and writes app state in one private SharedPreferences file: the unlock and listen flags,
 * saved list positions, a count, per-item flags and cached prices. The item flag keys are the same
 * strings as the PurchaseItems SKU constants, so a purchase resolved there flips the flag read
 * here. Writes use apply, which updates the in-memory values at once and saves to disk in the
 * background, so a read right after a write sees the new value. Most accessors are synchronized on
 * the class.
 */
package com.melraren.audiomeditaion.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.SkuDetails;
import com.melraren.audiomeditaion.application.MeditationApplication;

import java.util.List;

public class Preference {

    private static final String CURRENT_COUNT = "max_count";
    private static final String UNLOCK_DONE = "is_unlock_done";
    private static final String PREF = "app_cash";
    private static final String HAS_LISTEN = "has_listen_to";
    private static final String PLAY_ID = "play_id";
    private static final String QUICK_ID = "quick_id";
    private static final String PRICE = "price";

    /**
     * Created lazily from the application instance on first use and reused by every later call.
     */
    private static SharedPreferences sharedPreferences;

    private static SharedPreferences getSharedPreferences() {
        if(sharedPreferences == null) {
            sharedPreferences = MeditationApplication.instance().getSharedPreferences(PREF, Context.MODE_PRIVATE);
        }

        return sharedPreferences;
    }

    public static synchronized boolean isUnlockDone() {
        // False until setUnlockDone stores a value; PurchaseItems sets it true for the all-items
        // purchase.
        return getSharedPreferences().getBoolean(UNLOCK_DONE, false);
    }

    public static synchronized void setUnlockDone(boolean isDone) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(UNLOCK_DONE, isDone);
        // apply queues the disk write and returns at once; commit would block and report success.
        editor.apply();
    }

    public static synchronized boolean hasListen() {
        // False until setListen stores a value.
        return getSharedPreferences().getBoolean(HAS_LISTEN, false);
    }

    public static synchronized void setListen(boolean isDone) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(HAS_LISTEN, isDone);
        editor.apply();
    }

    /**
     * Stores the row position under one key, so each save replaces the previous one.
     */
    public static synchronized void saveRowPosition(int id) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(PLAY_ID, id);
        editor.apply();
    }

    public static synchronized int getRowPosition() {
        // Returns 0 when no position has been saved.
        return getSharedPreferences().getInt(PLAY_ID, 0);
    }

    /**
     * The quick position has its own key, independent of the row position.
     */
    public static synchronized void saveQuickPosition(int id) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(QUICK_ID, id);
        editor.apply();
    }

    public static synchronized int getQuickPosition() {
        return getSharedPreferences().getInt(QUICK_ID, 0);
    }

    public static synchronized void saveCurrentCount(int count) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(CURRENT_COUNT, count);
        editor.apply();
    }

    public static synchronized int getCurrentCount() {
        // Starts at 0 when nothing is saved; PurchaseItems adds 1 per day item and 7 per week
        // item, or sets it to ALL for the all-items purchase.
        return getSharedPreferences().getInt(CURRENT_COUNT, 0);
    }

    public static synchronized void saveExtraDay1(boolean extraDay1) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("uk.co.olsonapps.fiveminutemeditation.extraday1", extraDay1);
        editor.apply();
    }

    public static synchronized boolean getExtraDay1() {
        // Item flags default to true and are set false once the matching item is resolved as
        // bought, so true marks an item not yet resolved.
        return getSharedPreferences().getBoolean("uk.co.olsonapps.fiveminutemeditation.extraday1", true);
    }

    public static synchronized void saveExtraDay2(boolean extraDay2) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("uk.co.olsonapps.fiveminutemeditation.extraday2", extraDay2);
        editor.apply();
    }

    public static synchronized boolean getExtraDay2() {
        return getSharedPreferences().getBoolean("uk.co.olsonapps.fiveminutemeditation.extraday2", true);
    }

    public static synchronized void saveExtraDay3(boolean extraDay3) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("uk.co.olsonapps.fiveminutemeditation.extraday3", extraDay3);
        editor.apply();
    }

    public static synchronized boolean getExtraDay3() {
        return getSharedPreferences().getBoolean("uk.co.olsonapps.fiveminutemeditation.extraday3", true);
    }

    public static synchronized void saveExtraDay4(boolean extraDay4) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("uk.co.olsonapps.fiveminutemeditation.extraday4", extraDay4);
        editor.apply();
    }

    public static synchronized boolean getExtraDay4() {
        return getSharedPreferences().getBoolean("uk.co.olsonapps.fiveminutemeditation.extraday4", true);
    }

    public static synchronized void saveExtraDay5(boolean extraDay5) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("uk.co.olsonapps.fiveminutemeditation.extraday5", extraDay5);
        editor.apply();
    }

    public static synchronized boolean getExtraDay5() {
        return getSharedPreferences().getBoolean("uk.co.olsonapps.fiveminutemeditation.extraday5", true);
    }

    public static synchronized void saveExtraDay6(boolean extraDay6) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("uk.co.olsonapps.fiveminutemeditation.extraday6", extraDay6);
        editor.apply();
    }

    public static synchronized boolean getExtraDay6() {
        return getSharedPreferences().getBoolean("uk.co.olsonapps.fiveminutemeditation.extraday6", true);
    }


    public static synchronized void saveExtraDay7(boolean extraDay7) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("uk.co.olsonapps.fiveminutemeditation.extraday7", extraDay7);
        editor.apply();
    }

    public static synchronized boolean getExtraDay7() {
        return getSharedPreferences().getBoolean("uk.co.olsonapps.fiveminutemeditation.extraday7", true);
    }




    /**
     * Week flags follow the same rule: default true, set false by the matching week purchase.
     */
    public static synchronized void saveExtraWeek1(boolean extraWeek1) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("uk.co.olsonapps.fiveminutemeditation.extraweek1", extraWeek1);
        editor.apply();
    }

    public static synchronized boolean getExtraWeek1() {
        return getSharedPreferences().getBoolean("uk.co.olsonapps.fiveminutemeditation.extraweek1", true);
    }

    public static synchronized void saveExtraWeek2(boolean extraWeek2) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("uk.co.olsonapps.fiveminutemeditation.extraweek2", extraWeek2);
        editor.apply();
    }

    public static synchronized boolean getExtraWeek2() {
        return getSharedPreferences().getBoolean("uk.co.olsonapps.fiveminutemeditation.extraweek2", true);
    }

    public static synchronized void saveExtraWeek3(boolean extraWeek3) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("uk.co.olsonapps.fiveminutemeditation.extraweek3", extraWeek3);
        editor.apply();
    }

    public static synchronized boolean getExtraWeek3() {
        return getSharedPreferences().getBoolean("uk.co.olsonapps.fiveminutemeditation.extraweek3", true);
    }

    public static synchronized void saveAll(boolean all) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("uk.co.olsonapps.fiveminutemeditation.all", all);
        editor.apply();
    }

    /**
     * Default true; the all-items purchase stores false here and also sets the unlock flag.
     */
    public static synchronized boolean getAll() {
        return getSharedPreferences().getBoolean("uk.co.olsonapps.fiveminutemeditation.all", true);
    }

    /**
     * Resets the count and every item flag to their unpurchased defaults, but leaves the unlock,
     * listen and position values untouched.
     */
    public static synchronized void makeItemsClear(){
        // The count goes to 0, or to 1 when the unlock flag is set; after the all-items purchase,
        // for example, it becomes 1, not 69.
        saveCurrentCount(0);
        if(isUnlockDone()){
            saveCurrentCount(1);
        }
        // The seven day flags, three week flags and the all flag go back to true, the same as
        // their read defaults.
        saveExtraDay1(true);
        saveExtraDay2(true);
        saveExtraDay3(true);
        saveExtraDay4(true);
        saveExtraDay5(true);
        saveExtraDay6(true);
        saveExtraDay7(true);
        saveExtraWeek1(true);
        saveExtraWeek2(true);
        saveExtraWeek3(true);
        saveAll(true);
    }

    /**
     * The key is "price" joined to the SKU; returns an empty string when no price was cached for
     * that item.
     */
    public static String getPrice(String itemId) {
        return getSharedPreferences().getString(PRICE + itemId, "");
    }

    private static void savePrice(String itemId, String price) {
        getSharedPreferences().edit().putString(PRICE + itemId, price).apply();
    }

    /**
     * Stores each entry's price string under its SKU; an empty list writes nothing and a repeated
     * SKU keeps the last price.
     */
    public static void resolvePrices(List<SkuDetails> skuDetailsList) {
        for(SkuDetails skuDetails : skuDetailsList) {
            savePrice(skuDetails.getSku(), skuDetails.getPrice());
        }
    }
}
