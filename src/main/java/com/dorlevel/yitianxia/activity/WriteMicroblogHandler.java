/*
 * Handles main-thread messages for the post-writing screen. Message 0 adds a prepared Photo to the
 * adapter and reveals the picture grid if it was hidden. Messages 1 and 2 are publish results, one
 * carrying a bare Base and the other a ResponseBody. On success each shows a toast, starts the
 * delayed success broadcast and finishes the screen; otherwise it shows the server message.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorlevel.net.Base;
import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Photo;

import java.util.List;

/**
 * 发布微博Handler
 */
class WriteMicroblogHandler extends Handler {
	final WriteMicroblogActivity activity;

	WriteMicroblogHandler(WriteMicroblogActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if (msg.obj != null) {
				Photo item = (Photo) msg.obj;
				if (item != null) {
					// The list is passed back through setPhotos after the add so the adapter picks
					// up the new item.
					List<Photo> photos = activity.photoAdapter.getPhotos();
					photos.add(item);
					activity.photoAdapter.setPhotos(photos);
					if (activity.pictureGrid.getVisibility() == View.GONE)
						activity.pictureGrid.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 1:
			Base base = (Base) msg.obj;
			LoadingDialogHelper.dismissLoading();
			if (base != null) {
				if ("0".equals(base.code)) {
					AppUtils.showToast(activity.self, R.string.publish_success);
					// A Thread object can be started only once, so this start must happen at most
					// once per activity.
					activity.publishDelayThread.start();
					activity.finish();
				} else {
					AppUtils.showToast(activity.self, base.message);
				}
			} else {
				// A null Base shows the generic publish-failure toast.
				AppUtils.showToast(activity.self, R.string.publish_fail);
			}
			break;
		case 2:
			ResponseBody responseBody = (ResponseBody) msg.obj;
			LoadingDialogHelper.dismissLoading();
			if ("0".equals(responseBody.base.code)) {
				AppUtils.showToast(activity.self, R.string.publish_success);
				activity.publishDelayThread.start();
				activity.finish();
			} else {
				AppUtils.showToast(activity.self, responseBody.base.message);
			}
			break;
		default:
			break;
		}
	}
}
