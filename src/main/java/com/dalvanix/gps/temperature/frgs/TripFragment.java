/*
 * Moves a trip through start, pause, resume and end with two buttons, and opens
 * TripDetailsFragment to print an ended or paused trip. The trip and its status live in App.
 * onResume reloads them, and changeStatus applies each transition, stamps dates, updates the views
 * and saves the trip with SavePrefs. changeStatus uses the views bound in init, so init must run
 * first.
 */
package com.dalvanix.gps.temperature.frgs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvanix.beans.Trip;
import com.dalvanix.gps.temperature.App;
import com.dalvanix.gps.temperature.R;
import com.dalvanix.services.SavePrefs;
import com.dalvanix.utils.Utils;

public class TripFragment extends BaseFragment {

	private TextView statusTextView, endTextView;
	private EditText startDateEditText, endDateEditText;
	private Button startBtn, endBtn, printBtn;
	/**
	 * Status codes used here: 0 not started, 1 started, 2 ended, 3 paused, 4 resumed.
	 */
	private Trip trip;

	public TripFragment() {
		super(R.layout.frg_trip, R.string.trip, R.drawable.lancher);
	}

	@Override
	public void onResume() {
		super.onResume();
		trip = App.getTrip();
		// With no stored trip, status 0 creates a fresh Trip and shows the not-started layout.
		if (trip != null)
			changeStatus(trip.getStatus(), true);
		else
			changeStatus(0, false);
	}

	/**
	 * isResume true redraws a stored status without stamping its dates again. False marks a user
	 * transition, which stamps the current date: the start date for 1, the end date for 2 and 3,
	 * and no date for 4.
	 */
	private void changeStatus(int status, boolean isResume) {
		try {
			if (trip == null)
				trip = new Trip();
			trip.setStatus(status);
			switch (status) {
			// Started: only pause and end are offered, and the start button now reads end.
			case 1:
				if (!isResume)
					trip.setStartDate(Utils.getMySQLDate());
				startDateEditText.setText(trip.getStartDate());
				statusTextView.setText(R.string.started);
				endBtn.setVisibility(View.VISIBLE);
				endTextView.setVisibility(View.GONE);
				endDateEditText.setVisibility(View.GONE);
				printBtn.setVisibility(View.GONE);
				endBtn.setText(R.string.pause);
				startBtn.setText(R.string.end);
				startBtn.setBackgroundColor(getResources().getColor(R.color.red));
				break;
			// Ended: print appears, and the start button starts a new trip.
			case 2:
				if (!isResume)
					trip.setEndDate(Utils.getMySQLDate());
				startDateEditText.setText(trip.getStartDate());
				endDateEditText.setText(trip.getEndDate());
				statusTextView.setText(R.string.ended);
				endTextView.setText(R.string.end_date);
				endBtn.setVisibility(View.GONE);
				endTextView.setVisibility(View.VISIBLE);
				endDateEditText.setVisibility(View.VISIBLE);
				printBtn.setVisibility(View.VISIBLE);
				startBtn.setText(R.string.start);
				startBtn.setBackgroundColor(getResources().getColor(R.color.green));
				break;
			// Paused: the pause time is stored as the end date, and print is available.
			case 3:
				endBtn.setText(R.string.resume);
				printBtn.setVisibility(View.VISIBLE);
				if (!isResume)
					trip.setEndDate(Utils.getMySQLDate());
				startDateEditText.setText(trip.getStartDate());
				endDateEditText.setText(trip.getEndDate());
				endTextView.setVisibility(View.VISIBLE);
				endDateEditText.setVisibility(View.VISIBLE);
				statusTextView.setText(R.string.paused);
				endTextView.setText(R.string.pause_date);
				endBtn.setVisibility(View.VISIBLE);
				startBtn.setText(R.string.end);
				startBtn.setBackgroundColor(getResources().getColor(R.color.red));
				break;
			// Resumed: dates are left as they are, so the pause time stays in the end date.
			case 4:
				startDateEditText.setText(trip.getStartDate());
				endBtn.setText(R.string.pause);
				printBtn.setVisibility(View.GONE);
				endTextView.setVisibility(View.GONE);
				endDateEditText.setVisibility(View.GONE);
				statusTextView.setText(R.string.resumed);
				endBtn.setVisibility(View.VISIBLE);
				startBtn.setText(R.string.end);
				startBtn.setBackgroundColor(getResources().getColor(R.color.red));
				break;
			// Any other status shows the not-started layout but is still stored as given.
			default:
				startDateEditText.setText(R.string.not_started);
				printBtn.setVisibility(View.GONE);
				endTextView.setVisibility(View.GONE);
				endDateEditText.setVisibility(View.GONE);
				endBtn.setVisibility(View.GONE);
				startBtn.setBackgroundColor(getResources().getColor(R.color.green));
				break;
			}
			// An exception in the switch is printed and skips this store and save.
			App.setTrip(trip);
			SavePrefs<Trip> savePrefs = new SavePrefs<Trip>(getActivity(), Trip.class);
			savePrefs.save(trip);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void init() {
		addButtonClickListener(R.id.btn_start);
		addButtonClickListener(R.id.btn_end);
		addButtonClickListener(R.id.btn_print);
		startDateEditText = (EditText) findViewById(R.id.et_start);
		endDateEditText = (EditText) findViewById(R.id.et_end);
		startBtn = (Button) findViewById(R.id.btn_start);
		endBtn = (Button) findViewById(R.id.btn_end);
		statusTextView = (TextView) findViewById(R.id.tv_status);
		endTextView = (TextView) findViewById(R.id.tv_end);
		printBtn = (Button) findViewById(R.id.btn_print);
	}

	public void startButtonAction(View v) {
		// From not started or ended, a press starts the trip; from started, paused or resumed, it
		// ends the trip.
		if (trip.getStatus() == 0 || trip.getStatus() == 2)
			changeStatus(1, false);
		else
			changeStatus(2, false);
	}

	public void endButtonAction(View v) {
		// Paused resumes the trip, and any other status pauses it; the button is hidden at 0 and
		// 2.
		if (trip.getStatus() == 3)
			changeStatus(4, false);
		else
			changeStatus(3, false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_start:
			startButtonAction(v);
			break;
		case R.id.btn_end:
			endButtonAction(v);
			break;
		case R.id.btn_print:
			// The details screen calls this fragment's onResume when its view is destroyed, which
			// refreshes this screen.
			getBaseActivity().changeFragment(new TripDetailsFragment(this));
			break;
		}
	}

}
