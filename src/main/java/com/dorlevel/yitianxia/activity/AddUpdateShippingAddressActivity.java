/*
 * Form for adding a new shipping address or editing an existing one. When the intent carries a
 * "shipping_address" extra, the form opens in edit mode with its fields filled in; otherwise it
 * adds a new address. On confirm, the inputs are checked one by one, then an "addAddress" or
 * "updateAddress" request is sent. The handler tells the two replies apart by message what 0 or 1.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.ShippingAddress;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加或编辑收货人信息的Activity。
 * 
 */
public class AddUpdateShippingAddressActivity extends BaseActivity implements
		View.OnClickListener {

	final AddUpdateShippingAddressActivity activity = this;

	EditText consigneeInput;
	EditText phoneInput;
	EditText addressInput;
	ShippingAddress address;
	/**
	 * List position passed by the caller under "position"; it is -1 when the extra is absent.
	 */
	int position;

	/** true, 添加；false，编辑 */
	private boolean isNewAddress;

	@SuppressLint("HandlerLeak")
	private Handler handler = new ShippingAddressHandler2(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// 确定
			if (!AppUtils.isNetworkAvailable(this)) {
				AppUtils.showToast(this, R.string.network_is_not_ok);
				break;
			}

			if (TextUtils.isEmpty(AppUtils.getText(consigneeInput))) {
				AppUtils.showToast(this, "收货人姓名不能为空");
				break;
			}

			if (TextUtils.isEmpty(AppUtils.getText(phoneInput))) {
				AppUtils.showToast(this, "手机号不能为空");
				break;
			}

			// The format check runs only after the empty check, so a blank number gets the "cannot
			// be empty" message rather than the "invalid" one.
			if (!AppUtils.isPhoneNumber(AppUtils.getText(phoneInput))) {
				AppUtils.showToast(this, "该手机号码不合法");
				break;
			}

			if (TextUtils.isEmpty(AppUtils.getText(addressInput))) {
				AppUtils.showToast(this, "具体地址不能为空");
				break;
			}

			// 请求更新服务器地址列表
			ClientParams params = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", AppUtils.getText(consigneeInput));
			map.put("phone", AppUtils.getText(phoneInput));
			map.put("address", AppUtils.getText(addressInput));
			// The add branch sends the user under "userId" with is_default fixed at 0. The update
			// branch sends "user_id" plus the existing id and is_default, so editing keeps the
			// address's default flag.
			if (isNewAddress) {
				// 请求服务器，添加收货地址。
				map.put("userId", PreferenceHelper.getString("user_id"));
				map.put("is_default", 0 + "");
				params.params.put("param", "addAddress");
				params.params.put("jsonParam", AppUtils.mapToJson(map));
				params.params.put("token", PreferenceHelper.getString("token"));
				LoadingDialogHelper.showLoading(this, R.string.please_wait);
				new HttpTask(handler.obtainMessage(0), params).execute();
			} else {
				// 请求服务器，更新收货地址。
				map.put("user_id", PreferenceHelper.getString("user_id"));
				map.put("id", address.id);
				map.put("is_default", address.is_default + "");
				params.params.put("param", "updateAddress");
				params.params.put("jsonParam", AppUtils.mapToJson(map));
				params.params.put("token", PreferenceHelper.getString("token"));
				LoadingDialogHelper.showLoading(this, R.string.please_wait);
				// Message what 1 marks an update reply, while what 0 above marks an add reply.
				new HttpTask(handler.obtainMessage(1), params)
						.execute();
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_update_shipping_address);
		consigneeInput = (EditText) findViewById(R.id.et_consignee);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		addressInput = (EditText) findViewById(R.id.et_specific_address);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		Intent intent = getIntent();
		address = (ShippingAddress) intent
				.getSerializableExtra("shipping_address");
		position = intent.getIntExtra("position", -1);

		// In edit mode each field gets its stored text and the cursor is placed at the end; the
		// three values are expected to be non-null.
		if (address != null) {
			isNewAddress = false;
			consigneeInput.setText(address.name);
			consigneeInput.setSelection(address.name.length());
			phoneInput.setText(address.phone);
			phoneInput.setSelection(address.phone.length());
			addressInput.setText(address.address);
			addressInput.setSelection(address.address.length());
		} else {
			isNewAddress = true;
		}
	}
}
