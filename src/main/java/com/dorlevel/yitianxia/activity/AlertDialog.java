/*
 * Confirmation screen styled as a dialog: the intent supplies a title, a message, whether to offer
 * cancel, and a position. OK returns that position unchanged with RESULT_OK, while any other
 * button just finishes.
 */
package com.dorlevel.yitianxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;

/**
 * 对话框样式的确认页面。extras：title、msg、cancel（是否显示取消）、position（确定时原样返回）。
 * 确定返回 RESULT_OK，取消直接关闭。
 */
public class AlertDialog extends BaseActivity implements View.OnClickListener {
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert_dialog);
		Intent intent = getIntent();
		// -1 when the caller passed no position, and that -1 is then returned on OK.
		position = intent.getIntExtra("position", -1);
		String title = intent.getStringExtra("title");
		TextView titleView = (TextView) findViewById(R.id.title);
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		((TextView) findViewById(R.id.alert_message)).setText(intent.getStringExtra("msg"));
		findViewById(R.id.btn_ok).setOnClickListener(this);
		View cancelView = findViewById(R.id.btn_cancel);
		cancelView.setOnClickListener(this);
		// Cancel is made visible only when the "cancel" extra is true; otherwise the layout's own
		// visibility applies.
		if (intent.getBooleanExtra("cancel", false)) {
			cancelView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			setResult(RESULT_OK, new Intent().putExtra("position", position));
		}
		// Without setResult the caller receives RESULT_CANCELED and no data.
		finish();
	}
}
