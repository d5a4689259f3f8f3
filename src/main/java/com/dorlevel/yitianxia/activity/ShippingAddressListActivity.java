/*
 * Lists the user's shipping addresses and returns one to the calling screen. loadAddresses fetches
 * the list through HttpTask with handler message 0. The list header opens the add screen, and any
 * other row is returned as the result. Results from the add or edit screens either reload the list
 * or patch one entry in place. When the screen is opened with "personal_info", leaving by back
 * also hands back the adapter's default address.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.ShippingAddressAdapter;
import com.dorlevel.yitianxia.pojo.ShippingAddress;

import java.util.HashMap;
import java.util.Map;

/**
 * 收货地址列表
 * 
 * @ClassName: ShippingAddressListActivity
 */
public class ShippingAddressListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;
	ShippingAddressAdapter addressAdapter;
	final ShippingAddressListActivity self = this;
	@SuppressLint("HandlerLeak")
	private Handler handler = new ShippingAddressHandler(this);
	/**
	 * Set from the "personal_info" extra; only when it is true does back() return the default
	 * address.
	 */
	private boolean personalInfo = false;

	private void loadAddresses() {
		if (!AppUtils.isNetworkAvailable(self)) {
			AppUtils.showToast(self, R.string.network_is_not_ok);
		} else {
			ClientParams params = new ClientParams();
			Map<String, String> jsonParam = new HashMap<String, String>();
			jsonParam.put("userId", PreferenceHelper.getString("user_id"));
			params.params.put("param", "getAddress");
			params.params.put("jsonParam", AppUtils.mapToJson(jsonParam));
			params.params.put("token", PreferenceHelper.getString("token"));
			LoadingDialogHelper.showLoading(self, R.string.loading_data);
			// A Type from ShippingAddressListType is passed to HttpTask in place of a class to
			// describe the response.
			new HttpTask(handler.obtainMessage(0), params,
					new ShippingAddressListType(this).getType()).execute();
		}
	}

	/**
	 * Only sets the result; callers finish the screen themselves. When personalInfo is false or no
	 * default exists, the result is left as it was.
	 */
	private void back() {
		ShippingAddress address = addressAdapter.getDefaultAddress();
		if (personalInfo && address != null) {
			Intent intent = new Intent();
			intent.putExtra("shipping_address", address);
			setResult(RESULT_OK, intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 1 is the add screen started from the header; a new address means reloading
			// the whole list.
			case 1:
				loadAddresses();
				break;
			// Request 2 carries the edited address and its list position, and only name, phone and
			// address are copied into the existing entry. A missing position defaults to -1, so
			// the list lookup throws, and that is caught and logged.
			case 2:
				try {
					ShippingAddress shippingAddress = (ShippingAddress) data
							.getSerializableExtra("shipping_address");
					int position = data.getIntExtra("position", -1);
					if (shippingAddress != null) {
						addressAdapter.getAddresses().get(position).name = shippingAddress.name;
						addressAdapter.getAddresses().get(position).phone = shippingAddress.phone;
						addressAdapter.getAddresses().get(position).address = shippingAddress.address;
						addressAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					AppUtils.logException(e);
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// back() runs before super so the result is set before the activity finishes.
		back();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			back();
			finish();
			break;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipping_address_list);

		Intent intent = getIntent();
		personalInfo = intent.getBooleanExtra("personal_info", false);

		findViewById(R.id.img_back).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.lv);
		listView.addHeaderView(LayoutInflater.from(this).inflate(
				R.layout.activity_shipping_address_header, null));
		listView.setOnItemClickListener(this);
		listView.setDivider(null);
		addressAdapter = new ShippingAddressAdapter(this);
		listView.setAdapter(addressAdapter);
		loadAddresses();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Position 0 is the header view added in onCreate. getItemAtPosition accounts for the
		// header, so other positions map onto the adapter's addresses.
		if (position == 0) {
			startActivityForResult(new Intent(this,
					AddUpdateShippingAddressActivity.class), 1);
		} else {
			ShippingAddress address = (ShippingAddress) adapterView
					.getItemAtPosition(position);
			if (address != null) {
				Intent intent = new Intent();
				// Picking a row returns it whatever the value of personalInfo.
				intent.putExtra("shipping_address", address);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
}
