/*
 * Robolectric tests for the Trip tab and what hangs off it: the start, pause, resume and end cycle
 * and its restore on relaunch; the live details table for two sensors and for a coarser period;
 * details with no readings; logout when the server refuses the stored key; and printing slips on a
 * paired Bluetooth printer, which also files the trip in history. Trips are seeded with
 * Screens.saveEndedTrip, and the table is read through rows(). The printer is a Robolectric shadow
 * device, and the test reads back what the app wrote to its socket.
 */
package com.dalvanix.gps.temperature;

import static com.dalvanix.gps.temperature.Screens.click;
import static com.dalvanix.gps.temperature.Screens.message;
import static com.dalvanix.gps.temperature.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.dalvanix.beans.Settings;
import com.dalvanix.beans.TripHistory;
import com.dalvanix.services.SavePrefs;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import stubs.AppHost;

@RunWith(RobolectricTestRunner.class)
public class TripTest {

    /**
     * Address of the shadow printer; the device list must show it and hand it back unchanged.
     */
    private static final String PRINTER = "00:11:22:33:44:55";

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /** The table's rows after its header, each as "date = degrees". */
    private static String rows(Activity activity) {
        TableLayout table = activity.findViewById(R.id.tbl_details);
        StringBuilder rows = new StringBuilder();
        // Starts at 1 to skip the header, so a table holding only its header yields an empty
        // string, as the no-readings test expects.
        for (int i = 1; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            rows.append(((TextView) row.findViewById(R.id.tv_datetime)).getText()).append(" = ")
                    .append(((TextView) row.findViewById(R.id.tv_degree)).getText()).append('\n');
        }
        return rows.toString();
    }

