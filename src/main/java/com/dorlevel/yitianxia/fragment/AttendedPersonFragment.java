package com.dorlevel.yitianxia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.activity.AddNewAttentionActivity;
import com.dorlevel.yitianxia.adapter.AttendedPersonAdapter;
import com.dorlevel.yitianxia.pojo.AttendedPerson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendedPersonFragment extends Fragment implements
		OnClickListener, OnScrollListener {

	final AttendedPersonFragment self = this;

	Activity activity;

	private String personId;

	private View rootView;

	private View headerView;

	private TextView tipView;

	private TextView addAttentionView;

	boolean isSelf = true;

	ListView listView;

	AttendedPersonAdapter adapter;

	boolean initialLoading = false;
	
	private boolean lastPage = false;

	boolean loadingMore = false;
	
	long pageNumber = 1;
	
	TotalNumberListener callback;
	
	private BroadcastReceiver receiver = new AttendedPersonReceiver(this);

	@SuppressLint("HandlerLeak")
	Handler handler = new AttendedPersonHandler(this);

	final void requestPage(Message msg) {
		if (AppUtils.isNetworkAvailable(activity)) {
			ClientParams cp = new ClientParams();
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			map.put("personId", personId);
			map.put("pageSize", "10");
			map.put("pageNumber", String.valueOf(pageNumber));
			
			cp.params.put("param", "othersAttention");
			cp.params.put("jsonParam", AppUtils.mapToJson(map));
			cp.params.put("token", PreferenceHelper.getString("token"));
			
			new HttpTask(msg, cp, Data.class).execute();
		} else {
			msg.sendToTarget();
			
			AppUtils.showToast(activity, R.string.network_is_not_ok);
		}
	}
	
	final void onPageLoaded(List<AttendedPerson> attendedPersons, int totalNumber) {
		AppUtils.logMessage(pageNumber+"");
		int pages = totalNumber / 10;
		int mod = totalNumber % 10;
		
		if (mod != 0) {
			pages++;
		}

		if (pageNumber >= pages) {
			lastPage = true;
		} else {
			lastPage = false;
		}
		
		if (totalNumber == 0) {
			lastPage = true;
		}

		pageNumber++;

		adapter.addPersons(attendedPersons);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		personId = getArguments().getString("person_id");

		tipView = (TextView) headerView.findViewById(R.id.txt_tip);

		addAttentionView = (TextView) headerView
				.findViewById(R.id.txt_add_attention);
		
		isSelf = PreferenceHelper.getString("user_id").equals(personId);
		if (isSelf) {
			tipView.setText(R.string.my_attended_person);
			addAttentionView.setOnClickListener(this);
		} else {
			tipView.setText(R.string.his_attended_person);
			addAttentionView.setVisibility(View.GONE);
		}

		listView = (ListView) rootView.findViewById(R.id.insideview);
		listView.addHeaderView(headerView);
		adapter = new AttendedPersonAdapter(activity);
		listView.setAdapter(adapter);
		initialLoading = true;
		pageNumber = 1;
		requestPage(handler.obtainMessage(0));
	}
	
	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);

		activity = a;
		
		try {
			callback = (TotalNumberListener) a;
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txt_add_attention:
			startActivity(new Intent(activity, AddNewAttentionActivity.class));
			break;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.common_list_without_refresh, null);
		headerView = inflater.inflate(R.layout.fragment_attended_person_header,
				null);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();

		activity.unregisterReceiver(receiver);
	}

	@Override
	public void onResume() {
		super.onResume();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dorlevel.yitianxia.action.add_attend");
		filter.addAction("com.dorlevel.yitianxia.action.attended_person");
		activity.registerReceiver(receiver, filter);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// 滚到底部自动加载显示更多
		if (!initialLoading && !loadingMore && !lastPage
				&& (firstVisibleItem + visibleItemCount >= totalItemCount)) {
			loadingMore = true;
			requestPage(handler.obtainMessage(1));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	class Data {

		private Data() {
		}

		@Expose
		public int totalNumber;
		
		@Expose
		public List<AttendedPerson> data;

		@Override
		public String toString() {
			return "Data [totalNumber=" + totalNumber + ", data=" + data + "]";
		}
	}
}
