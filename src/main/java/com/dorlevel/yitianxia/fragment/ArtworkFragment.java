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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.view.exrecyclerview.ExRecyclerView;
import com.dorlevel.view.exrecyclerview.OnRcvScrollListener;
import com.dorlevel.view.exrecyclerview.OnRcvScrollListener.LAYOUT_MANAGER_TYPE;
import android.support.v7.widget.StaggeredGridLayoutManager;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.activity.ActivityActivity;
import com.dorlevel.yitianxia.activity.ArtDetailActivity;
import com.dorlevel.yitianxia.adapter.ArtAdapter;
import com.dorlevel.yitianxia.pojo.Art;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtworkFragment extends Fragment implements OnClickListener, OnItemClickListener {

	Activity activity;
	
	private String personId;
	
	private View rootView;
	
	private View headerView;
	
	
	ImageView activityImage;
	
	TextView artworksNumView;
	
	private ExRecyclerView recyclerView;
	
	private StaggeredGridLayoutManager layoutManager;
	
	ArtAdapter adapter;
	
	boolean initialLoading = false;
	
	boolean lastPage = false;
	
	boolean loading = false;
	
	private long pageNumber = 1;
	
	private BroadcastReceiver syncReceiver = new ArtworkCollectReceiver(this);
	
	@SuppressLint("HandlerLeak")
	Handler handler = new ArtworkHandler(this);

	final void requestPage(Message msg) {
		if (AppUtils.isNetworkAvailable(activity)) {
			ClientParams cp = new ClientParams();
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			map.put("personId", personId);
			map.put("pageSize", "10");
			map.put("pageNumber", String.valueOf(pageNumber));
			
			cp.params.put("param", "othersCommodity");
			cp.params.put("jsonParam", AppUtils.mapToJson(map));
			cp.params.put("token", PreferenceHelper.getString("token"));
			
			new HttpTask(msg, cp, Data.class).execute();
		} else {
			msg.sendToTarget();
			
			AppUtils.showToast(activity, R.string.network_is_not_ok);
		}
	}
	
	final void onPageLoaded(List<Art> arts, int totalNumber) {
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

		adapter.addArts(arts);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		personId = getArguments().getString("person_id");
		
		activityImage = (ImageView) headerView.findViewById(R.id.img_activity);
		activityImage.setOnClickListener(this);
		artworksNumView = (TextView) headerView.findViewById(R.id.txt_artworks_num);
		
		recyclerView = (ExRecyclerView) rootView.findViewById(R.id.insideview);
		recyclerView.addHeaderView(headerView);
		recyclerView.setHasFixedSize(true);
		layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new ArtAdapter(activity, true);
		recyclerView.setOnItemClickListener(this);
		recyclerView.setAdapter(adapter);
		recyclerView.setOnScrollListener(new OnRcvScrollListener(
				LAYOUT_MANAGER_TYPE.STAGGERED_GRID,
				new ArtworkScrollListener(this),
				new ArtworkLoadMoreListener(this)));
		initialLoading = true;
		pageNumber = 1;
		requestPage(handler.obtainMessage(0));
	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		
		activity = a;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_activity:
			if (TextUtils.isEmpty(activityId)
					|| TextUtils.isEmpty(fuzzyImg)
					|| TextUtils.isEmpty(clearImg)) {
				
			} else {
				startActivity(new Intent(activity, ActivityActivity.class)
				.putExtra("activity_id", activityId)
				.putExtra("fuzzy_img", fuzzyImg)
				.putExtra("clear_img", clearImg));
			}
			break;
		}
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.pubuliu_without_refresh, null);
		headerView = inflater.inflate(R.layout.fragment_artwork_header, null);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Art art = adapter.getArt(position);
		
		if (art != null) {
			startActivity(new Intent(activity, ArtDetailActivity.class)
			.putExtra("id", art.id)
			.putExtra("position", position));
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		activity.unregisterReceiver(syncReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		activity.registerReceiver(syncReceiver, new IntentFilter("com.dorlevel.yitianxia.action.sync_art_collect_state"));
	}
	
	String activityId;
	
	String fuzzyImg;
	String clearImg;
	
	class Data {

		private Data() {
		}

		@Expose
		public int totalNumber;

		@Expose
		public Huodong huodong;
		
		@Expose
		public List<Art> data;

		@Override
		public String toString() {
			return "Data [totalNumber=" + totalNumber + ", huodong=" + huodong
					+ ", data=" + data + "]";
		}
		
		class Huodong {

			private Huodong() {
			}

			@Expose
			public String id;
			
			@Expose
			public String clear_img;
			
			@Expose
			public String fuzzy_img;

			@Override
			public String toString() {
				return "Huodong [id=" + id + ", clear_img=" + clear_img
						+ ", fuzzy_img=" + fuzzy_img + "]";
			}
		}
	}
}
