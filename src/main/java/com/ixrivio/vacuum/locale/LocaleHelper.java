/*
 * Stores a language choice and then reapplies it. setLanguage saves the index, and restoreLocale
 * has LanguageWrapper.update read it back and apply it to both the screen and the application.
 */
package com.ixrivio.vacuum.locale;

import android.app.Activity;

import com.ixrivio.vacuum.language.LanguageWrapper;
import com.ixrivio.vacuum.util.Prefs;

/**
 * Switches the app language from the language screen.
 */
public class LocaleHelper {

    /**
     * index is the row of language_lists the user picked.
     */
    public static void setLanguage(Activity activity, int index) {
        Prefs.setLanguage(index);
        // Must come after Prefs.setLanguage, because update reads the index back from Prefs.
        restoreLocale(activity);
    }

    /**
     * Applies the stored language to the screen and the application again.
     */
    public static void restoreLocale(Activity activity) {
        LanguageWrapper.update(activity);
        // The application context is updated too, so strings loaded through it rather than through
        // the screen also follow the new language.
        LanguageWrapper.update(activity.getApplicationContext());
    }
}
