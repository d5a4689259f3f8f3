/*
 * Shows one system message, chosen by the "id" string extra in the starting intent. onCreate wires
 * the back button and the two text views. If the network is up, it sends a "systemNewsDetailed"
 * request built from the stored user id, that message id and the stored token, and shows a loading
 * dialog first. The HttpTask gets a message obtained from the activity's handler with what code 0,
 * plus Data as the type to parse the reply into, so the reply reaches that handler.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;

import java.util.HashMap;
import java.util.Map;

public class SysMessageDetailActivity extends BaseActivity implements
		OnClickListener {

	class Data {
		@Expose
		public String title;

		@Expose
		public String content;

		@Override
		public String toString() {
			return "Data [title=" + title + ", content=" + content + "]";
		}
	}

	/**
	 * Built with this activity, so HttpTask's result message for the detail request is delivered
	 * here.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new SysMessageDetailMessageHandler(this);

	TextView titleView;
	TextView contentView;
	/**
	 * Alias of this, passed as the Context for the network check, the toast and the loading
	 * dialog.
	 */
	final SysMessageDetailActivity activity = this;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_message_detail);

		String id = getIntent().getStringExtra("id");

		findViewById(R.id.img_back).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.txt_title);
		// Caps the title at three quarters of the screen width, e.g. a 1080 px wide screen gives a
		// 810 px limit.
		titleView.setMaxWidth((int) (AppUtils.getScreenWidth() * 0.75));
		contentView = (TextView) findViewById(R.id.txt_detail);

		// When offline it returns before any request or loading dialog, leaving both text views as
		// the layout set them.
		if (!AppUtils.isNetworkAvailable(activity)) {
			AppUtils.showToast(activity, R.string.network_is_not_ok);
			return;
		}

		ClientParams clientParams = new ClientParams();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", PreferenceHelper.getString("user_id"));
		params.put("id", id);

		clientParams.params.put("param", "systemNewsDetailed");
		clientParams.params.put("jsonParam", AppUtils.mapToJson(params));
		clientParams.params.put("token", PreferenceHelper.getString("token"));

		LoadingDialogHelper.showLoading(activity, R.string.loading_data);

		// What code 0 is the only code this screen sends.
		HttpTask task = new HttpTask(handler.obtainMessage(0), clientParams,
				Data.class);
		task.execute();
	}

}
