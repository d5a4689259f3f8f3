package com.dorlevel.yitianxia.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;

class FlashHandler extends Handler {
	final FlashActivity activity;

	FlashHandler(FlashActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			AlphaAnimation alphaAnimation2 = new AlphaAnimation(1, 0);
			alphaAnimation2.setDuration(500);
			activity.copyrightView.startAnimation(alphaAnimation2);
			sendEmptyMessageDelayed(1, 500);
			break;
		case 1:
			activity.copyrightView.setVisibility(View.GONE);
			if (activity.adShown && activity.bitmap == null) {
				Intent in = new Intent(activity.activity, MainActivity.class);
				activity.startActivity(in);
				activity.finish();
			} else {
				activity.adView.setVisibility(View.VISIBLE);
				sendEmptyMessageDelayed(2, 2000);
			}
			break;
		case 2:
			if (!activity.adClicked) {
				Intent in1 = new Intent(activity.activity, MainActivity.class);
				activity.startActivity(in1);
				activity.finish();
			}
			break;
		}
	}

}
