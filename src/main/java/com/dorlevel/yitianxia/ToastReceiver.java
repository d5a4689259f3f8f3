/*
 * Broadcast receiver that shows the intent's "value" string extra as a short toast. It uses the
 * application context reached through its host's helper rather than the context passed to
 * onReceive.
 */
package com.dorlevel.yitianxia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class ToastReceiver extends BroadcastReceiver {
	final ToastReceiverHost owner;

	ToastReceiver(ToastReceiverHost owner) {
		this.owner = owner;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(this.owner.helper.appContext, intent.getStringExtra("value"), Toast.LENGTH_SHORT)
			.show();
	}
}
