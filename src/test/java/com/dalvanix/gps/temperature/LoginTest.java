/*
 * Robolectric tests for logging in by code and by IMEI with password, for the no-network path, for
 * logout and for the close-app prompt on Back. Screens types, clicks and runs the main looper
 * until server replies arrive. AppHost launches the app and opens whatever screen was started.
 * saved() reads back what SavePrefs stored, and null means nothing is stored. Expected values such
 * as user id 101 and the key "key-101" are what the server returns for Screens.CODE.
 */
package com.dalvanix.gps.temperature;

import static com.dalvanix.gps.temperature.Screens.click;
import static com.dalvanix.gps.temperature.Screens.message;
import static com.dalvanix.gps.temperature.Screens.next;
import static com.dalvanix.gps.temperature.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.dalvanix.beans.Settings;
import com.dalvanix.beans.Trip;
import com.dalvanix.beans.TripHistory;
import com.dalvanix.gps.temperature.frgs.LoginFragment2;
import com.dalvanix.services.SavePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.AppHost;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** A fragment with an options menu that counts the items it is handed. */
    public static class MenuCounter extends Fragment {
        /**
         * Counts each options item that reaches this fragment; the logout test expects exactly
         * one.
         */
        int selected;

        public MenuCounter() {
            setHasOptionsMenu(true);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            selected++;
            // Returning false claims nothing, so the item still goes on to any other handler.
            return false;
        }
    }

    /**
     * Loads the stored copy for the class through the application context; null after a failed
     * login or a logout shows that nothing was kept.
     */
    private static <T> T saved(Class<T> cls) {
        return new SavePrefs<T>(RuntimeEnvironment.getApplication(), cls).load();
    }

    @Test
    public void loginByCodeSavesTheDeviceAndTheNextStartSkipsLogin() throws Exception {
        MainContainerActivity main = Screens.login(Screens.CODE);
        Settings settings = saved(Settings.class);
        assertEquals(Screens.CODE, settings.getImei());
        assertEquals(101, settings.getUserId());
        assertEquals("key-101", settings.getApiKey());
        // A second launch with Settings stored goes straight to the main screen, without the login
        // form.
        assertTrue(AppHost.launch() instanceof MainContainerActivity);
    }

    @Test
    public void loginByCodeErrors() throws Exception {
        Activity user = AppHost.launch();
        // With no code typed, the check happens before any request: the test sees a toast and no
        // dialog.
        click(user, R.id.btn_submit);
        assertEquals("Missing code", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        type(user, R.id.et_code, "000");
        click(user, R.id.btn_submit);
        // A code the server rejects brings the login_fail alert, starts no screen and stores no
        // Settings.
        assertEquals(user.getString(R.string.login_fail), message(Screens.alert()));
        assertNull(shadowOf(user).peekNextStartedActivity());
        assertNull(saved(Settings.class));
    }

    @Test
    public void noNetworkShowsTheDialogAndSendsNothing() throws Exception {
        Activity user = AppHost.launch();
        ConnectivityManager cm = (ConnectivityManager) user.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app's connectivity check fails before anything is sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        type(user, R.id.et_code, Screens.CODE);
        click(user, R.id.btn_submit);
        assertEquals(user.getString(R.string.check_internet_connection), message(Screens.alert()));
        // Only the alert was shown; no loading dialog appeared, since no call started.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Gives any late background work time to post and then runs it, so a stray screen start
        // would be caught below.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(user).peekNextStartedActivity());
    }

    @Test
    public void loginByImeiAndPassword() throws Exception {
        UserActivity user = (UserActivity) AppHost.launch();
        // Swaps in the IMEI-and-password form; idling commits the transaction so that its fields
        // can be found.
        user.changeFragment(new LoginFragment2());
        shadowOf(Looper.getMainLooper()).idle();

        // Empty fields are checked IMEI first, then password, each reported by a toast with no
        // dialog.
        click(user, R.id.btn_submit);
        assertEquals("Missing imei", ShadowToast.getTextOfLatestToast());
        type(user, R.id.et_imei, Screens.CODE_TWO_SENSORS);
        click(user, R.id.btn_submit);
        assertEquals("Missing password", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // A wrong password brings the login_fail alert; the right one below opens the main screen
        // and stores key-102.
        type(user, R.id.et_password, "truck-one");
        click(user, R.id.btn_submit);
        assertEquals(user.getString(R.string.login_fail), message(Screens.alert()));

        type(user, R.id.et_password, "truck-two");
        click(user, R.id.btn_submit);
        assertTrue(next(user) instanceof MainContainerActivity);
        assertEquals("key-102", saved(Settings.class).getApiKey());
    }

    @Test
    public void logoutClearsTheSavedDataAndOpensLogin() throws Exception {
        MainContainerActivity main = Screens.login(Screens.CODE);
        // Starting a trip stores a Trip, so the logout has something to clear besides Settings.
        click(main, R.id.btn_start);
        MenuCounter counter = new MenuCounter();
        // A fragment with no view, added synchronously so that it is attached before the menu
        // click.
        main.getSupportFragmentManager().beginTransaction().add(counter, "counter").commitNow();
        shadowOf(main).clickMenuItem(R.id.item_logout);
        // The logout item reached the fragments once, and it also opened the confirm dialog.
        assertEquals(1, counter.selected);
        AlertDialog confirm = Screens.alert();
        assertEquals(main.getString(R.string.logout_confirm), message(confirm));
        Screens.press(confirm, AlertDialog.BUTTON_POSITIVE);
        assertTrue(next(main) instanceof UserActivity);
        // Logout clears every stored object and App's in-memory Settings before the login screen
        // opens.
        assertNull(saved(Settings.class));
        assertNull(saved(Trip.class));
        assertNull(saved(TripHistory.class));
        assertNull(App.getSettings());
    }

    @Test
    public void theLoginScreenRecreatedStillAsksToCloseOnBack() throws Exception {
        // recreate() rebuilds the login activity as after a rotation; the Back prompt must still
        // work afterwards.
        ActivityController<UserActivity> screen = Robolectric.buildActivity(UserActivity.class).setup();
        screen.recreate();
        screen.get().onBackPressed();
        assertEquals(screen.get().getString(R.string.close_app_confirmation), message(Screens.alert()));
    }

    @Test
    public void backWithNothingToPopAsksToCloseTheApp() throws Exception {
        MainContainerActivity main = Screens.login(Screens.CODE);
        // With nothing on the back stack, Back only asks; the activity finishes only after the
        // positive button.
        main.onBackPressed();
        AlertDialog confirm = Screens.alert();
        assertEquals(main.getString(R.string.close_app_confirmation), message(confirm));
        assertFalse(main.isFinishing());
        Screens.press(confirm, AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
