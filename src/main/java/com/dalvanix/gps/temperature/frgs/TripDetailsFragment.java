/*
 * Shows a trip's temperature readings as a table with one row per date and one value per sensor,
 * and prints them as a receipt on a Bluetooth printer. Readings come from App.getSensorTrip() at
 * init. When the fragment was opened from TripFragment, requestDegrees fetches them again each
 * time the period spinner changes, successResponse takes in the new data, and loadTableData
 * rebuilds both degreesMap and the table. Printing takes two presses. The first press, with no
 * socket, enables Bluetooth or opens DeviceListActivity; onActivityResult then connects on a
 * background thread through run. A later press writes the receipt on another thread. After the
 * first print from a live trip, saveToLocalStorage appends the trip to the history.
 */
package com.dalvanix.gps.temperature.frgs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dalvanix.beans.SensorTrip;
import com.dalvanix.beans.SensorTripData;
import com.dalvanix.beans.Trip;
import com.dalvanix.beans.TripHistory;
import com.dalvanix.gps.temperature.App;
import com.dalvanix.gps.temperature.DeviceListActivity;
import com.dalvanix.gps.temperature.R;
import com.dalvanix.services.Paramters;
import com.dalvanix.services.SavePrefs;
import com.dalvanix.services.request.SensorsRequest;
import com.dalvanix.services.response.ResponsePacket;
import com.dalvanix.services.response.SensorsResponse;
import com.dalvanix.utils.ApplicationDialogs;
import com.dalvanix.utils.Logger;
import com.dalvanix.utils.Utils;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.UUID;

public class TripDetailsFragment extends BaseFragment implements Runnable {

	private Button customerBtn, driverBtn, sendEmailsBtn;
	private Spinner minSpinner;
	private TableLayout dataTable;
	private EditText customerNameEditText;
	/**
	 * Trip whose start and end dates bound the sensor request and are copied into the history
	 * entry.
	 */
	private Trip trip;
	/**
	 * Current readings, one sensor per array entry; replaced on each successful degrees response
	 * and read by the print thread.
	 */
	private SensorTrip sensorTrip;
	/**
	 * Only one of these two is set, by whichever constructor was used; it decides whether the
	 * period spinner is active and whether prints are saved to history.
	 */
	private TripFragment tripFragment;
	private TripHistoryFragment tripHistoryFragment;

	// Bluetooth
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Connected printer socket. Null means not connected, which makes the next print start device
	 * selection instead of printing. It is set by run on the connect thread and cleared by
	 * closeSocket.
	 */
	private BluetoothSocket bluetoothSocket;
	private BluetoothDevice bluetoothDevice;
	/**
	 * Request codes matched in onActivityResult to tell device selection apart from the
	 * enable-Bluetooth prompt.
	 */
	private final int REQUEST_CONNECT_DEVICE = 1;
	private final int REQUEST_ENABLE_BT = 2;
	private ProgressDialog bluetoothConnectProgressDialog;
	/**
	 * Service UUID passed to createRfcommSocketToServiceRecord in run.
	 */
	private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Readings keyed by date string in the order first seen, holding one value per sensor index;
	 * built by loadTableData and reused by xSensorFormat when printing.
	 */
	private LinkedHashMap<String, ArrayList<Double>> degreesMap;

	/**
	 * Set once the trip has been added to history, so later prints from this fragment do not add
	 * it again.
	 */
	private boolean isAddedToHistory = false;

	public TripDetailsFragment(TripFragment tripFragment) {
		super(R.layout.frg_trip_details, R.string.trip_details, R.drawable.back);
		this.tripFragment = tripFragment;
	}
	
	public TripDetailsFragment(TripHistoryFragment tripHistoryFragment) {
		super(R.layout.frg_trip_details, R.string.trip_details, R.drawable.back);
		this.tripHistoryFragment = tripHistoryFragment;
	}

	@Override
	public void onDestroyView() {
		// Calls onResume on whichever parent fragment opened this one, so that fragment refreshes
		// its state from App when this view goes away.
		super.onDestroyView();
		if (tripFragment != null)
			tripFragment.onResume();
		if (tripHistoryFragment != null)
			tripHistoryFragment.onResume();
	}

