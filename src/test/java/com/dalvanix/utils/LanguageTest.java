/*
 * Checks Utils.changeLanguage and the start-up language. With restart true, the switch is expected
 * to set the activity's locale, save the name in the Settings preferences, finish the activity,
 * clear App's trip and start SplashActivity. With restart false only the locale changes and no
 * activity starts. A second test saves "arabic" before launch and expects the launched screen to
 * use "ar".
 */
package com.dalvanix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalvanix.beans.Settings;
import com.dalvanix.beans.Trip;
import com.dalvanix.gps.temperature.App;
import com.dalvanix.gps.temperature.SplashActivity;
import com.dalvanix.services.SavePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AppHost;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    @SuppressWarnings("deprecation")
    public void switchingSavesTheLanguageAndRestartsTheApp() throws Exception {
        Activity user = AppHost.launch();
        // A trip is set first, so its null afterwards shows that the switch cleared it.
        App.setTrip(new Trip());
        Utils.changeLanguage(user, "arabic", true);
        assertEquals("ar", user.getResources().getConfiguration().locale.getLanguage());
        assertEquals("arabic", new SavePrefs<Settings>(user, Settings.class).load().getLang());
        assertTrue(user.isFinishing());
        assertNull(App.getTrip());
        // getNextStartedActivity takes the intent it returns off the list, so the later null check
        // sees only what the second switch started.
        Intent restart = shadowOf(user).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

        Utils.changeLanguage(user, "english", false);
        assertEquals("en", user.getResources().getConfiguration().locale.getLanguage());
        assertNull(shadowOf(user).getNextStartedActivity());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void theStartAppliesTheSavedLanguage() throws Exception {
        Settings settings = new Settings();
        settings.setLang("arabic");
        // Saving before launch means the app reads "arabic" from preferences as it starts.
        new SavePrefs<Settings>(RuntimeEnvironment.getApplication(), Settings.class).save(settings);
        Activity screen = AppHost.launch();
        assertEquals("ar", screen.getResources().getConfiguration().locale.getLanguage());
    }
}
