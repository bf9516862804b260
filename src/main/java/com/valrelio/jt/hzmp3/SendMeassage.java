/*
 * Sends a text string over whichever of HZStart's two shared Bluetooth chat services is connected,
 * preferring the first, and shows a toast only when MyApplication reports Bluetooth as not open.
 */
package com.valrelio.jt.hzmp3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.valrelio.jt.hzmp3en.HZStart;
import com.valrelio.jz.hz.util.BluetoothChatService;
import com.valrelio.jz.hz.util.MyApplication;

@SuppressLint("ShowToast")
public class SendMeassage {
	public void sendMessage(Context context, BluetoothChatService mChatService , BluetoothChatService mChatService1, String viewword){
		if (MyApplication.isBlutoothOpen) {
			if (HZStart.mChatService.getState() == BluetoothChatService.STATE_CONNECTED
					|| HZStart.mChatService1.getState() == BluetoothChatService.STATE_CONNECTED) {
				// The bytes use the platform default charset; an empty string gives zero bytes and
				// nothing is written.
				byte[] send = viewword.getBytes();
				if (send.length > 0) {
					// Only one service receives the message, even when both are connected.
					if (HZStart.mChatService.getState() == BluetoothChatService.STATE_CONNECTED) {
						HZStart.mChatService.write(send);
					} else if (HZStart.mChatService1.getState() == BluetoothChatService.STATE_CONNECTED) {
						HZStart.mChatService1.write(send);
					}
				}
			}
		}else {
			Toast.makeText(context, "Bluetooth not connected", Toast.LENGTH_SHORT).show();
		}
	}
}
