/*
 * Applies a collect or uncollect result to ArtAdapter. On code "0" the Art's isCollected takes the
 * target state from the returned extras and its row is refreshed. On any other code or a bad extra
 * a toast is shown and the whole list is rebound, which also re-enables the collect button.
 */
package com.dorlevel.yitianxia.adapter;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;

class CollectHandler extends Handler {

	// 收藏／取消收藏

	final ArtAdapter adapter;

	CollectHandler(ArtAdapter adapter) {

		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {

		ResponseBody body = (ResponseBody) msg.obj;

		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if ("0".equals(body.base.code)) {

				try {
					// collect sucess

					int position = (Integer) body.base.params.extras
							.get("position");
					boolean toIsCollected = (Boolean) body.base.params.extras
							.get("toCollectStatus");
					adapter.arts.get(position).isCollected = toIsCollected;

					// With autoAdvance the row notified is one past the list index.
					if (adapter.autoAdvance) {
						adapter.notifyItemChanged(position + 1);
					} else {
						adapter.notifyItemChanged(position);
					}
				} catch (Exception e) {

					AppUtils.showToast(adapter.context, R.string.do_fail);
					AppUtils.logException(e);
					adapter.notifyDataSetChanged();
				}
			} else {

				AppUtils.showToast(adapter.context, body.base.message);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