	@Override
	public void init() {
		customerNameEditText = (EditText) findViewById(R.id.et_name);
		customerBtn = (Button) findViewById(R.id.btn_print_customer);
		driverBtn = (Button) findViewById(R.id.btn_print_driver);
		sendEmailsBtn = (Button) findViewById(R.id.btn_send_emails);
		dataTable = (TableLayout) findViewById(R.id.tbl_details);
		minSpinner = (Spinner) findViewById(R.id.sp_period);
		// Only a live trip can query again by period; a history entry keeps its stored readings,
		// so the selector and its label are hidden.
		if (tripFragment != null)
			minSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					requestDegrees();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		else {
			minSpinner.setVisibility(View.GONE);
			findViewById(R.id.lbl_period).setVisibility(View.GONE);
		}

		addButtonClickListener(R.id.btn_print_customer);
		addButtonClickListener(R.id.btn_print_driver);
		addButtonClickListener(R.id.btn_send_emails);
		// Data from App are shown at once; a later spinner selection replaces them with a server
		// response.
		trip = App.getTrip();
		sensorTrip = App.getSensorTrip();
		loadTableData();
	}

	private void changeButtons() {
		// The buttons appear only when the first sensor has at least one reading; a missing or
		// empty sensor list hides them as well.
		if (sensorTrip != null && sensorTrip.getSensors() != null && sensorTrip.getSensors().length != 0) {
			if (sensorTrip.getSensors()[0].getDegrees().length == 0) {
				customerBtn.setVisibility(View.GONE);
				driverBtn.setVisibility(View.GONE);
				sendEmailsBtn.setVisibility(View.GONE);
			} else {
				customerBtn.setVisibility(View.VISIBLE);
				driverBtn.setVisibility(View.VISIBLE);
				sendEmailsBtn.setVisibility(View.VISIBLE);
			}
		} else {
			customerBtn.setVisibility(View.GONE);
			driverBtn.setVisibility(View.GONE);
			sendEmailsBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void successResponse(Object object, String tag) {
		super.successResponse(object, tag);
		// Only a success message on the degrees tag replaces sensorTrip; any other message on that
		// tag shows an alert and keeps the old data.
		if (!isAccessDenied()) {
			if (object instanceof SensorsResponse) {
				SensorsResponse sensorsResponse = (SensorsResponse) object;
				if (tag.equals(Paramters.TEMPERATURE_GET_DEGREES)) {
					if (sensorsResponse.getMessage().equals(ResponsePacket.MESSAGE_SUCCESS)) {
						sensorTrip = sensorsResponse.getData();
						loadTableData();
					} else
						ApplicationDialogs.infoAlertDialog(getActivity(), getString(R.string.app_name));
				}
			}
		}
	}

	private void loadTableData() {
		if (sensorTrip != null) {
			// Turns the per-sensor readings into per-date rows. When sensor i is the first to
			// report a date, i zeros are added first so each value sits at its sensor's index.
			// Example: sensor 0 has A and B and sensor 1 has B and C, giving A=[a0], B=[b0,b1],
			// C=[0,c1]. A later sensor that lacks a date adds nothing, so some rows are shorter.
			degreesMap = new LinkedHashMap<String, ArrayList<Double>>();
			int length = sensorTrip.getSensors().length;
			for (int i = 0; i < length; i++) {
				SensorTripData[] readings = sensorTrip.getSensors()[i].getDegrees();

				for (SensorTripData sensorTripData : readings) {
					ArrayList<Double> degrees = degreesMap.get(sensorTripData.getDate());
					if (degrees == null) {
						degrees = new ArrayList<Double>();
						for (int j = 0; j < i; j++) {
							degrees.add(Double.valueOf(0));
						}
					}
					degrees.add(Double.valueOf(sensorTripData.getVal()));
					degreesMap.put(sensorTripData.getDate(), degrees);
				}
			}

			// Old rows are cleared before adding a header row and one row per date.
			dataTable.removeAllViews();
			addTableRow(getString(R.string.datetime), getString(R.string.degree));

			for (String date : degreesMap.keySet()) {
				String dataString = "";
				ArrayList<Double> degreesList = degreesMap.get(date);
				for (Double d : degreesList) {
					// With one sensor the cell is just the value; with more, each value gets a " |
					// " prefix, e.g. " | 4.5 | 5.0".
					if (length == 1)
						dataString = String.valueOf(d);
					else
						dataString += " | " + d;
				}
				addTableRow(date, dataString);
			}
			// History entries show their saved customer name read-only.
			if (tripHistoryFragment != null) {
				customerNameEditText.setText(sensorTrip.getCustomerName());
				customerNameEditText.setEnabled(false);
			}
		}
		// Runs even when sensorTrip is null, which hides the buttons.
		changeButtons();
	}

	/**
	 * Adding one row to table
	 * 
	 * @param date
	 *            current date
	 * @param degrees
	 *            current degrees
	 */
	private void addTableRow(String date, String degrees) {
		// Each row is inflated from item_trip and appended to dataTable, so the order of calls is
		// the order of the table.
		View view = View.inflate(getActivity(), R.layout.item_trip, null);
		TextView dateTextView = (TextView) view.findViewById(R.id.tv_datetime);
		TextView degreeTextView = (TextView) view.findViewById(R.id.tv_degree);
		dateTextView.setText(date);
		degreeTextView.setText(degrees);
		dataTable.addView(view);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_print_customer:
			// Customer print and email both need a customer name; driver print does not check it.
			if (Utils.isEmpty(customerNameEditText, true)) {
				ApplicationDialogs.showMissing(getActivity(), R.string.customer_name);
				return;
			}
			// Without readings, a customer print fetches them instead, and the user must press
			// again to print.
			if (sensorTrip != null && sensorTrip.getSensors() != null && sensorTrip.getSensors().length != 0)
				print(v, true);
			else
				requestDegrees();
			break;
		case R.id.btn_print_driver:
			print(v, false);
			break;
		case R.id.btn_send_emails:
			if (Utils.isEmpty(customerNameEditText, true)) {
				ApplicationDialogs.showMissing(getActivity(), R.string.customer_name);
				return;
			}
			// The email fragment receives this fragment; getCustomerNameEditText and getTrip
			// expose the name field and the trip to callers.
			getBaseActivity().showDialogFragment(new TripSendEmailFragment(this));
			break;
		}
	}

	private void requestDegrees() {
		// Builds the request from the saved settings, the trip's start and end dates and the
		// spinner's period; the response arrives in successResponse under the same tag.
		SensorsRequest sensorsRequest = new SensorsRequest();
		sensorsRequest.setImei(App.getSettings().getImei());
		sensorsRequest.setApiKey(App.getSettings().getApiKey());
		sensorsRequest.setDateFrom(trip.getStartDate());
		sensorsRequest.setDateTo(trip.getEndDate());
		sensorsRequest.setMin(getTripMin());
		makeRequest(Paramters.TEMPERATURE_GET_DEGREES, SensorsResponse.class, this, sensorsRequest);
	}

	private void print(View view, final boolean isCustomer) {
		// No socket means not connected: this press only starts enabling Bluetooth or choosing a
		// device, and nothing is printed.
		if (bluetoothSocket == null) {
			closeSocket(bluetoothSocket);
			// A null default adapter means the device has no Bluetooth.
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter == null) {
				ApplicationDialogs.showToast(getActivity(), getString(R.string.bluetooth_have_problem));
			} else {
				if (!bluetoothAdapter.isEnabled()) {
					Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// The outcome returns to onActivityResult as REQUEST_ENABLE_BT, which goes on
					// to device selection.
					startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
				} else {
					// Paired devices are only logged; the choice is made in DeviceListActivity.
					listPairedDevices();
					Intent connectIntent = new Intent(getActivity(), DeviceListActivity.class);
					startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
				}
			}

		} else {
			// Writing runs off the main thread because socket output can block.
			new Thread() {
				@Override
				public void run() {
					try {
						OutputStream stream = bluetoothSocket.getOutputStream();
						String printMessage = "\n       ** Degrees List **\n";
						if (!Utils.isEmpty(sensorTrip.getName(), true))
							printMessage += "\nName: " + sensorTrip.getName();
						if (!Utils.isEmpty(sensorTrip.getPlate(), true))
							printMessage += "\nPlat Number: " + sensorTrip.getPlate();
						printMessage += "\nDate: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
								+ "\n";
						printMessage += "Customer Name: " + customerNameEditText.getText().toString() + "\n";
						printMessage += "Printer: " + App.getDeviceAddress();
						printMessage += "\n--------------------------------\n";
						printMessage += "Date Time          Degree (C)\n";
						// The row layout depends on the sensor count. One sensor prints date and
						// value on one line. Two sensors put the date and the padded values on one
						// line. Three or more put the date on its own line above the values.
						if (sensorTrip.getSensors().length == 1)
							printMessage += oneSensorFormat("          ");
						else if (sensorTrip.getSensors().length == 2)
							printMessage += xSensorFormat(false);
						else
							printMessage += xSensorFormat(true);
						printMessage += "--------------------------------\n";
						// The isCustomer flag picks the signature label, the only difference
						// between the customer and driver copies.
						printMessage += (isCustomer ? "Customer" : "Driver") + " signature: \n\n\n";
						printMessage += "\n\n\n\n\n";
						// getBytes uses the platform default charset. A failed write jumps to the
						// catch, so saveToLocalStorage runs only after a successful write.
						stream.write(printMessage.getBytes());
						saveToLocalStorage();
					} catch (Exception e) {
						Logger.show("Exe: " + e.getMessage());
						ApplicationDialogs.showToast(getActivity(), getString(R.string.connect_printer_first));
					}
				};
			}.start();
		}
	}

