/*
 * Shows the signed-in user's collected items in a list and lets them switch between all items and
 * only the invalid ones. Each time the screen resumes, it sends a "collCommodity" request through
 * HttpTask, which reports back to MyCollectedTreasureListHandler as message 0 with the response
 * parsed into Data. The treasures list is shared with the adapter through setTreasures. The
 * adapter's TreasureListener callbacks, onRemoved and onEmpty, then edit that list in place and
 * refresh the count label and the empty view.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.CollectedTreasureAdapter;
import com.dorlevel.yitianxia.adapter.TreasureListener;
import com.dorlevel.yitianxia.pojo.CollectedTreasure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public
class MyCollectedTreasureListActivity
extends BaseActivity
implements
View.OnClickListener,
AdapterView.OnItemClickListener,
TreasureListener {

	/**
	 * Created empty in onCreate and passed to the adapter, so onRemoved's in-place removals change
	 * the list the adapter was given; the invalid filter builds a separate list instead.
	 */
	List<CollectedTreasure>	treasures;
	final MyCollectedTreasureListActivity activity = this;
	CollectedTreasureAdapter adapter;
	ListView listView;
	View buttonsLayout;
	TextView countText;
	View emptyView;

	/**
	 * If the list is empty, hides the buttons and the list and shows the empty view; otherwise
	 * rebinds the whole list and updates the label, e.g. three items give "全部宝贝（3）". Exceptions,
	 * such as views not yet found, are logged rather than thrown.
	 */
	@Override
	public void onEmpty() {
		try {
			if (treasures.size() == 0) {
				buttonsLayout.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
			else {
				adapter.setTreasures(treasures);
				countText.setText("全部宝贝（" + treasures.size() + "）");
			}
		}
		catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	@Override
	public void onRemoved(String id) {
		try {
			if (treasures != null) {
				int i;
				// Linear search by id; when nothing matches, the loop ends with i equal to the
				// size, e.g. 2 items give i = 2, so the range check below skips the removal.
				for (i = 0; i < treasures.size(); i++) {
					if (id.equals(treasures.get(i).id)) {
						break;
					}
				}
				if (i >= 0 && i < treasures.size()) {
					treasures.remove(i);
				}
				// Refreshed even when no item was removed, so the label always matches the current
				// size.
				countText.setText("全部宝贝（" + treasures.size() + "）");
			}
		}
		catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_walk:
			startActivity(new Intent(activity, ArtListActivity.class));
			break;
		case R.id.img_back:
			finish();
			break;
		// The count label also acts as the "all" filter, rebinding the full list after the invalid
		// filter was shown.
		case R.id.txt_class:
			if (treasures != null) {
				adapter.setTreasures(treasures);
			}
			break;
		case R.id.txt_invalid: {
			// A new list holds only items flagged invalid, so treasures itself keeps every item
			// for the "all" view.
			List<CollectedTreasure> invalidTreasures = new ArrayList<CollectedTreasure>();
			for (CollectedTreasure treasure : treasures) {
				if (treasure.isInvalid) {
					invalidTreasures.add(treasure);
				}
			}
			adapter.setTreasures(invalidTreasures);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collected_treasure_list);
		findViewById(R.id.img_back).setOnClickListener(this);
		countText = (TextView) findViewById(R.id.txt_class);
		countText.setOnClickListener(this);
		findViewById(R.id.txt_invalid).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv);
		listView.setOnItemClickListener(this);
		adapter = new CollectedTreasureAdapter(this);
		listView.setAdapter(adapter);
		treasures = new ArrayList<CollectedTreasure>();
		adapter.setTreasures(treasures);
		buttonsLayout = findViewById(R.id.btns);
		emptyView = findViewById(R.id.empty_collection);
		findViewById(R.id.btn_walk).setOnClickListener(this);
	}

	/**
	 * Field initializers run when the activity is constructed, so the handler exists before
	 * onResume sends its request with message what 0.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new MyCollectedTreasureListHandler(this);

	@Override
	public
	void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CollectedTreasure treasure = (CollectedTreasure) parent.getItemAtPosition(position);
		if (treasure != null) {
			startActivity(new Intent(activity, ArtDetailActivity.class).putExtra("id", treasure.id));
		}
	}

	/**
	 * Fetches again on every resume, not only on create; when the network is down, only a toast is
	 * shown and the current list stays as it is.
	 */
	@Override
	protected
	void onResume() {
		super.onResume();

		if (!AppUtils.isNetworkAvailable(this)) {
			AppUtils.showToast(this, R.string.network_is_not_ok);
		}
		else {
			ClientParams cp = new ClientParams();

			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", PreferenceHelper.getString("user_id"));
			
			// "param" names the server action, "jsonParam" carries the user id as JSON, and the
			// token comes from the stored preferences.
			cp.params.put("param", "collCommodity");
			cp.params.put("jsonParam", AppUtils.mapToJson(params));
			cp.params.put("token", PreferenceHelper.getString("token"));
			new HttpTask(handler.obtainMessage(0), cp, Data.class).execute();
		}
	}

	// Response payload of the collected commodities request.
	class Data {
		@Expose
		public int totalNumber;
		@Expose
		public List<CollectedTreasure> data;

		@Override
		public String toString() {
			return "Data [totalNumber=" + totalNumber + ", data=" + this.data + "]";
		}
	}
}
