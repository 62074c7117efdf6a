/*
 * Resolves the device language to a supported code once and caches it; languages outside the set
 * map to English.
 */
package com.melraren.audiomeditaion.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LocaleResolver {

    private static String sLocale = null;

    public static String getLocale() {
        if(sLocale == null) {
            initLocale();
        }
        return sLocale;
    }

    // this should be supported languages
    private static List<String> sLocaleSet = Arrays.asList(
            Constants.DE, Constants.FR, Constants.ES,
            Constants.IT, Constants.JA
    );

    private static void initLocale() {
        // Example: a German default gives "de", which stays; "pt" is not in the set and becomes
        // "en". Locale changes after the first call are not seen.
        sLocale = Locale.getDefault().getLanguage();
        if(!sLocaleSet.contains(sLocale)) {
            sLocale = Constants.EN;
        }
    }
}
