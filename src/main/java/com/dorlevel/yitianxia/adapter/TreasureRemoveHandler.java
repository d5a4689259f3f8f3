/*
 * Handles the remove reply by hiding the loading dialog. On code "0" it removes the item at the
 * echoed position, reports that item's id and, if none remain, the empty state, then refreshes the
 * list.
 */
package com.dorlevel.yitianxia.adapter;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class TreasureRemoveHandler extends Handler {

	final CollectedTreasureAdapter adapter;

	TreasureRemoveHandler(CollectedTreasureAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody body = (ResponseBody) msg.obj;
		LoadingDialogHelper.dismissLoading();
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if (!"0".equals(body.base.code)) {
				AppUtils.showToast(adapter.context, body.base.message);
				break;
			}
			try {
				int position = (Integer) body.base.params.extras.get("position");
				// The id is read before removal, since remove shifts later items down one index.
				String id = adapter.treasures.get(position).id;
				adapter.treasures.remove(position);
				if (adapter.listener != null) {
					adapter.listener.onRemoved(id);
					// onEmpty fires only when a listener is set, and always after onRemoved.
					if (adapter.treasures.size() == 0) {
						adapter.listener.onEmpty();
					}
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				AppUtils.showToast(adapter.context, R.string.do_fail);
				AppUtils.logException(e);
			}
			break;
		}
	}

}
