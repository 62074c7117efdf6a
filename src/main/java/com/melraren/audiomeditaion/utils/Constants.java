/*
 * Shared app-wide values: alpha levels, the database file extension, language codes and a count
 * limit.
 */
package com.melraren.audiomeditaion.utils;

public class Constants {

    public static final float INVISIBLE_ALPHA = 0.4f;
    public static final float VIS_ALPHA = 1.0f;

    public static final String DATABASE_EXTENSION = ".sqlite";

    /**
     * Package-private codes read by LocaleResolver; EN is kept apart as its fallback.
     */
    static final String DE = "de";     // Deutsch
    static final String FR = "fr";    // Français
    static final String ES = "es";     // Español
    static final String IT = "it";     // Italiano
    static final String JA = "ja";

    static final String EN = "en";

    // ga track
    public static final String TRACK_ID = "UA-00000000-0";

    public static int MAX_COUNT = 69;

}
