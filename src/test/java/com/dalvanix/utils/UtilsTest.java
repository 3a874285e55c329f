/*
 * Tests four helpers under Robolectric. turnGPS is checked by counting broadcasts aimed at the
 * settings widget provider, and e-mail validation by sample addresses.
 * ApplicationDialogs.showKeyboard is checked through the InputMethodManager shadow. The clock from
 * startTimeThread is ticked by idling the main looper for set times and is expected to stop once
 * its activity is destroyed.
 */
package com.dalvanix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** How many times the location settings toggle was poked. */
    private static long pokes(Activity activity) {
        // Only broadcasts with an explicit component whose class name ends in
        // SettingsAppWidgetProvider count; intents with no component are skipped before the name
        // is read.
        return shadowOf(activity).getBroadcastIntents().stream().filter(intent -> intent.getComponent() != null
                && intent.getComponent().getClassName().endsWith("SettingsAppWidgetProvider")).count();
    }

    @Test
    @SuppressWarnings("deprecation")
    public void turnGpsTogglesOnlyWhenGpsIsNotAsAsked() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With gps among the allowed providers, asking for on sends no toggle and asking for off
        // sends one.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "network,gps");
        Utils.turnGPS(activity, true);
        assertEquals(0, pokes(activity));
        Utils.turnGPS(activity, false);
        assertEquals(1, pokes(activity));

        // With gps absent the cases flip: off sends nothing, and on sends the second toggle,
        // taking the count from 1 to 2.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "network");
        Utils.turnGPS(activity, false);
        assertEquals(1, pokes(activity));
        Utils.turnGPS(activity, true);
        assertEquals(2, pokes(activity));
    }

    @Test
    public void emailAddresses() {
        // Mixed case, dots and a hyphen in the domain are accepted; the rejected addresses have no
        // dot after the @ or nothing after the last dot.
        assertTrue(Utils.isValideEmail("driver.one@mail.Fleet-2.example"));
        assertTrue(Utils.isValideEmail("a@b.co"));
        assertFalse(Utils.isValideEmail("a@bcd"));
        assertFalse(Utils.isValideEmail("a@b."));
    }

    @Test
    public void showKeyboardShowsIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EditText field = new EditText(activity);
        activity.setContentView(field);
        ApplicationDialogs.showKeyboard(activity, field);
        assertTrue(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    @Test
    public void theClockStopsWhenItsScreenCloses() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        TextView clock = new TextView(screen.get());
        screen.get().setContentView(clock);
        Utils.startTimeThread(clock);
        shadowOf(Looper.getMainLooper()).idle();
        // One idle runs the first tick, which writes the time.
        assertNotEquals("", clock.getText().toString());
        // The text is cleared and the clock advanced one second, to show that a later tick writes
        // it again.
        clock.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNotEquals("", clock.getText().toString());

        screen.pause().stop().destroy();
        // One second passes after destroy before the text is cleared, so only later ticks are
        // checked; the next three seconds must leave the text empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        clock.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("", clock.getText().toString());
    }
}
