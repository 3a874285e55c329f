/*
 * Robolectric tests for the first screen the app opens: login when nothing is stored, the Trip tab
 * when Settings with an IMEI is stored, Back during the splash, and the powered-by link.
 * AppHost.describe renders a screen as text that begins with the activity name and the shown tab
 * or form.
 */
package com.dalvanix.gps.temperature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalvanix.beans.Settings;
import com.dalvanix.services.SavePrefs;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AppHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshStartOpensTheLoginScreen() throws Exception {
        Activity screen = AppHost.launch();
        assertTrue(screen instanceof UserActivity);
        assertTrue(AppHost.describe(screen).startsWith("UserActivity \u2014 Login"));
        assertTrue(screen.findViewById(R.id.et_code).isShown());
    }

    @Test
    public void savedImeiOpensTheTripTab() throws Exception {
        Settings settings = new Settings();
        settings.setImei(Screens.CODE);
        // Only an IMEI is stored, which is enough for the app to skip login.
        new SavePrefs<Settings>(RuntimeEnvironment.getApplication(), Settings.class).save(settings);

        Activity screen = AppHost.launch();
        assertTrue(screen instanceof MainContainerActivity);
        // (?s) lets .* span lines; the tab shows no trip yet and lists both tab labels in order.
        assertTrue(AppHost.describe(screen).matches("(?s)MainContainerActivity — Trip\n.*\n  \\[not started\\]\n.*\n  TRIP\n  HISTORY"));
    }

    @Test
    public void backDuringTheSplashCancelsTheNextScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back before the splash delay ends must cancel the queued start, not only close the
        // splash.
        splash.onBackPressed();
        // Runs two seconds of looper time, so any delayed start would have fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void poweredByOpensItsAddress() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btn_powered_by).performClick();
        // The button opens its link with ACTION_VIEW in whatever app handles it.
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(splash.getString(R.string.powered_by_url), browser.getDataString());
    }
}
