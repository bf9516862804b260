/*
 * Shows two lists that share one row format: paired devices, filled once in onCreate, and devices
 * found by discovery, added by a broadcast receiver as they are reported. Both lists share one
 * click listener, which takes the address back out of the row text and returns it to the caller.
 * The receiver is registered in onCreate and unregistered in onDestroy, and discovery is cancelled
 * both on a tap and on destroy.
 */
package com.valrelio.jz.hz.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valrelio.jt.hzmp3en.R;

/**
 * Lists the paired devices and, through discovery, the others, one "name\naddress" row each. A
 * tapped row ends discovery and returns its address under EXTRA_DEVICE_ADDRESS with RESULT_OK.
 */
public class DeviceListActivity extends Activity
{
	/**
	 * Key under which callers read the picked address from the result intent.
	 */
	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter mBtAdapter;
	private ArrayAdapter<String> mNewDevices;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		// Each row is the device name, a newline and the address, the format that the click
		// listener takes apart.
		ArrayAdapter<String> pairedDevices = new ArrayAdapter<String>(this, R.layout.device_name);
		mNewDevices = new ArrayAdapter<String>(this, R.layout.device_name);
		ListView pairedList = (ListView) findViewById(R.id.paired_list);
		pairedList.setAdapter(pairedDevices);
		pairedList.setOnItemClickListener(mDeviceClickListener);
		ListView newList = (ListView) findViewById(R.id.new_paired);
		newList.setAdapter(mNewDevices);
		newList.setOnItemClickListener(mDeviceClickListener);

		for (BluetoothDevice device : mBtAdapter.getBondedDevices())
		{
			pairedDevices.add(device.getName() + "\n" + device.getAddress());
		}
		// With no bonded devices the list stays empty and only its title changes.
		if (pairedDevices.isEmpty())
		{
			((TextView) findViewById(R.id.title_paired_list)).setText("No paired devices");
		}

		// One receiver serves both actions and tells them apart by the intent's action.
		registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		((TextView) findViewById(R.id.title_paired_anther)).setText("Searching for other devices...");
		mBtAdapter.startDiscovery();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops the search so that it does not go on after the screen is gone.
		mBtAdapter.cancelDiscovery();
		unregisterReceiver(mReceiver);
	}

	private final AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Discovery slows down the connection that follows.
			mBtAdapter.cancelDiscovery();
			// The MAC address is the last 17 characters of the row.
			String row = (String) parent.getItemAtPosition(position);
			Intent intent = new Intent();
			// A row such as "Box\n00:11:22:33:44:55" has 22 characters, and substring(5) leaves
			// the address; a row needs at least 17 characters.
			intent.putExtra(EXTRA_DEVICE_ADDRESS, row.substring(row.length() - 17));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};

	private final BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The only other registered action is ACTION_DISCOVERY_FINISHED, so the else branch
			// runs once the search ends.
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction()))
			{
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// A device without a name gives the row "null" followed by its address, since
				// string concatenation turns null into "null".
				String row = device.getName() + "\n" + device.getAddress();
				// Paired devices are listed already, and a device can be found more than once.
				if (device.getBondState() != BluetoothDevice.BOND_BONDED && mNewDevices.getPosition(row) < 0)
				{
					// getPosition compares rows with equals, so a device found again with the same
					// name and address is added only once.
					mNewDevices.add(row);
				}
			} else
			{
				((TextView) findViewById(R.id.title_paired_anther)).setText(mNewDevices.isEmpty()
						? "No other devices found" : "Other devices");
			}
		}
	};
}
