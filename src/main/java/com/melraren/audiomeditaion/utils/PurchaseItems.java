/*
 * Maps a purchased SKU to its effect on the stored purchase state: it clears the matching item
 * flag in Preference and raises or sets the stored count. Day items add ONE_DAY, week items add
 * SEVEN_DAYS, and the all-items SKU sets the count to ALL and marks the unlock as done.
 */
package com.melraren.audiomeditaion.utils;

public class PurchaseItems {

    /**
     * These strings double as the Preference keys for the item flags and as the ids whose prices
     * resolvePrices caches.
     */
    public static final String ITEM_ALL = "uk.co.olsonapps.fiveminutemeditation.all";
    public static final String ITEM_EXTRA_DAY_1 = "uk.co.olsonapps.fiveminutemeditation.extraday1";
    public static final String ITEM_EXTRA_DAY_2 = "uk.co.olsonapps.fiveminutemeditation.extraday2";
    public static final String ITEM_EXTRA_DAY_3 = "uk.co.olsonapps.fiveminutemeditation.extraday3";
    public static final String ITEM_EXTRA_DAY_4 = "uk.co.olsonapps.fiveminutemeditation.extraday4";
    public static final String ITEM_EXTRA_DAY_5 = "uk.co.olsonapps.fiveminutemeditation.extraday5";
    public static final String ITEM_EXTRA_DAY_6 = "uk.co.olsonapps.fiveminutemeditation.extraday6";
    public static final String ITEM_EXTRA_DAY_7 = "uk.co.olsonapps.fiveminutemeditation.extraday7";
    public static final String ITEM_EXTRA_WEEK_1 = "uk.co.olsonapps.fiveminutemeditation.extraweek1";
    public static final String ITEM_EXTRA_WEEK_2 = "uk.co.olsonapps.fiveminutemeditation.extraweek2";
    public static final String ITEM_EXTRA_WEEK_3 = "uk.co.olsonapps.fiveminutemeditation.extraweek3";

    /**
     * ALL holds the same value as Constants.MAX_COUNT, but the two are separate fields.
     */
    public static int ALL = 69;
    public static int ONE_DAY = 1;
    public static int SEVEN_DAYS = 7;

    /**
     * The SKUs are distinct strings, so at most one branch runs; an unknown SKU changes nothing,
     * and a null one throws NullPointerException at the first equals.
     */
    public static void realResolveInventory(String sku) {

        if(sku.equals(ITEM_ALL)) {
            Preference.saveAll(false);
            Preference.setUnlockDone(true);
            // The count is set, not added to, so any earlier day or week credit is replaced by
            // ALL.
            Preference.saveCurrentCount(ALL);
        }

        if(sku.equals(ITEM_EXTRA_DAY_1)) {
            Preference.saveExtraDay1(false);
            // Read then write on the count: with 3 stored, this saves 4. The flag is not checked
            // first, so resolving the same SKU twice adds twice.
            Preference.saveCurrentCount(Preference.getCurrentCount() + ONE_DAY);
        }

        if(sku.equals(ITEM_EXTRA_DAY_2)) {
            Preference.saveExtraDay2(false);
            Preference.saveCurrentCount(Preference.getCurrentCount() + ONE_DAY);
        }

        if(sku.equals(ITEM_EXTRA_DAY_3)) {
            Preference.saveExtraDay3(false);
            Preference.saveCurrentCount(Preference.getCurrentCount() + ONE_DAY);
        }

        if(sku.equals(ITEM_EXTRA_DAY_4)) {
            Preference.saveExtraDay4(false);
            Preference.saveCurrentCount(Preference.getCurrentCount() + ONE_DAY);
        }

        if(sku.equals(ITEM_EXTRA_DAY_5)) {
            Preference.saveExtraDay5(false);
            Preference.saveCurrentCount(Preference.getCurrentCount() + ONE_DAY);
        }

        if(sku.equals(ITEM_EXTRA_DAY_6)) {
            Preference.saveExtraDay6(false);
            Preference.saveCurrentCount(Preference.getCurrentCount() + ONE_DAY);
        }

        if(sku.equals(ITEM_EXTRA_DAY_7)) {
            Preference.saveExtraDay7(false);
            Preference.saveCurrentCount(Preference.getCurrentCount() + ONE_DAY);
        }

        if(sku.equals(ITEM_EXTRA_WEEK_1)) {
            Preference.saveExtraWeek1(false);
            // Week items add SEVEN_DAYS; with a stored count of 4, resolving a week SKU saves 11.
            Preference.saveCurrentCount(Preference.getCurrentCount() + SEVEN_DAYS);
        }

        if(sku.equals(ITEM_EXTRA_WEEK_2)) {
            Preference.saveExtraWeek2(false);
            Preference.saveCurrentCount(Preference.getCurrentCount() + SEVEN_DAYS);
        }

        if(sku.equals(ITEM_EXTRA_WEEK_3)) {
            Preference.saveExtraWeek3(false);
            Preference.saveCurrentCount(Preference.getCurrentCount() + SEVEN_DAYS);
        }

    }

}
