/*
 * Applies praise replies to TrendsAdapter2. For what 0, a code other than "0" shows the server
 * message. A success reads the position and toPraiseStatus extras that PraiseClickListener2 put in
 * its params, then sets that item's isPraised and redraws. A missing extra or a position outside
 * the current list is caught, logged and shown as do_fail.
 */
package com.dorlevel.yitianxia.adapter;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Trends;

class TrendsHandler extends Handler {

	final TrendsAdapter2 adapter;
	
	TrendsHandler(TrendsAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody responseBody = (ResponseBody) msg.obj;
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if (!"0".equals(responseBody.base.code)) { // 失败
				AppUtils.showToast(adapter.activity, responseBody.base.message);
			} else { // 成功
				try {
					int position = (Integer) responseBody.base.params.extras
							.get("position");
					boolean toPraiseStatus = (Boolean) responseBody.base.params.extras
							.get("toPraiseStatus");
					Trends trend = adapter.trends.get(position);
					trend.isPraised = toPraiseStatus;

					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					AppUtils.showToast(adapter.activity, R.string.do_fail);
					AppUtils.logException(e);
				}
			}
			break;
		}
	}
}
