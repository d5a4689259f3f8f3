/*
 * Dialog button listener that places a call right away with ACTION_CALL, which skips the dialer
 * screen and needs the call permission; the pressed button index is not checked.
 */
package com.dorlevel.yitianxia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallServiceClickListener implements DialogInterface.OnClickListener{
	
	SettingActivity activity;
	
	CallServiceClickListener(SettingActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-55501234")));
	}
}