	/**
	 * One sensor formatting
	 */
	private String oneSensorFormat(String space) {
		// Reads the first sensor's readings directly instead of degreesMap, so rows keep the
		// server's order and readings with the same date are not merged.
		SensorTripData[] readings = sensorTrip.getSensors()[0].getDegrees();
		String dataString = "";
		for (SensorTripData sensorTripData : readings) {
			dataString += sensorTripData.getDate() + space + sensorTripData.getVal() + "\n";
		}
		return dataString;
	}

	/**
	 * X Sensor formatting
	 */
	private String xSensorFormat(boolean twoLine) {
		// Values are right-aligned in a 30-character field. The padding count comes from
		// dataString's length, which the loop does not change: " | 4.5 | 5.0" is 12 characters and
		// gets 18 spaces, and strings of 30 or more get none.
		String data = "";
		for (String date : degreesMap.keySet()) {
			ArrayList<Double> values = degreesMap.get(date);
			// twoLine puts the date on its own line; otherwise two spaces separate it from the
			// values.
			if (twoLine)
				data += date + "\n";
			else
				data += date + "  ";
			String dataString = "";
			for (Double d : values) {
				dataString += " | " + d;
			}
			for (int i = 0; i < 30 - dataString.length(); i++) {
				data += " ";
			}
			data += dataString + "\n";
		}
		return data;
	}

