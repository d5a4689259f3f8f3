/*
 * Fills the collected-treasure list from the server reply for message 0: an empty result shows the
 * empty view in place of the buttons and list, otherwise the treasures list is replaced, the views
 * shown and the adapter notified.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;

class MyCollectedTreasureListHandler extends Handler {

	final MyCollectedTreasureListActivity activity;

	MyCollectedTreasureListHandler(final MyCollectedTreasureListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody body = (ResponseBody) msg.obj;

		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if ("0".equals(body.base.code)) {
				MyCollectedTreasureListActivity.Data data = (MyCollectedTreasureListActivity.Data) body.data;
				if (data != null && data.data != null) {
					if (data.data.size() == 0) {
						activity.buttonsLayout.setVisibility(View.GONE);
						activity.listView.setVisibility(View.GONE);
						activity.emptyView.setVisibility(View.VISIBLE);

						break;
					}

					// Replacing the contents in place keeps the same list object, and a reload
					// does not duplicate items.
					activity.treasures.clear();
					activity.treasures.addAll(data.data);

					activity.buttonsLayout.setVisibility(View.VISIBLE);
					activity.listView.setVisibility(View.VISIBLE);
					activity.emptyView.setVisibility(View.GONE);

					activity.adapter.notifyDataSetChanged();

					// A total of 0 falls back to the loaded count: 7 items with total 0 show 7,
					// while a total of 25 shows 25 even if fewer are loaded.
					if (data.totalNumber != 0) {
						activity.countText.setText("全部宝贝（" + data.totalNumber + "）");
					} else {
						activity.countText.setText("全部宝贝（" + activity.treasures.size() + "）");
					}
				} else {
					AppUtils.showToast(activity.activity, R.string.load_data_fail);
				}
			} else {
				AppUtils.showToast(activity.activity, body.base.message);
			}

			break;
		default:
			break;
		}
	}
}
