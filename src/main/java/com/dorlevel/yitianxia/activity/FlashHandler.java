package com.dorlevel.yitianxia.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;

class FlashHandler extends Handler {
	final FlashActivity activity;

	FlashHandler(FlashActivity flashActivity) {
		activity = flashActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
			fadeOut.setDuration(500);
			activity.copyrightView.startAnimation(fadeOut);
			sendEmptyMessageDelayed(1, 500);
			break;
		case 1:
			activity.copyrightView.setVisibility(View.GONE);
			// ImageDownloadTask sets adShown with a null bitmap when the download throws, so this
			// path skips the ad.
			if (activity.adShown && activity.bitmap == null) {
				Intent intent = new Intent(activity.activity, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
			} else {
				activity.adView.setVisibility(View.VISIBLE);
				sendEmptyMessageDelayed(2, 2000);
			}
			break;
		case 2:
			if (!activity.adClicked) {
				Intent intent = new Intent(activity.activity, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
			break;
		}
	}

}