	private synchronized void saveToLocalStorage() {
		// Prints from a fragment opened by TripHistoryFragment are never saved. Otherwise the
		// typed customer name and the trip dates are copied into sensorTrip, which is appended to
		// App's history list, and the whole history is persisted through SavePrefs.
		if (!isAddedToHistory) {
			if (tripHistoryFragment == null) {
				// Print threads take turns here (synchronized), so the trip is added once.
				isAddedToHistory = true;
				sensorTrip.setCustomerName(customerNameEditText.getText().toString());
				sensorTrip.setStartDate(trip.getStartDate());
				sensorTrip.setEndDate(trip.getEndDate());
				App.getTripHistory().getList().add(sensorTrip);
				SavePrefs<TripHistory> savePrefs = new SavePrefs<TripHistory>(getActivity(), TripHistory.class);
				savePrefs.save(App.getTripHistory());
			}
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Hides the activity's menu items while this screen is shown.
		getBaseActivity().setMenuItemsVisible(false, menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes any printer socket and clears the stored Bluetooth address; errors are only
		// logged.
		try {
			if (bluetoothSocket != null)
				bluetoothSocket.close();
			App.setBluetoothAddress(null);
		} catch (Exception e) {
			Logger.show("Exe: " + e.getMessage());
		}
	}

	public void onBackPressed() {
		try {
			if (bluetoothSocket != null)
				bluetoothSocket.close();
		} catch (Exception e) {
			Logger.show("Exe: " + e.getMessage());
		}
		// After closing the socket, finishes the host activity with RESULT_CANCELED.
		getActivity().setResult(Activity.RESULT_CANCELED);
		getActivity().finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			if (resultCode == Activity.RESULT_OK) {
				// The returned DeviceAddress extra is only logged; the connection uses
				// App.getDeviceAddress().
				Logger.show("Coming incoming address " + (data.getExtras().getString("DeviceAddress")));
				bluetoothDevice = bluetoothAdapter.getRemoteDevice(App.getDeviceAddress());
				// This indeterminate, non-cancelable dialog stays up until mHandler or closeSocket
				// dismisses it.
				bluetoothConnectProgressDialog = ProgressDialog.show(getActivity(),
						getString(R.string.connecting_printer), bluetoothDevice.getName() + " [" + bluetoothDevice.getAddress() + "]", true, false);
				// Connecting blocks, so run does it on a new thread.
				Thread connectThread = new Thread(this);
				connectThread.start();
			}
			break;

		case REQUEST_ENABLE_BT:
			if (resultCode == Activity.RESULT_OK) {
				// Bluetooth was just enabled, so this continues with device selection as print
				// would.
				listPairedDevices();
				Intent connectIntent = new Intent(getActivity(), DeviceListActivity.class);
				startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
			} else {
				ApplicationDialogs.showToast(getActivity(), getString(R.string.cannot_request_open_bluetooth));
			}
			break;
		}
	}

	private void listPairedDevices() {
		// Only logs the bonded devices.
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				Logger.show("PairedDevices: " + device.getName() + "  " + device.getAddress());
			}
		}
	}

	@Override
	public void run() {
		try {
			// Discovery is cancelled before connect because an ongoing discovery slows
			// connections. On success, mHandler handles the dialog and toast. On failure an alert
			// is shown and closeSocket clears the socket, so the next print starts device
			// selection again.
			bluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(applicationUUID);
			bluetoothAdapter.cancelDiscovery();
			bluetoothSocket.connect();
			mHandler.sendEmptyMessage(0);
		} catch (IOException eConnectException) {
			ApplicationDialogs.alertDialog(getActivity(), getString(R.string.cannot_connect_to_printer), "", getString(R.string.ok), false);
			closeSocket(bluetoothSocket);
			return;
		}
	}

	private void closeSocket(BluetoothSocket nOpenSocket) {
		// Dismisses the connect dialog and sets bluetoothSocket to null whichever socket was
		// passed. If close throws, both steps are skipped and the error is only logged.
		try {
			if (nOpenSocket != null)
				nOpenSocket.close();
			ApplicationDialogs.dismissLoadingDialog(bluetoothConnectProgressDialog);
			bluetoothSocket = null;
			Logger.show("SocketClosed");
		} catch (IOException ex) {
			Logger.show("CouldNotCloseSocket");
		}
	}

	/**
	 * Bound to the looper of the thread that creates the fragment; run sends it message 0 after
	 * connecting, so the dialog and toast are handled there rather than on the connect thread.
	 */
	private Handler mHandler = new Handler() {
		// the handler receives this message when successfully connected
		@Override
		public void handleMessage(Message msg) {
			ApplicationDialogs.dismissLoadingDialog(bluetoothConnectProgressDialog);
			ApplicationDialogs.showToast(getActivity(), getString(R.string.printer_connected));
		};
	};

	public int getTripMin() {
		// Maps the spinner position to the period sent as min: positions 1 to 4 give 2 to 5,
		// positions 5 to 11 give 10, 15, 20, 30, 40, 50 and 60, and position 0 or any other gives
		// 1. Example: position 6 sends 15.
		switch (minSpinner.getSelectedItemPosition()) {
		case 1:
			return 2;
		case 2:
			return 3;
		case 3:
			return 4;
		case 4:
			return 5;
		case 5:
			return 10;
		case 6:
			return 15;
		case 7:
			return 20;
		case 8:
			return 30;
		case 9:
			return 40;
		case 10:
			return 50;
		case 11:
			return 60;
		default:
			return 1;
		}
	}

	public EditText getCustomerNameEditText() {
		return customerNameEditText;
	}

	public Trip getTrip() {
		return trip;
	}
}
