/*
 * Robolectric tests for the email dialog reached from a trip's live details: one full send, then
 * each way the dialog refuses. The helper openDetails stores an ended trip, logs in, waits for the
 * readings and types the customer name. The dialog is the fragment tagged "dialog", and view()
 * reaches into its own layout. AppHost.outbox() is a file whose last line is read as the last
 * request body the app sent.
 */
package com.dalvanix.gps.temperature;

import static com.dalvanix.gps.temperature.Screens.click;
import static com.dalvanix.gps.temperature.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;


import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SendEmailTest {

    /**
     * Set by openDetails, which each test must call first.
     */
    private MainContainerActivity main;

    /** Logs in, opens the live details of a trip with readings, and types the customer's name. */
    private void openDetails(String customer) throws Exception {
        // The stored trip's start and end bound the readings that the report covers.
        Screens.saveEndedTrip("2026-12-01 08:00:00", "2026-12-01 08:03:00");
        main = Screens.login(Screens.CODE);
        Screens.openDetails(main);
        Screens.type(main, R.id.et_name, customer);
    }

    private DialogFragment dialog() {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private View view(int id) {
        return dialog().getView().findViewById(id);
    }

    private void press(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void add(String email) {
        ((EditText) view(R.id.et_email)).setText(email);
        press(R.id.btn_add);
    }

    @Test
    public void sendsTheReportToTheListedAddresses() throws Exception {
        openDetails("Cold Foods Ltd");
        click(main, R.id.btn_send_emails);
        add("a@example.com");
        add("b@example.com");
        // Adding an address clears the input, ready for the next one.
        assertEquals("", ((EditText) view(R.id.et_email)).getText().toString());
        // Only PDF is ticked, so the request must carry pdf true and xlx false.
        press(R.id.cb_pdf);
        press(R.id.btn_send_emails);
        // On success the dialog closes itself before the success alert is shown.
        waitFor(() -> dialog() == null);
        assertEquals(main.getString(R.string.send_email_success), Screens.message(Screens.alert()));

        List<String> outbox = Files.readAllLines(AppHost.outbox().toPath());
        String report = outbox.get(outbox.size() - 1);
        assertTrue(report, report.contains("\"emails\":[\"a@example.com\",\"b@example.com\"],\"pdf\":true,\"xlx\":false,"
                + "\"customerName\":\"Cold Foods Ltd\""));
        // The reading at the trip's end time is included and later ones are left out, so the range
        // is closed at its end.
        assertTrue(report, report.contains("{\"date\":\"2026-12-01 08:03:00\",\"val\":5.3}"));
        assertTrue(report, !report.contains("08:04:00"));
    }

    @Test
    public void theDialogRefusesWhatItCannotSend() throws Exception {
        // With no customer name the dialog never opens; only a toast explains why.
        openDetails("");
        click(main, R.id.btn_send_emails);
        assertEquals("Missing customer name", ShadowToast.getTextOfLatestToast());
        assertNull(dialog());

        Screens.type(main, R.id.et_name, "Cold Foods Ltd");
        click(main, R.id.btn_send_emails);
        // Sending with an empty address list is refused before any format check.
        press(R.id.btn_send_emails);
        assertEquals(main.getString(R.string.at_least_email), ShadowToast.getTextOfLatestToast());
        // An empty address is refused; a repeated one is also refused and left in the field for
        // editing.
        add("");
        assertEquals("Missing at least one email", ShadowToast.getTextOfLatestToast());
        add("a@example.com");
        add("b@example.com");
        add("a@example.com");
        assertEquals(main.getString(R.string.email_exists), ShadowToast.getTextOfLatestToast());
        assertEquals("a@example.com", ((EditText) view(R.id.et_email)).getText().toString());
        ListView list = (ListView) view(R.id.lv);
        // The delete button in the first row's view removes that address from the list the adapter
        // shows.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("b@example.com", list.getAdapter().getItem(0));

        press(R.id.btn_send_emails);
        // With no format ticked, the send is refused.
        assertEquals(main.getString(R.string.pdf_xlx_least_one), ShadowToast.getTextOfLatestToast());

        press(R.id.cb_xlx);
        // Changing App's in-memory key makes the server reject the send, which brings up the
        // access-denied alert.
        App.getSettings().setApiKey("revoked");
        press(R.id.btn_send_emails);
        AlertDialog denied = Screens.alert();
        assertEquals(main.getString(R.string.access_denied_logout), Screens.message(denied));
        // Cancel closes the dialog fragment.
        press(R.id.btn_cancel);
        assertNull(dialog());
    }
}
