/*
 * Sends user feedback. On submit, the content and the optional contact text go to the addFeedback
 * service together with the stored user id and token, and FeedbackHandler receives the what-0
 * reply.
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

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	final FeedbackActivity activity = this;
	@SuppressLint("HandlerLeak")
	private Handler handler = new FeedbackHandler(this);
	private EditText contentInput;
	private EditText contactInput;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_submit:
			// The network is checked before the content, so an empty form submitted offline only
			// shows the network message.
			if (!AppUtils.isNetworkAvailable(this)) {
				AppUtils.showToast(this, R.string.network_is_not_ok);
				break;
			}
			String content = AppUtils.getText(contentInput);
			// Content is required, while contact may be empty and is sent as given.
			if (TextUtils.isEmpty(content)) {
				AppUtils.showToast(this, "反馈内容不能为空");
				break;
			}
			ClientParams params = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			map.put("content", content);
			map.put("contact", AppUtils.getText(contactInput));
			params.params.put("param", "addFeedback");
			params.params.put("jsonParam", AppUtils.mapToJson(map));
			params.params.put("token", PreferenceHelper.getString("token"));
			LoadingDialogHelper.showLoading(this, R.string.submitting);
			// No response class is passed here, unlike the list screens.
			new HttpTask(handler.obtainMessage(0), params).execute();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		contentInput = (EditText) findViewById(R.id.et_content);
		contactInput = (EditText) findViewById(R.id.et_contact);
	}
}
