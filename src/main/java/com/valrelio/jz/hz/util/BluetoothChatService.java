/*
 * Keeps at most one Bluetooth RFCOMM link, owned by a Link thread that either accepts an incoming
 * connection or opens one to a chosen device, and then reads until the stream ends or fails. start
 * and connect first stop the current link, then install a new Link in mLink and publish the new
 * state. The thread reports back through connected and ended, which compare it with mLink, so a
 * replaced link's late reports change nothing. mState and mLink are guarded by the object's
 * monitor; write only reads them under it and writes outside it.
 */
package com.valrelio.jz.hz.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valrelio.jt.hzmp3en.HZStart;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * One serial-port (RFCOMM) link to the toy box. A single thread at a time either waits for an
 * incoming connection (start) or opens one to a device (connect), and then reads from it until it
 * breaks. State changes, the connected device's name and the bytes read go to the handler as
 * HZStart.MESSAGE_STATE_CHANGE, MESSAGE_DEVICE_NAME and MESSAGE_READ.
 */
public class BluetoothChatService
{
	/**
	 * Sent as arg1 of MESSAGE_STATE_CHANGE. stop leaves mState as it was; only ended and a failed
	 * start set STATE_NONE.
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	// The serial-port profile, which the box offers.
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Shared by every link, both for listening and for cancelling discovery before an outgoing
	 * connect.
	 */
	private final BluetoothAdapter mAdapter;
	private final Handler mHandler;
	/**
	 * Read and written only under the monitor, so a value set from a Link thread is seen by UI
	 * callers.
	 */
	private int mState = STATE_NONE;
	// The thread of the current link; a thread that is no longer this one only cleans up after
	// itself.
	private Link mLink;

	public BluetoothChatService(Context context, Handler handler)
	{
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		// Every message reaches the UI through this handler, on the handler's own looper rather
		// than on the Link thread.
		mHandler = handler;
	}

	public synchronized int getState()
	{
		return mState;
	}

	/**
	 * Each call announces the state, even when it equals the previous one; arg2 is always -1.
	 */
	private synchronized void setState(int state)
	{
		mState = state;
		mHandler.obtainMessage(HZStart.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	/** Drops any connection and waits for a device to connect to this one. */
	public synchronized void start()
	{
		// Cancelling the old link first closes its sockets; its thread's later ended call then
		// finds mLink replaced and leaves the new state alone.
		stop();
		try
		{
			// A failure to listen, for example with the adapter off, goes to the catch and reports
			// STATE_NONE.
			BluetoothServerSocket server = mAdapter.listenUsingRfcommWithServiceRecord("HZ", SPP_UUID);
			mLink = new Link(null, server);
			mLink.start();
			// The thread may connect at once, but its connected call needs the monitor that start
			// holds, so STATE_LISTEN is always sent before STATE_CONNECTED.
			setState(STATE_LISTEN);
		} catch (IOException e)
		{
			e.printStackTrace();
			setState(STATE_NONE);
		}
	}

	/** Drops any connection and connects to the device in the background. */
	public synchronized void connect(BluetoothDevice device)
	{
		stop();
		mLink = new Link(device, null);
		mLink.start();
		// As in start, the monitor held here makes STATE_CONNECTING reach the handler before the
		// thread's STATE_CONNECTED.
		setState(STATE_CONNECTING);
	}

	/** Sends the bytes on the connected socket; without a connection nothing is sent. */
	public void write(byte[] out)
	{
		Link link;
		synchronized (this)
		{
			// The state and the link are read together under the lock, and the stream is written
			// after it is released, so a slow write never holds up state changes.
			if (mState != STATE_CONNECTED)
			{
				return;
			}
			link = mLink;
		}
		try
		{
			// A write failure is only printed; the reading thread notices a broken link on its own
			// and calls ended.
			link.socket.getOutputStream().write(out);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public synchronized void stop()
	{
		// The cancelled thread still calls ended, but mLink is already null by then, so no
		// STATE_NONE is sent for a link that was stopped on purpose.
		if (mLink != null)
		{
			mLink.cancel();
			mLink = null;
		}
	}

	/** Called by a link once its socket is connected; false if the link was dropped meanwhile. */
	private synchronized boolean connected(Link link, BluetoothDevice device)
	{
		// A link replaced by start, connect or stop gets false, skips its read loop and closes its
		// socket.
		if (link != mLink)
		{
			return false;
		}
		// The name message is queued before the state change, so the handler sees the device name
		// before it sees STATE_CONNECTED.
		Message msg = mHandler.obtainMessage(HZStart.MESSAGE_DEVICE_NAME);
		Bundle bundle = new Bundle();
		bundle.putString(HZStart.DEVICE_NAME, device.getName());
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		setState(STATE_CONNECTED);
		return true;
	}

	/** Called by a link that failed to connect or lost its connection. */
	private synchronized void ended(Link link)
	{
		// Only the current link may reset the service; a stale link's report is ignored.
		if (link == mLink)
		{
			mLink = null;
			setState(STATE_NONE);
		}
	}

	/**
	 * One thread per attempt, never restarted; it owns its server socket and the socket it accepts
	 * or opens.
	 */
	private class Link extends Thread
	{
		private final BluetoothDevice device;
		private final BluetoothServerSocket server;
		/**
		 * Volatile because run sets it and cancel reads it from another thread.
		 */
		volatile BluetoothSocket socket;

		// device null: wait on the server socket for an incoming connection.
		Link(BluetoothDevice device, BluetoothServerSocket server)
		{
			this.device = device;
			this.server = server;
		}

		@Override
		public void run()
		{
			try
			{
				BluetoothDevice remote = device;
				if (remote == null)
				{
					// Exactly one incoming connection is taken; closing the server right after it
					// stops any other device from connecting.
					socket = server.accept();
					server.close();
					remote = socket.getRemoteDevice();
				} else
				{
					// Discovery slows a connection down.
					mAdapter.cancelDiscovery();
					socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
					// Blocks until connected or throws, and close from cancel ends the wait.
					socket.connect();
				}
				if (connected(this, remote))
				{
					InputStream in = socket.getInputStream();
					// Each read is copied to its exact length, so the handler gets a fresh array
					// that the next read cannot overwrite; if 5 bytes arrive, MESSAGE_READ carries
					// arg1 5 and an array of length 5.
					byte[] buffer = new byte[1024];
					int n;
					// read returns -1 at the end of the stream, which ends the loop; an
					// IOException ends it through the catch.
					while ((n = in.read(buffer)) >= 0)
					{
						mHandler.obtainMessage(HZStart.MESSAGE_READ, n, -1, Arrays.copyOf(buffer, n)).sendToTarget();
					}
				}
			} catch (IOException e)
			{
				// The connection failed, broke, or was dropped by cancel().
			}
			// However run ended, both sockets are closed before ended is told, so a stale link
			// leaves nothing open.
			cancel();
			ended(this);
		}

		// Closing the sockets ends a blocked accept, connect or read; the interrupt ends them where
		// closing alone does not.
		void cancel()
		{
			interrupt();
			try
			{
				if (server != null)
				{
					server.close();
				}
				if (socket != null)
				{
					socket.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
