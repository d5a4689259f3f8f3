/*
 * Shows the cities of one province and returns the one the user taps to the caller. onCreate reads
 * the Province from the intent, uses its name as the title and attaches an empty CityListAdapter.
 * When online, it then posts a "getCity" request carrying the province id, and the reply is
 * addressed to CityHandler as message 0. onItemClick closes the screen with RESULT_OK and the
 * chosen City under "city".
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

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.City;
import com.dorlevel.yitianxia.pojo.Province;

import java.util.HashMap;
import java.util.Map;

public class CityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Declared before handler so that handler's initializer already sees a non-null reference,
	 * because field initializers run in declaration order.
	 */
	final CityActivity self = this;
	@SuppressLint("HandlerLeak") private Handler handler = new CityHandler(self);
	
	private ListView listView;
	private TextView titleView;
	
	private Province province;
	String cityId;
	CityListAdapter adapter;
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.img_back:
				finish();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		
		findViewById(R.id.img_back).setOnClickListener(this);
		
		Intent intent = getIntent();
		// The caller must supply "province", since its name and id are used below without a null
		// check.
		province = (Province) intent.getSerializableExtra("province");
		cityId = intent.getStringExtra("city_id");
		
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setText(province.name);
		
		listView = (ListView) findViewById(R.id.lv);
		listView.setOnItemClickListener(this);
		
		adapter = new CityListAdapter(self, self);
		listView.setAdapter(adapter);
		
		// When offline, no request is made and the list stays as the new adapter left it.
		if(!AppUtils.isNetworkAvailable(self)) {
			AppUtils.showToast(self, R.string.network_is_not_ok);
			return;
		}
		
		ClientParams params = new ClientParams();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", province.id);
		params.params.put("param", "getCity");
		params.params.put("jsonParam", AppUtils.mapToJson(map));
		params.params.put("token", PreferenceHelper.getString("token"));
		
		LoadingDialogHelper.showLoading(self, R.string.loading_data);
		new HttpTask(handler.obtainMessage(0), params, new CityListTypeToken(self).getType()).execute(new Void[0]);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null item is ignored, and the screen stays open.
		City city = (City) parent.getItemAtPosition(position);
		if(city == null) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("city", city);
		setResult(RESULT_OK, intent);
		finish();
	}
}
