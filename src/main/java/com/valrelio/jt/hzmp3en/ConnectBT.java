/*
 * Connects HZStart's two shared Bluetooth chat services to a device named "RG-BT10-23", without
 * showing any layout. onCreate first builds an unstarted search thread, then registers mReceiver
 * for device-found and discovery-finished broadcasts and checks the bonded devices. A bonded match
 * is connected at once; otherwise the thread starts and keeps restarting discovery until mReceiver
 * sees an unbonded match. The volatile flags are shared between that thread and the receiver, and
 * onDestroy clears isSearch and unregisters mReceiver.
 */
package com.valrelio.jt.hzmp3en;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.valrelio.jz.hz.util.BluetoothChatService;

import java.util.Set;

public class ConnectBT extends Activity {
	
	public Thread SearchDevicetd = null;
	public volatile boolean isSearch = true;
	public volatile boolean issearching = false;
	private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	// 连接服务对象实例
	private BluetoothChatService mChatService = HZStart.mChatService;
	private BluetoothChatService mChatService1 = HZStart.mChatService1;
	Set<BluetoothDevice> pairedDevices;
	boolean isconnect = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before connecting(), since connectBlutooth starts this thread.
		SearchDeviceTD();
		connecting();
	}

	@Override
	protected void onDestroy() {
		isSearch = false;
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	
	public void SearchDeviceTD(){
		SearchDevicetd=new Thread(new Runnable() {
	   		public void run() {
	   			// Each pass starts discovery only when none is running; ACTION_DISCOVERY_FINISHED
	   			// clears issearching so the next pass starts another.
	   			while(isSearch){
	   				if(issearching == false){
	   					doDiscovery();
	   				}
	   			}
	   		}
	   	});
	}
	
	public void connecting(){
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		registerReceiver(mReceiver, filter);
		
		// 注册搜索完成广播接收器
		filter = new IntentFilter(
				BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(mReceiver, filter);
		
		pairedDevices = mBluetoothAdapter.getBondedDevices();
		connectBlutooth();
	}
	
	// ------蓝牙连接
	int getRG = 0;

	public void connectBlutooth() {
		getRG = 0;
		if (pairedDevices.size() > 0) {

			for (BluetoothDevice device : pairedDevices) {
				System.out.println(device.getName() + "\n");
				if (device.getName().equals("RG-BT10-23")) {
					// The first service is used unless it is already connected, in which case the
					// second takes this device.
					if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) {
						mChatService.connect(device);
						getRG = 1;
					} else {
						mChatService1.connect(device);
						getRG = 1;
					}
					
				} 
			}
			if (getRG == 0) {
				// A Thread can be started only once, so a second call to connectBlutooth that
				// reaches here would throw IllegalThreadStateException.
				SearchDevicetd.start();
			}
		} else {
			SearchDevicetd.start();
		}
	}

	public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 当 找到设备并得到其信息
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					String name = device.getName();
					// getName() can be null for a found device, hence the null check before
					// comparing.
					if (name != null && name.equals("RG-BT10-23")) {
						if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) {
							mChatService.connect(device);
						} else {
							mChatService1.connect(device);
						}
						// Ends the search loop after its current pass.
						isSearch = false;
					} 
				}
				// 当 搜索完成
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {// 当搜索完成
				issearching = false;
			
					isconnect = true;
					
				
			}
		}
	};

	/**
	 * 打开搜索
	 */
	private void doDiscovery() {
		issearching = true;
		// Cancels any discovery already running before starting a fresh one.
		if (mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
		}
	
		mBluetoothAdapter.startDiscovery();
	}

}
