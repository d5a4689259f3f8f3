/*
 * Applies praise-list responses to a MicroblogPraiseFragment on the handler's thread. Message what
 * 0 is a refresh that replaces the list, and what 1 is a page load that appends to it. A response
 * with code "0" passes its list and total to onPraisesLoaded, and any other code shows the
 * server's message. Afterwards the refreshing or loadingMore flag is cleared whatever the outcome,
 * so a later request can start.
 */
package com.dorlevel.yitianxia.fragment;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;

class MicroblogPraiseHandler extends Handler {
	final MicroblogPraiseFragment fragment;

	MicroblogPraiseHandler(MicroblogPraiseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody body = (ResponseBody) msg.obj;
		switch (msg.what) {
		case 0:// 刷新结果
		{
			if (body != null) {
				if ("0".equals(body.base.code)) {
					try {
						// A null body.data, or a payload of another type, throws here and is
						// caught, which shows the load-failure toast.
						MicroblogPraiseFragment.Data data = (MicroblogPraiseFragment.Data) body.data;
						if (data.data != null) {
							// The clear makes a refresh replace the rows. The scroll listener is
							// set only after a successful refresh, so loading more pages begins
							// once the first page is shown.
							fragment.adapter.clear();
							fragment.onPraisesLoaded(data.data, data.totalNumber);
							fragment.listView.setOnScrollListener(fragment.scrollListener);
						} else {
							AppUtils.showToast(fragment.activity, R.string.load_data_fail);
						}
					} catch (Exception e) {
						AppUtils.showToast(fragment.activity, R.string.load_data_fail);
						AppUtils.logException(e);
					}
				} else {
					AppUtils.showToast(fragment.activity, body.base.message);
				}
			}
			fragment.refreshing = false;
			break;
		}
		case 1:// 加载更多的点赞数据
		{
			if (body != null) {
				if ("0".equals(body.base.code)) {
					try {
						MicroblogPraiseFragment.Data data = (MicroblogPraiseFragment.Data) body.data;
						if (data.data != null) {
							fragment.onPraisesLoaded(data.data, data.totalNumber);
						} else {
							AppUtils.showToast(fragment.activity, R.string.load_data_fail);
						}
					} catch (Exception e) {
						AppUtils.showToast(fragment.activity, R.string.load_data_fail);
						AppUtils.logException(e);
					}
				} else {
					AppUtils.showToast(fragment.activity, body.base.message);
				}
			}
			fragment.loadingMore = false;
			break;
		}
		}
	}
}
