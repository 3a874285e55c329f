/*
 * Dialog that collects email addresses and a choice of PDF and/or xlx report, then asks the server
 * to send the trip report to them. Addresses are typed into the text field and added to the
 * adapter's list one at a time with the add button. The send button first checks that the list is
 * not empty and that at least one format is ticked. It then builds the request from the app
 * settings and from the owning details fragment's trip dates, minutes value and customer name. The
 * reply closes the dialog on success or shows a failure alert.
 */
package com.dalvanix.gps.temperature.frgs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvanix.adapters.TripSendEmailsAdapter;
import com.dalvanix.gps.temperature.App;
import com.dalvanix.gps.temperature.R;
import com.dalvanix.services.Paramters;
import com.dalvanix.services.request.SendTripEmailsRequest;
import com.dalvanix.services.response.ResponsePacket;
import com.dalvanix.utils.ApplicationDialogs;
import com.dalvanix.utils.Utils;

import java.util.ArrayList;

public class TripSendEmailFragment extends BaseDialogFragment {

    /**
     * Read only when send is pressed, so the request takes that fragment's trip, minutes and
     * customer name as they are at that moment.
     */
    private final TripDetailsFragment tripDetailsFragment;
    private TripSendEmailsAdapter adapter;
    private ListView listView;
    private EditText emailEditText;
    private CheckBox pdfCheckBox, xlxCheckBox;

    public TripSendEmailFragment(TripDetailsFragment tripDetailsFragment) {
        super(R.layout.frg_trip_send_emails, R.string.send_report_emails, 0);
        this.tripDetailsFragment = tripDetailsFragment;
    }

    @Override
    public void init() {
        listView = (ListView) findViewById(R.id.lv);
        emailEditText = (EditText) findViewById(R.id.et_email);
        pdfCheckBox = (CheckBox) findViewById(R.id.cb_pdf);
        xlxCheckBox = (CheckBox) findViewById(R.id.cb_xlx);
        adapter = new TripSendEmailsAdapter(getActivity());
        addButtonClickListener(R.id.btn_send_emails);
        addButtonClickListener(R.id.btn_cancel);
        addButtonClickListener(R.id.btn_add);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, and the switch then handles the three
        // buttons registered in init.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_add:
                addButtonAction(v);
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_send_emails:
                submitActionButton(v);
                break;
        }
    }

    private void addButtonAction(View v) {
        // An empty field shows a missing-input dialog and adds nothing.
        if (Utils.isEmpty(emailEditText, true)) {
            ApplicationDialogs.showMissing(getActivity(),
                    R.string.at_least_email);
            return;
        }
        // False when the email is already in the list.
        boolean result = adapter.addItem(emailEditText.getText().toString()
                .trim());
        if (result == false) {
            ApplicationDialogs.showToast(getActivity(), R.string.email_exists);
        } else {
            // The field is cleared only after a successful add, so a duplicate address stays
            // visible for editing.
            emailEditText.setText("");
        }
    }

    private void submitActionButton(View v) {
        // Two checks can stop the request early. For example, one address with both boxes clear
        // shows the pdf_xlx_least_one toast and sends nothing.
        ArrayList<String> emails = adapter.getList();
        if (emails.isEmpty()) {
            ApplicationDialogs.showToast(getActivity(), R.string.at_least_email);
            return;
        }
        if (pdfCheckBox.isChecked() == false
                && xlxCheckBox.isChecked() == false) {
            ApplicationDialogs.showToast(getActivity(),
                    R.string.pdf_xlx_least_one);
            return;
        }
        SendTripEmailsRequest request = new SendTripEmailsRequest();
        request.setImei(App.getSettings().getImei());
        request.setApiKey(App.getSettings().getApiKey());
        request.setDateFrom(tripDetailsFragment.getTrip().getStartDate());
        request.setDateTo(tripDetailsFragment.getTrip().getEndDate());
        request.setMin(tripDetailsFragment.getTripMin());
        request.setEmails(emails);
        request.setPdf(pdfCheckBox.isChecked());
        request.setXlx(xlxCheckBox.isChecked());
        // The send time is the device's current time as formatted by Utils.getMySQLDate.
        request.setSendTime(Utils.getMySQLDate());
        request.setCustomerName(tripDetailsFragment.getCustomerNameEditText()
                .getText().toString());
        // This fragment is the listener, so the reply comes back to successResponse under the same
        // api name.
        makeRequest(Paramters.TEMPERATURE_SEND_DEGREES, ResponsePacket.class,
                this, request);
    }

    @Override
    public void successResponse(Object result, String apiName) {
        super.successResponse(result, apiName);
        // After the base handling, the method stops if access was denied, if the result is not a
        // ResponsePacket, or if the reply is for another api.
        if (isAccessDenied() == true) {
            return;
        }
        if (!(result instanceof ResponsePacket)) {
            return;
        }
        ResponsePacket responsePacket = (ResponsePacket) result;
        if (apiName.equals(Paramters.TEMPERATURE_SEND_DEGREES)) {
            // Any message other than MESSAGE_SUCCESS counts as failure and leaves the dialog open
            // so the user can try again.
            if (responsePacket.getMessage().equals(ResponsePacket.MESSAGE_SUCCESS)) {
                dismiss();
                ApplicationDialogs.infoAlertDialog(getActivity(),
                        getString(R.string.send_email_success));
            } else {
                ApplicationDialogs.infoAlertDialog(getActivity(),
                        getString(R.string.send_email_fail));
            }
        }
    }
}
