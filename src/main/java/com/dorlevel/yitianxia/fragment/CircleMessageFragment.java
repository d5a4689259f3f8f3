package com.dorlevel.yitianxia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.activity.ReceivedAtListActivity;
import com.dorlevel.yitianxia.activity.ReceivedCommentListActivity;
import com.dorlevel.yitianxia.activity.ReceivedForwardListActivity;
import com.dorlevel.yitianxia.activity.ReceivedPraiseListActivity;
import com.dorlevel.yitianxia.adapter.MessageAdapter;
import com.dorlevel.yitianxia.pojo.YtxMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleMessageFragment extends Fragment implements OnRefreshListener, OnItemClickListener {

	Activity activity;

	private View rootView;
	
	SwipeRefreshLayout refreshLayout;

	private ListView listView;

	MessageAdapter adapter;
	
	List<YtxMessage> messages;
	
	public boolean isLoading() {
		return loading;
	}

	public boolean isEmpty() {
		return empty;
	}

	boolean empty;
	
	boolean loading = false;
	
	public void loadUnreadCounts() {
		loading = true;
		if (AppUtils.isNetworkAvailable(activity)) {
			ClientParams cp = new ClientParams();
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			
			cp.params.put("param", "circleNews");
			cp.params.put("jsonParam", AppUtils.mapToJson(map));
			cp.params.put("token", PreferenceHelper.getString("token"));
			
			new HttpTask(handler.obtainMessage(0), cp, CircleMessage.class).execute();
		} else {
			if (refreshLayout != null) {
				refreshLayout.setRefreshing(false);
				refreshLayout.setEnabled(true);;
			}
			loading = false;
			empty = true;
			AppUtils.showToast(activity, R.string.network_is_not_ok);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new CircleMessageHandler(this);
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright, 
        		android.R.color.holo_green_light, 
                android.R.color.holo_orange_light, 
                android.R.color.holo_red_light);
		
		listView = (ListView) rootView.findViewById(R.id.lv);
		listView.setOnItemClickListener(this);
		adapter = new MessageAdapter(activity);
		listView.setAdapter(adapter);
		
		messages = new ArrayList<YtxMessage>();
		
		YtxMessage at = new YtxMessage();
		at.type = "2";
		messages.add(at);
		
		YtxMessage comment = new YtxMessage();
		comment.type = "3";
		messages.add(comment);
		
		YtxMessage praise = new YtxMessage();
		praise.type = "4";
		messages.add(praise);
		
		YtxMessage forward = new YtxMessage();
		forward.type = "5";
		messages.add(forward);

		adapter.setMessages(messages);
		empty = false;
		loadUnreadCounts();
	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		
		activity = a;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.common_list, null);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		YtxMessage item = (YtxMessage) parent.getItemAtPosition(position);
		
		if (item != null) {
			if ("2".equals(item.type)) {
				startActivity(new Intent(activity, ReceivedAtListActivity.class));
			} else if ("4".equals(item.type)) {
				startActivity(new Intent(activity, ReceivedPraiseListActivity.class));
			} else if ("5".equals(item.type)) {
				startActivity(new Intent(activity, ReceivedForwardListActivity.class));
			} else if ("3".equals(item.type)) {
				startActivity(new Intent(activity, ReceivedCommentListActivity.class));
			}
		}
	}

	@Override
	public void onRefresh() {
		refreshLayout.setEnabled(false);
		if (!PreferenceHelper.isLoggedIn()) {
			if (refreshLayout != null) {
				refreshLayout.setRefreshing(false);
				refreshLayout.setEnabled(true);;
			}
			loading = false;
			AppUtils.showLoginPrompt(activity);
		} else {
			loadUnreadCounts();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (PreferenceHelper.isLoggedIn()) {
			loadUnreadCounts();
		} else {
			messages.clear();
			adapter.notifyDataSetChanged();
			empty = false;
		}
	}
	
	class CircleMessage {

		private CircleMessage() {
		}

		@Expose
		public String callMeUnreadNum;
		
		@Expose
		public String commontUnreadNum;
		
		@Expose
		public String goodUnreadNum;
		
		@Expose
		public String fowardUnreadNum;

		@Override
		public String toString() {
			return "CircleMessage [callMeUnreadNum=" + callMeUnreadNum
					+ ", commontUnreadNum=" + commontUnreadNum
					+ ", goodUnreadNum=" + goodUnreadNum + ", fowardUnreadNum="
					+ fowardUnreadNum + "]";
		}
	}
}
