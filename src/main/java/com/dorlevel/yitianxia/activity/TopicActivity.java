/*
 * Lets the user type a topic. Pressing OK returns the text under "topic" with RESULT_OK. If the
 * text is empty, the screen finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.dorlevel.yitianxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;

public class TopicActivity extends BaseActivity implements OnClickListener {

	private EditText topicInput;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			String value = AppUtils.getText(topicInput);

			if (!TextUtils.isEmpty(value)) {
				Intent intent = new Intent();
				intent.putExtra("topic", value);
				setResult(RESULT_OK, intent);
			}

			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic);

		topicInput = (EditText) findViewById(R.id.et_topic);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

}
