/*
 * Sends a text message over Bluetooth through one of the two chat services held statically by
 * HZStart, preferring the first when both are connected, and shows a short toast instead when the
 * Bluetooth flag in MyApplication is off.
 */
package com.valrelio.jt.hzmp3en;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.valrelio.jz.hz.util.BluetoothChatService;
import com.valrelio.jz.hz.util.MyApplication;

@SuppressLint("ShowToast")
public class SendMeassage {
    public void sendMessage(Context context,
                            BluetoothChatService mChatService,
                            BluetoothChatService mChatService1, String message) {

        if (MyApplication.isBlutoothOpen) {
            // If the flag is on but neither service is connected, the method returns silently
            // without sending or showing a toast.
            if (HZStart.mChatService.getState() == BluetoothChatService.STATE_CONNECTED
                    || HZStart.mChatService1.getState() == BluetoothChatService.STATE_CONNECTED) {
                // An empty message encodes to zero bytes and is skipped.
                byte[] send = message.getBytes();
                if (send.length > 0) {
                    // When both services are connected, only the first receives the bytes.
                    if (HZStart.mChatService.getState() == BluetoothChatService.STATE_CONNECTED) {
                        HZStart.mChatService.write(send);
                    } else if (HZStart.mChatService1
                            .getState() == BluetoothChatService.STATE_CONNECTED) {
                        HZStart.mChatService1.write(send);
                    }
                }
            }
        } else {
            Toast.makeText(context, "Bluetooth not connected", Toast.LENGTH_SHORT).show();
        }

    }
}
