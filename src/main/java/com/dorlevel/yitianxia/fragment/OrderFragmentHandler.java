/*
 * Applies order-list responses to an OrderFragment. Message what 0 is a refresh that clears the
 * adapter first, and what 1 appends another page. Before onOrdersLoaded receives the list, each
 * OrderShop gets the activity through setOaa. A refresh also stops and re-enables the
 * swipe-refresh layout when it exists and clears loading, while a page load clears loadingMore.
 */
package com.dorlevel.yitianxia.fragment;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.OrderShop;

class OrderFragmentHandler extends Handler {
	final OrderFragment fragment;

	OrderFragmentHandler(OrderFragment fragment) {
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
						// A null body.data, or a payload of another type, throws inside the try
						// and ends in the load-failure toast.
						OrderFragment.Data data = (OrderFragment.Data) body.data;
						if (data.data != null) {
							fragment.adapter.clear();
							// This happens in both branches, so every order reaching
							// onOrdersLoaded has been given the activity.
							for (OrderShop order : data.data) {
								order.setOaa(fragment.activity);
							}
							fragment.onOrdersLoaded(data.data, data.totalNumber);
							// The scroll listener is attached only after a successful refresh, so
							// paging starts from a loaded first page.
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
			if (fragment.swipeRefreshLayout != null) {
				fragment.swipeRefreshLayout.setRefreshing(false);
				fragment.swipeRefreshLayout.setEnabled(true);
			}
			fragment.loading = false;
			break;
		}
		case 1:// 加载更多的订单数据
		{
			if (body != null) {
				if ("0".equals(body.base.code)) {
					try {
						OrderFragment.Data data = (OrderFragment.Data) body.data;
						if (data.data != null) {
							for (OrderShop order : data.data) {
								order.setOaa(fragment.activity);
							}
							fragment.onOrdersLoaded(data.data, data.totalNumber);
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
