/*
 * Fills a list with each bonded Bluetooth device as its name over its address and, on a tap,
 * stores that address in App and returns it with RESULT_OK; leaving without a tap reports
 * RESULT_CANCELED.
 */
package com.dalvanix.gps.temperature;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvanix.utils.TypefaceUtility;

import java.util.ArrayList;

/**
 * Lists the paired Bluetooth devices; the chosen one's address is kept in App and returned as
 * the extra "DeviceAddress".
 */
public class DeviceListActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Filled in the same loop and order as the adapter's rows, so a tapped position indexes the
	 * matching address.
	 */
	private final ArrayList<String> addresses = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_device_list);
		// Set before anything else so that Back, or any exit without a tap, reports a cancel to
		// the caller.
		setResult(RESULT_CANCELED);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
			addresses.add(device.getAddress());
			adapter.add(device.getName() + "\n" + device.getAddress());
		}
		ListView listView = (ListView) findViewById(R.id.lv);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		TypefaceUtility.changeFont(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String address = addresses.get(position);
		// Stored in App as well as returned, so the address stays available after this screen
		// finishes.
		App.setBluetoothAddress(address);
		setResult(RESULT_OK, new Intent().putExtra("DeviceAddress", address));
		finish();
	}
}
