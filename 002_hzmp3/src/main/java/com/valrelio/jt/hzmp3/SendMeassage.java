package com.valrelio.jt.hzmp3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.valrelio.jz.hz.util.BluetoothChatService;
import com.valrelio.jz.hz.util.MyApplication;

@SuppressLint("ShowToast")
public class SendMeassage {

	public void sendMessage(Context context, BluetoothChatService BTServices,
			BluetoothChatService JDQServices, String cmmand) {

		if (MyApplication.isBlutoothOpen) {
			// state 3 means the chat service is connected
			if (HZStart.mChatService.getState() != 3) {
				

				// Returns silently: no toast is shown when Bluetooth is on but the service isn't
				// connected.
				return;
			}

			// Encoded with the platform default charset, which is UTF-8 on Android.
			byte[] send = cmmand.getBytes();

			// An empty command writes nothing.
			if (send.length > 0) {

				if (HZStart.mChatService.getState() == 3) {

					HZStart.mChatService.write(send);

				} else if (HZStart.mChatService1.getState() == 3) {

					HZStart.mChatService1.write(send);

				}

			}

		} else {

			Toast.makeText(context, "Bluetooth not connected", 2000).show();

		}

	}

}
