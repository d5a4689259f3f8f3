/*
 * Shows one frequently asked question. The Question passed in by the list screen supplies the id,
 * and oftenProblemDetail is requested with a what-0 message whose reply, parsed as a Question,
 * goes to FqaDetailHandler.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Question;

import java.util.HashMap;
import java.util.Map;

/**
 * 常见问题详情
 */
public class FQADetailActivity extends BaseActivity implements View.OnClickListener {

	final FQADetailActivity activity = this;
	@SuppressLint("HandlerLeak")
	private Handler handler = new FqaDetailHandler(this);
	TextView titleView;
	TextView contentView;
	View scrollView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fqa_detail);

		findViewById(R.id.img_back).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		contentView = (TextView) findViewById(R.id.content);
		scrollView = findViewById(R.id.sv);
		// The content area starts hidden, before any text is set.
		scrollView.setVisibility(View.GONE);

		// When offline, no request is sent and the screen keeps its empty, hidden content area.
		if (!AppUtils.isNetworkAvailable(this)) {
			AppUtils.showToast(this, R.string.network_is_not_ok);
			return;
		}
		// Requires a Question under the question extra, as FQAListActivity.onItemClick provides.
		Question question = (Question) getIntent().getSerializableExtra("question");
		ClientParams params = new ClientParams();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", question.id);
		params.params.put("param", "oftenProblemDetail");
		params.params.put("jsonParam", AppUtils.mapToJson(map));
		params.params.put("token", PreferenceHelper.getString("token"));
		LoadingDialogHelper.showLoading(this, R.string.loading_data);
		new HttpTask(handler.obtainMessage(0), params, Question.class).execute();
	}
}
