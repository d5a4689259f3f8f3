/*
 * Shows two fixed message rows and opens the matching list when one is tapped. The row at index 0
 * holds system notices (type "0") and the row at index 1 holds logistics (type "1"); each carries
 * an unread count and the latest text. loadMessages posts a mallNews request.
 * ShoppingMessageHandler receives the reply, parsed into ShoppingMessage, and writes it into those
 * two rows. Loading happens on creation, on pull-to-refresh and on each resume while logged in;
 * logging out empties the rows until the next successful reply rebuilds them.
 */
package com.dorlevel.yitianxia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.MessageAdapter;
import com.dorlevel.yitianxia.activity.ExpressListActivity;
import com.dorlevel.yitianxia.activity.SysMessageListActivity;
import com.dorlevel.yitianxia.pojo.YtxMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingMessageFragment extends Fragment implements OnRefreshListener, OnItemClickListener {

	private View rootView;
	private ListView listView;
	MessageAdapter adapter;
	Activity activity;
	SwipeRefreshLayout refreshLayout;

	/**
	 * Either empty after logout or exactly two rows in the order above; the handler indexes 0 and
	 * 1 directly.
	 */
	List<YtxMessage> messages;

	/**
	 * loading is true from the start of a request until its reply or an early return. networkError
	 * is true when the last attempt had no connection or got no reply.
	 */
	boolean loading = false;
	boolean networkError;

	@SuppressLint("HandlerLeak")
	private Handler handler = new ShoppingMessageHandler(this);

	/**
	 * A static class that holds the fragment explicitly; replies reach it through
	 * handler.obtainMessage(0).
	 */
	static class ShoppingMessageHandler extends Handler {

		private final ShoppingMessageFragment fragment;

		public ShoppingMessageHandler(ShoppingMessageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			// Done before any check, so every reply, even a null one, stops the spinner and
			// re-enables the swipe that onRefresh disabled.
			if (fragment.refreshLayout != null) {
				fragment.refreshLayout.setRefreshing(false);
				fragment.refreshLayout.setEnabled(true);
			}
			fragment.loading = false;
			ResponseBody body = (ResponseBody) msg.obj;
			// A null body means no usable reply arrived, so the flag is set and the rows keep
			// their old values.
			if (body == null) {
				fragment.networkError = true;
				return;
			}
			if ("0".equals(body.base.code)) {
				fragment.networkError = false;
				ShoppingMessage data = (ShoppingMessage) body.data;
				if (data != null) {
					// The rows are removed on logout (onResume) and made again here.
					for (int i = fragment.messages.size(); i < 2; i++) {
						// Runs only for missing slots. After logout the size is 0 and rows "0" and
						// "1" are added; with both rows present the loop does nothing.
						YtxMessage row = new YtxMessage();
						row.type = String.valueOf(i);
						fragment.messages.add(row);
					}
					// A missing count is shown as "0"; the brief is copied as sent, null included.
					if (data.systemMessageNumber == null) {
						fragment.messages.get(0).unreadCount = "0";
					} else {
						fragment.messages.get(0).unreadCount = data.systemMessageNumber;
					}
					fragment.messages.get(0).brief = data.systemMessageLastContent;
					if (data.flowMessageNumber == null) {
						fragment.messages.get(1).unreadCount = "0";
					} else {
						fragment.messages.get(1).unreadCount = data.flowMessageNumber;
					}
					fragment.messages.get(1).brief = data.flowMessageLastContent;
					fragment.adapter.notifyDataSetChanged();
				} else {
					AppUtils.showToast(fragment.activity, R.string.load_data_fail);
				}
			} else {
				AppUtils.showToast(fragment.activity, body.base.message);
			}
		}

	}

	public boolean isLoading() {
		return loading;
	}

	public boolean hasNetworkError() {
		return networkError;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.common_list, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);

		listView = (ListView) rootView.findViewById(R.id.lv);
		listView.setOnItemClickListener(this);

		adapter = new MessageAdapter(activity);
		listView.setAdapter(adapter);

		// Seeded with the two rows and zero counts, so the list shows both entries before the
		// first reply.
		messages = new ArrayList<YtxMessage>();
		YtxMessage systemMessage = new YtxMessage();
		systemMessage.type = "0";
		systemMessage.unreadCount = "0";
		systemMessage.brief = "";
		messages.add(systemMessage);
		YtxMessage logisticsMessage = new YtxMessage();
		logisticsMessage.type = "1";
		logisticsMessage.unreadCount = "0";
		logisticsMessage.brief = "";
		messages.add(logisticsMessage);
		adapter.setMessages(messages);

		networkError = false;
		loadMessages();
	}

	public void loadMessages() {
		loading = true;
		// When offline, resets the same state the handler would, sets networkError and returns
		// without posting a request, so no reply follows.
		if (!AppUtils.isNetworkAvailable(activity)) {
			if (refreshLayout != null) {
				refreshLayout.setRefreshing(false);
				refreshLayout.setEnabled(true);
			}
			loading = false;
			networkError = true;
			AppUtils.showToast(activity, R.string.network_is_not_ok);
			return;
		}
		ClientParams clientParams = new ClientParams();
		Map<String, String> map = new HashMap<String, String>();
		// The server call is named by param, its arguments go as JSON in jsonParam, and the stored
		// token is sent alongside.
		map.put("userId", PreferenceHelper.getString("user_id"));
		map.put("shop_state", PreferenceHelper.getString("shop_state"));
		clientParams.params.put("param", "mallNews");
		clientParams.params.put("jsonParam", AppUtils.mapToJson(map));
		clientParams.params.put("token", PreferenceHelper.getString("token"));
		// The reply arrives on handler as message 0, with its body parsed as ShoppingMessage.
		new HttpTask(handler.obtainMessage(0), clientParams, ShoppingMessage.class).execute();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's type, not its position, decides which list opens; a null item is ignored.
		YtxMessage message = (YtxMessage) parent.getItemAtPosition(position);
		if (message == null) {
			return;
		}
		if ("0".equals(message.type)) {
			startActivity(new Intent(activity, SysMessageListActivity.class));
		} else if ("1".equals(message.type)) {
			startActivity(new Intent(activity, ExpressListActivity.class));
		}
	}

	@Override
	public void onRefresh() {
		// The swipe stays disabled until the reply handler re-enables it, which blocks a second
		// pull while a request runs; the logged-out branch re-enables it at once.
		refreshLayout.setEnabled(false);
		if (!PreferenceHelper.isLoggedIn()) {
			if (refreshLayout != null) {
				refreshLayout.setRefreshing(false);
				refreshLayout.setEnabled(true);
			}
			loading = false;
			AppUtils.showLoginPrompt(activity);
			return;
		}
		loadMessages();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on each return while logged in so the counts stay current. When logged out, it
		// clears both rows and the error flag so no stale data or error remains.
		if (PreferenceHelper.isLoggedIn()) {
			loadMessages();
		} else {
			messages.clear();
			adapter.notifyDataSetChanged();
			networkError = false;
		}
	}

	/**
	 * Gson target for the mallNews reply; counts arrive as strings, and a null count is shown as
	 * "0".
	 */
	class ShoppingMessage {

		@Expose
		public String systemMessageNumber;
		@Expose
		public String systemMessageLastContent;
		@Expose
		public String flowMessageNumber;
		@Expose
		public String flowMessageLastContent;

		@Override
		public String toString() {
			return "ShoppingMessage [systemMessageNumber=" + systemMessageNumber + ", systemMessageLastContent="
					+ systemMessageLastContent + ", flowMessageNumber=" + flowMessageNumber
					+ ", flowMessageLastContent=" + flowMessageLastContent + "]";
		}

	}

}
