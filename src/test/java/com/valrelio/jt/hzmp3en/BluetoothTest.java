/*
 * Robolectric tests of the Bluetooth path. Pairing is faked through the shadow adapter, and
 * HZStart's image 3 creates the services and asks for DeviceListActivity. The list's result is fed
 * back to HZStart, so the real BluetoothChatService connects on its own threads. Those threads
 * post to the main looper, so waitForConnection alternates sleeping and idling until the state is
 * connected. Every test starts from the static services and app flags that pairTheBox clears,
 * since HZStart and MyApplication keep them from one test to the next.
 */
package com.valrelio.jt.hzmp3en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.valrelio.jz.hz.util.BluetoothChatService;
import com.valrelio.jz.hz.util.DeviceListActivity;
import com.valrelio.jz.hz.util.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
	/**
	 * Seventeen characters, the length that the device list cuts from the end of a row.
	 */
	static final String ADDRESS = "00:11:22:33:44:55";
	BluetoothDevice box;

	/** The adapter on, with the toy box paired; no service and no connection from an earlier test. */
	@Before
	public void pairTheBox() {
		// Static fields outlive a test; clearing them keeps an earlier test's service and
		// connection from being reused.
		HZStart.mChatService = null;
		HZStart.mChatService1 = null;
		MyApplication.setBlutoothOpen(false);
		MyApplication.setLight(0);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		box = adapter.getRemoteDevice(ADDRESS);
		shadowOf(box).setName("RG-BT10-23");
		// The one bonded device becomes the single row of the paired list.
		shadowOf(adapter).setBondedDevices(Collections.singleton(box));
	}

	/** HZStart after its splash, with its Bluetooth image tapped: the services exist, the device list is asked for. */
	static HZStart tapBluetooth() throws Exception {
		HZStart start = App.splash();
		App.tap(start, 3);
		return start;
	}

	/** Waits for the service's threads to connect, letting the main thread handle their messages. */
	static void waitForConnection() throws Exception {
		// Up to 200 rounds of 10 ms, about two seconds; getState is read directly, and the idle
		// lets the handler take the messages the threads post meanwhile.
		for (int i = 0; i < 200 && HZStart.mChatService.getState() != BluetoothChatService.STATE_CONNECTED; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A final idle handles the device name and state messages that were posted together with
		// STATE_CONNECTED, before the caller asserts on them.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BluetoothChatService.STATE_CONNECTED, HZStart.mChatService.getState());
	}

	/** HZStart's image 3, the paired row of the device list, the connection. */
	static HZStart connectFromTheDeviceList() throws Exception {
		HZStart start = tapBluetooth();
		ShadowActivity.IntentForResult asked = shadowOf(start).getNextStartedActivityForResult();
		DeviceListActivity list = App.start(asked.intent);
		ListView paired = list.findViewById(R.id.paired_list);
		assertEquals(1, paired.getCount());
		// The click makes the list return the address cut from the row.
		paired.performItemClick(paired.getChildAt(0), 0, 0);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		Intent result = shadowOf(list).getResultIntent();
		assertEquals(ADDRESS, result.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
		// Delivers the list's result to HZStart as the system would after the list finishes.
		shadowOf(start).receiveResult(asked.intent, Activity.RESULT_OK, result);
		waitForConnection();
		return start;
	}

	@Test
	public void pickingThePairedBoxConnectsIt() throws Exception {
		connectFromTheDeviceList();
		assertEquals("RG-BT10-23 is connected", ShadowToast.getTextOfLatestToast());
		assertTrue(MyApplication.isBlutoothOpen());
	}

	@Test
	public void lightImageSendsItsCommandAndWithoutBluetoothBothSendersSayNotConnected() throws Exception {
		HZStart start = connectFromTheDeviceList();
		App.tap(start, 0);
		HZMainActivity main = App.next(start);
		App.tap(main, 7);
		// The shadow hands every RFCOMM socket out as one, so this is the socket the service wrote on.
		InputStream sink = shadowOf(box.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
		// Reads everything the service has written so far.
		byte[] sent = new byte[sink.available()];
		sink.read(sent);
		assertEquals("7E02D101", new String(sent));

		// With the flag off, both the image and SendMeassage must show the toast and leave the
		// sink empty.
		MyApplication.setBlutoothOpen(false);
		App.tap(main, 7);
		assertEquals("Bluetooth not connected", ShadowToast.getTextOfLatestToast());
		// Cleared so that the next toast assertion tests sendMessage and not the earlier tap.
		ShadowToast.reset();
		new com.valrelio.jt.hzmp3.SendMeassage().sendMessage(main, null, null, "7E02D101");
		assertEquals("Bluetooth not connected", ShadowToast.getTextOfLatestToast());
		assertEquals(0, sink.available());
	}

	@Test
	public void connectBTConnectsThePairedBoxThroughHZStartsService() throws Exception {
		tapBluetooth();
		// tapBluetooth has created HZStart's services; ConnectBT finds the paired box and connects
		// it through the first one.
		Robolectric.buildActivity(ConnectBT.class).setup();
		waitForConnection();
	}

	/** With only the second service connected, both senders send on it. */
	@Test
	public void withOnlyTheSecondServiceConnectedCommandsGoOutOnIt() throws Exception {
		HZMainActivity main = App.main();
		List<String> sent = App.box();
		HZStart.mChatService1 = HZStart.mChatService;
		HZStart.mChatService = new BluetoothChatService(main, new Handler(Looper.getMainLooper()));
		App.tap(main, 7);
		new com.valrelio.jt.hzmp3.SendMeassage().sendMessage(main, null, null, "7E02D102");
		assertEquals(Arrays.asList("7E02D101", "7E02D102"), sent);
		main.istd = false;
	}

	/** ConnectBT without a paired box: the search stops when the screen closes, and when it finds the box, which it connects. */
	@Test
	public void connectBTSearchesUntilItFindsTheBoxOrCloses() throws Exception {
		// With no bonded devices ConnectBT has to search.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.emptySet());
		tapBluetooth();
		ActivityController<ConnectBT> screen = Robolectric.buildActivity(ConnectBT.class).setup();
		Thread search = screen.get().SearchDevicetd;
		// Destroying the screen must end the search thread and unregister its receiver, as the
		// next two asserts check.
		screen.pause().stop().destroy();
		search.join(1000);
		assertFalse(search.isAlive());
		Intent found = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, box);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(found));

		search = Robolectric.buildActivity(ConnectBT.class).setup().get().SearchDevicetd;
		// The found box reaches the new screen's receiver; the idle runs it, and its thread must
		// then end and the connection follow.
		RuntimeEnvironment.getApplication().sendBroadcast(found);
		App.idle(0);
		search.join(1000);
		assertFalse(search.isAlive());
		waitForConnection();
	}
}
