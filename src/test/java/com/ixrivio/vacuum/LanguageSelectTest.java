/*
 * Drives the language choice from end to end. It opens Settings, taps its fourth row to start the
 * language screen, and builds that screen from the started intent. It then picks a row and waits
 * until Settings has been recreated in the new locale. The Settings controller is kept across each
 * switch, so get() returning a different instance is how the test sees recreation. The chosen
 * language persists in Prefs beyond the test, so the @After hook puts it back.
 */
package com.ixrivio.vacuum;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.view.LanguageSelectActivity;
import com.ixrivio.vacuum.view.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import static com.ixrivio.vacuum.SettingsAccountTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app language, picked from Settings: the screens come back in it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSelectTest {

    @After
    public void backToTheDefaultLanguage() {
        Prefs.setLanguage(0); // kept in a static cache beyond this test's app
    }

    @Test
    public void pickingALanguageRecreatesTheScreensInIt() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity before = settings.get();
        // Row index 3 of the settings list opens the language screen; its intent is read from the
        // application's shadow.
        StandIn.click(row(before, R.id.rec_settings, 3));
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LanguageSelectActivity.class.getName(), next.getComponent().getClassName());
        // The language screen is built from the intent Settings sent, so it gets whatever extras
        // Settings put on it.
        ActivityController<LanguageSelectActivity> languages =
                Robolectric.buildActivity(LanguageSelectActivity.class, next).setup();
        StandIn.click(row(languages.get(), R.id.rec_select_language_mode, 2)); // German

        // Recreation happens on the looper and not during the click, so the test polls until the
        // controller hands back a new instance.
        StandIn.await("the settings screen to come back", () -> settings.get() != before);
        assertEquals("Einstellungen", title(settings.get()));
        // The stored index 2 matches the German row's position in the list.
        assertEquals(2, Prefs.getLanguage());
        assertEquals(Locale.GERMAN, locale(settings.get()));
        assertEquals(Locale.GERMAN, locale(languages.get()));
        // The arrow icon marks the chosen row: visible on the picked row and invisible on the
        // others, here row 0.
        assertEquals(View.VISIBLE, row(languages.get(), R.id.rec_select_language_mode, 2)
                .findViewById(R.id.iv_setting_right_arrow).getVisibility());
        assertEquals(View.INVISIBLE, row(languages.get(), R.id.rec_select_language_mode, 0)
                .findViewById(R.id.iv_setting_right_arrow).getVisibility());

        // Keeps the German instance so the next wait can tell when choosing English recreates
        // Settings again.
        SettingsActivity german = settings.get();
        StandIn.click(row(languages.get(), R.id.rec_select_language_mode, 1)); // English
        StandIn.await("the settings screen in English", () -> settings.get() != german);
        assertEquals("Settings", title(settings.get()));
        assertEquals(Locale.ENGLISH, locale(languages.get()));
    }

    /**
     * The title bar text comes from the activity's resources, so it follows that activity's
     * locale.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString();
    }

    /**
     * The first locale of the activity's configuration, the one its strings resolve against.
     */
    private static Locale locale(Activity activity) {
        return activity.getResources().getConfiguration().getLocales().get(0);
    }
}
