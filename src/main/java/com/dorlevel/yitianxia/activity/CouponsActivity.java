/*
 * Lets the user enter a coupon code and checks it with the server. onCreate pre-fills the field
 * from the "coupons" extra. Tapping OK on an empty field cancels; otherwise a "checkCoupons"
 * request is sent, with the reply addressed to CouponsHandler as message 0.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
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

import java.util.HashMap;
import java.util.Map;

public class CouponsActivity extends BaseActivity implements View.OnClickListener {
	final CouponsActivity self = this;
	@SuppressLint("HandlerLeak") private Handler handler = new CouponsHandler(self);
	
	private EditText couponsInput;

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_ok:
				String couponString = AppUtils.getText(couponsInput);
				// Empty input ends the screen with RESULT_CANCELED and sends nothing.
				if(TextUtils.isEmpty(couponString)) {
					setResult(RESULT_CANCELED);
					finish();
					return;
				}
				
				if(!AppUtils.isNetworkAvailable(this)) {
					AppUtils.showToast(this, R.string.network_is_not_ok);
					return;
				}
				
				ClientParams params = new ClientParams();
				Map<String, String> p = new HashMap<String, String>();
				p.put("coupons", couponString);
				params.params.put("param", "checkCoupons");
				params.params.put("jsonParam", AppUtils.mapToJson(p));
				params.params.put("token", PreferenceHelper.getString("token"));
				// The raw code is also stored in extras under the same key, apart from the JSON
				// body.
				params.extras.put("coupons", couponString);
				
				LoadingDialogHelper.showLoading(self, R.string.affirm_coupons);
				new HttpTask(handler.obtainMessage(0), params).execute(new Void[0]);
				
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons);
		
		String coupons = getIntent().getStringExtra("coupons");
		couponsInput = (EditText) findViewById(R.id.et_coupons);
		if(!TextUtils.isEmpty(coupons)) {
			couponsInput.setText(coupons);
			// Puts the cursor after the pre-filled text, for example at offset 8 for an
			// eight-character code.
			couponsInput.setSelection(coupons.length());
		}
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}
}
