package com.dalvanix.gps.temperature;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TableLayout;

import com.dalvanix.beans.Trip;
import com.dalvanix.services.SavePrefs;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.AppHost;

/** What a person does on the app's screens, for the tests. */
public final class Screens {

    static final String CODE = "358000000000001";
    static final String CODE_TWO_SENSORS = "358000000000002";

    /** Runs the main looper until the condition holds, while server calls finish on their threads. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next screen that the activity starts, and opens it. */
    static Activity next(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return AppHost.follow(activity);
    }

    /** Waits for an alert dialog, the loading dialog aside, and returns it. */
    static AlertDialog alert() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** Starts the app, logs in with the code and returns the main screen. */
    static MainContainerActivity login(String code) throws Exception {
        Activity user = AppHost.launch();
        type(user, R.id.et_code, code);
        click(user, R.id.btn_submit);
        return (MainContainerActivity) next(user);
    }

    /** A saved trip that has ended, as the Trip tab leaves it. */
    static void saveEndedTrip(String start, String end) {
        Trip trip = new Trip();
        trip.setStatus(2);
        trip.setStartDate(start);
        trip.setEndDate(end);
        new SavePrefs<Trip>(RuntimeEnvironment.getApplication(), Trip.class).save(trip);
    }

    /** Opens the live details from the Trip tab and waits for the server's readings. */
    static void openDetails(Activity main) {
        click(main, R.id.btn_print);
        waitFor(() -> ((TableLayout) main.findViewById(R.id.tbl_details)).getChildCount() > 0);
    }
}
