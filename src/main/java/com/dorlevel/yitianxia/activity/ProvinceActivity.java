/*
 * Lets the user pick a province from a list fetched from the server and hands it back to the
 * calling screen as a result, together with a city when the province has cities. onCreate reads
 * the title, province_id and city_id extras and binds a ProvinceAdapter to the list. If the
 * network is up, it shows a loading dialog and starts an HttpTask with a handler message (what 0)
 * and a list type token. Tapping a province either returns it at once or opens CityActivity for a
 * result. onActivityResult then returns the province remembered from that tap together with the
 * chosen city.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

@SuppressLint("HandlerLeak")
public class ProvinceActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	
	private Handler handler;
	private String title;
	private TextView titleView;
	private ListView listView;
	ProvinceAdapter adapter;
	String provinceId;
	private String cityId;
	private Province selectedProvince;
	final ProvinceActivity self = this;
	
	public ProvinceActivity() {
		// The handler is built in the constructor, so it already exists when onCreate calls
		// handler.obtainMessage(0).
		handler = new ProvinceHandler(this);
	}
	
	/**
	 * The value 0 matches the only case that onActivityResult handles.
	 */
	private final int requestCode = 0;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed city pick leaves this screen open so the user can choose again.
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			case 0:
				if(data != null) {
					City city = (City) data.getSerializableExtra("city");
					if(city != null) {
						Intent intent = new Intent();
						// selectedProvince was stored in onItemClick just before CityActivity was
						// launched, so it pairs with the returned city.
						intent.putExtra("province", selectedProvince).putExtra("city", city);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
				break;
			}
		}
	}
	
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
		setContentView(R.layout.activity_province);
		
		findViewById(R.id.img_back).setOnClickListener(this);
		
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		provinceId = intent.getStringExtra("province_id");
		cityId = intent.getStringExtra("city_id");
		
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);
		
		listView = (ListView) findViewById(R.id.lv);
		listView.setOnItemClickListener(this);
		
		adapter = new ProvinceAdapter(this, this);
		listView.setAdapter(adapter);
		// Offline, only a toast is shown: no loading dialog appears, no request is made, and the
		// list stays empty.
		if(!AppUtils.isNetworkAvailable(this)) {
			AppUtils.showToast(this, R.string.network_is_not_ok);
		} else {
			ClientParams params = new ClientParams();
			params.params.put("param", "getProvince");
			params.params.put("jsonParam", "{}");
			params.params.put("token", PreferenceHelper.getString("token"));
			LoadingDialogHelper.showLoading(this, R.string.loading_data);
			new HttpTask(handler.obtainMessage(0), 
					params, 
					new ProvinceListTypeToken(this).getType()).execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Province province = (Province) parent.getItemAtPosition(position);
		if(province != null) {
			// hasCity chooses between a second pick step and finishing right away with just the
			// province.
			if(province.hasCity) {
				selectedProvince = province;
				Intent intent = new Intent(this, CityActivity.class).
						putExtra("province", province).
						putExtra("city_id", TextUtils.isEmpty(cityId) ? "" : cityId);
				startActivityForResult(intent, requestCode);
			} else {
				Intent intent = new Intent();
				intent.putExtra("province", province);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

}
