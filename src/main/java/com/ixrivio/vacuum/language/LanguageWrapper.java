/*
 * Maps the stored language index to a Locale and applies it in two ways. update changes a
 * context's own Resources in place and stores the locale through Prefs.setLocale. wrap returns a
 * new context built with the locale and leaves the original alone. attach only stores the locale.
 */
package com.ixrivio.vacuum.language;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.ixrivio.vacuum.util.Prefs;

import java.util.Locale;

/**
 * Applies the app language the user picked (Prefs.getLanguage: 0 Chinese, 1 English, 2 German)
 * to the application and to every screen's context.
 */
public class LanguageWrapper {

    /**
     * Entries are picked by Prefs.getLanguage's index. A new language must go in at the index the
     * language list uses.
     */
    private static final Locale[] LOCALES = {Locale.SIMPLIFIED_CHINESE, Locale.ENGLISH, Locale.GERMAN};

    public static Locale currentLocale() {
        int index = Prefs.getLanguage();
        // An out-of-range index falls back to English. For example, 3 or -1 gives Locale.ENGLISH.
        return index >= 0 && index < LOCALES.length ? LOCALES[index] : Locale.ENGLISH;
    }

    public static void init(Application application) {
        update(application);
    }

    public static void attach(Context base) {
        // Only stores the locale. base itself is not changed, so a screen still needs wrap or
        // update to show the language.
        Prefs.setLocale(currentLocale());
    }

    public static Context wrap(Context context) {
        // The configuration is copied, so the original context's resources stay as they were.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(currentLocale());
        return context.createConfigurationContext(config);
    }

    public static void onConfigurationChanged(Context context) {
        update(context);
    }

    /**
     * Puts the picked language into the context's resources.
     */
    public static void update(Context context) {
        Locale locale = currentLocale();
        Prefs.setLocale(locale);
        Resources resources = context.getResources();
        // This object is changed in place, then pushed back through updateConfiguration. Only that
        // call makes the resources use the new locale.
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