    @Test
    public void tripTabStartsPausesResumesAndEndsAndIsRestored() throws Exception {
        MainContainerActivity main = Screens.login(Screens.CODE);
        // Before a start there is no date and no print button.
        assertEquals("not started", text(main, R.id.et_start));
        assertFalse(shown(main, R.id.btn_print));

        click(main, R.id.btn_start);
        assertEquals("started", text(main, R.id.tv_status));
        String started = text(main, R.id.et_start);
        // The start date is stamped as yyyy-MM-dd HH:mm:ss, to the second.
        assertTrue(started.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // While the trip is started, the End button pauses it: the status reads paused, the end
        // row is relabelled and print appears.
        click(main, R.id.btn_end);
        assertEquals("paused", text(main, R.id.tv_status));
        assertEquals("Pause date", text(main, R.id.tv_end));
        assertTrue(shown(main, R.id.et_end) && shown(main, R.id.btn_print));

        // Pressed again, the button resumes the trip and hides the end date and print once more.
        click(main, R.id.btn_end);
        assertEquals("resumed", text(main, R.id.tv_status));
        assertFalse(shown(main, R.id.et_end) || shown(main, R.id.btn_print));

        // The Start button ends the trip, and print shows again for the ended trip.
        click(main, R.id.btn_start);
        assertEquals("ended", text(main, R.id.tv_status));
        assertEquals("End date", text(main, R.id.tv_end));
        String ended = text(main, R.id.et_end);
        assertTrue(shown(main, R.id.btn_print));

        // A relaunch restores the status and both dates from what was stored.
        Activity again = AppHost.launch();
        assertEquals("ended", text(again, R.id.tv_status));
        assertEquals(started, text(again, R.id.et_start));
        assertEquals(ended, text(again, R.id.et_end));

        // Waits one second so that a new start, stamped to the second, cannot equal the old one.
        Thread.sleep(1000);
        // Start on an ended trip begins a new one with a new date.
        click(again, R.id.btn_start);
        assertEquals("started", text(again, R.id.tv_status));
        assertNotEquals(started, text(again, R.id.et_start));

        // Pause, end and start again: the End button must read Pause once more for the new trip.
        click(again, R.id.btn_end);
        click(again, R.id.btn_start);
        click(again, R.id.btn_start);
        assertEquals("Pause", text(again, R.id.btn_end));
    }

    @Test
    public void liveDetailsShowTheReadingsOfEachSensorPerDate() throws Exception {
        // A half-hour trip on the two-sensor device, so rows hold values from more than one
        // sensor.
        Screens.saveEndedTrip("2026-12-01 09:00:00", "2026-12-01 09:30:00");
        MainContainerActivity main = Screens.login(Screens.CODE_TWO_SENSORS);
        Screens.openDetails(main);
        // Each row shows the date, then each value for that date preceded by " | "; the first row
        // has only one value.
        assertEquals("2026-12-01 09:00:00 =  | -18.0\n2026-12-01 09:01:00 =  | -17.5 | 3.5\n"
                + "2026-12-01 09:02:00 =  | -17.9 | 3.8\n2026-12-01 09:03:00 =  | 0.0 | 3.6\n", rows(main));
        // Rows exist, so the print and email buttons show.
        assertTrue(shown(main, R.id.btn_print_customer) && shown(main, R.id.btn_send_emails));

        ((Spinner) main.findViewById(R.id.sp_period)).setSelection(1);
        waitFor(() -> rows(main).startsWith("2026-12-01 09:00:00 =  | -18.0\n2026-12-01 09:02:00"));
        assertTrue(rows(main).contains("2026-12-01 09:01:00 =  | 0.0 | 3.5\n"));
        // The selection may be told twice; the loading dialog keeps Back from a screen that waits.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        // Back pops the details and returns to the Trip tab with its ended status intact.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, main.findViewById(R.id.tbl_details));
        assertEquals("ended", text(main, R.id.tv_status));
    }

    @Test
    public void detailsWithoutReadingsHideTheirButtons() throws Exception {
        // A range for which the server sends no readings leaves only the header row.
        Screens.saveEndedTrip("2025-01-01 08:00:00", "2025-01-01 09:00:00");
        MainContainerActivity main = Screens.login(Screens.CODE);
        Screens.openDetails(main);
        assertEquals("", rows(main));
        // Without readings, none of the print or email buttons is shown.
        assertFalse(shown(main, R.id.btn_print_customer) || shown(main, R.id.btn_print_driver)
                || shown(main, R.id.btn_send_emails));
    }

    @Test
    public void anApiKeyThatTheServerRefusesLogsOut() throws Exception {
        // A stored key the server rejects, with an ended trip stored so that print makes a
        // request.
        Settings settings = new Settings();
        settings.setImei(Screens.CODE);
        settings.setApiKey("revoked");
        new SavePrefs<Settings>(RuntimeEnvironment.getApplication(), Settings.class).save(settings);
        Screens.saveEndedTrip("2026-12-01 08:00:00", "2026-12-01 09:00:00");
        Activity main = AppHost.launch();
        click(main, R.id.btn_print);
        AlertDialog denied = Screens.alert();
        assertEquals(main.getString(R.string.access_denied_logout), message(denied));
        // The neutral button acknowledges the alert; the app logs out, opens login and drops the
        // stored Settings.
        Screens.press(denied, AlertDialog.BUTTON_NEUTRAL);
        assertTrue(Screens.next(main) instanceof UserActivity);
        assertEquals(null, new SavePrefs<Settings>(main, Settings.class).load());
    }

    @Test
    public void printsASlipOnAPairedPrinterAndKeepsTheTripInHistory() throws Exception {
        // Granted so that the app may list bonded devices and connect to them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(PRINTER);
        shadowOf(printer).setName("Slip Printer");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // Bluetooth is off, so printing first asks to enable it.
        shadowOf(adapter).setEnabled(false);
        Screens.saveEndedTrip("2026-12-01 08:00:00", "2026-12-01 08:30:00");
        MainContainerActivity main = Screens.login(Screens.CODE);
        Screens.openDetails(main);
        assertTrue(rows(main).startsWith("2026-12-01 08:00:00 = 4.5\n2026-12-01 08:01:00 = 4.7\n"));

        click(main, R.id.btn_print_customer);
        // Without a customer name nothing prints; the test sees a toast and no started screen.
        assertEquals("Missing customer name", ShadowToast.getTextOfLatestToast());
        Screens.type(main, R.id.et_name, "Cold Foods Ltd");
        click(main, R.id.btn_print_customer);
        // The enable request is answered by hand: the shadow adapter is switched on and a
        // RESULT_OK is delivered.
        Intent enable = shadowOf(main).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(adapter).setEnabled(true);
        shadowOf(main).receiveResult(enable, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        // With Bluetooth on, the app opens the device list.
        Activity devices = AppHost.follow(main);
        ListView list = devices.findViewById(R.id.lv);
        assertEquals("Slip Printer\n" + PRINTER, list.getAdapter().getItem(0));
        // Tapping the only row returns the address and stores it in App.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(devices).getResultCode());
        Intent chosen = shadowOf(devices).getResultIntent();
        assertEquals(PRINTER, chosen.getStringExtra("DeviceAddress"));
        assertEquals(PRINTER, App.getDeviceAddress());
        // The result is fed back by hand; the app then connects and shows printer_connected.
        shadowOf(main).receiveResult(devices.getIntent(), Activity.RESULT_OK, chosen);
        waitFor(() -> main.getString(R.string.printer_connected).equals(ShadowToast.getTextOfLatestToast()));

        // Now that the printer is connected, this click prints the customer slip and files the
        // trip in history.
        click(main, R.id.btn_print_customer);
        SavePrefs<TripHistory> history = new SavePrefs<TripHistory>(main, TripHistory.class);
        waitFor(() -> history.load() != null);
        // The socket the shadow device hands out for this UUID; its sink holds the bytes the app
        // wrote.
        InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
        // Reads what has been written so far and decodes it as UTF-8.
        String slip = new String(sink.readNBytes(sink.available()), StandardCharsets.UTF_8);
        // The slip carries the device's name and plate, the customer, the printer address, each
        // reading and a customer signature line.
        assertTrue(slip, slip.contains("\nName: Truck One\nPlat Number: ABC 1234\n"));
        assertTrue(slip, slip.contains("Customer Name: Cold Foods Ltd\nPrinter: " + PRINTER));
        assertTrue(slip, slip.contains("2026-12-01 08:00:00          4.5\n2026-12-01 08:01:00          4.7\n"));
        assertTrue(slip, slip.contains("Customer signature"));
        // The history entry takes the typed customer name and the stored trip's end date.
        assertEquals("Cold Foods Ltd", history.load().getList().get(0).getCustomerName());
        assertEquals("2026-12-01 08:30:00", history.load().getList().get(0).getEndDate());

        // The driver slip carries a driver signature line instead.
        click(main, R.id.btn_print_driver);
        waitFor(() -> readable(sink) > 0);
        assertTrue(new String(sink.readNBytes(sink.available()), StandardCharsets.UTF_8).contains("Driver signature"));
        // A short pause lets any background save finish before the test checks that printing again
        // kept a single history entry.
        Thread.sleep(200);
        assertEquals(1, history.load().getList().size());

        // A relaunch reads the history from storage; the History tab is selected by its label.
        MainContainerActivity again = (MainContainerActivity) AppHost.launch();
        ((TabHost) again.findViewById(android.R.id.tabhost)).setCurrentTabByTag(again.getString(R.string.history));
        shadowOf(Looper.getMainLooper()).idle();
        ListView trips = ((ListFragment) again.getSupportFragmentManager()
                .findFragmentByTag(again.getString(R.string.history))).getListView();
        assertEquals(1, trips.getAdapter().getCount());
        View row = trips.getAdapter().getView(0, null, trips);
        assertEquals("Cold Foods Ltd", ((TextView) row.findViewById(R.id.tv_customer)).getText());
        assertEquals("2026-12-01 08:00:00", ((TextView) row.findViewById(R.id.tv_start_date)).getText());
        // Opening an entry shows its details read-only: there is no period choice and the customer
        // name is locked, but print and email stay available.
        trips.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(again, R.id.sp_period) || shown(again, R.id.lbl_period));
        assertEquals("Cold Foods Ltd", text(again, R.id.et_name));
        assertFalse(again.findViewById(R.id.et_name).isEnabled());
        assertTrue(rows(again).startsWith("2026-12-01 08:00:00 = 4.5\n"));
        assertTrue(shown(again, R.id.btn_print_customer) && shown(again, R.id.btn_send_emails));
    }

    /**
     * Wraps available() so that its checked IOException fits inside a waitFor condition.
     */
    private static int readable(InputStream in) {
        try {
            return in.available();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
