/*
 * Lets the user add people to follow through two entry points: a person search and the phone
 * contacts. Both are started for a result, and any RESULT_OK return sets one flag. When the
 * activity is destroyed, a set flag starts a background thread running
 * AddNewAttentionBroadcastTask.
 */
package com.dorlevel.yitianxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorlevel.yitianxia.R;

public class AddNewAttentionActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set once any child screen returns RESULT_OK; it is never cleared, so one change is enough
	 * for the broadcast in onDestroy.
	 */
	private boolean attentionChanged = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 0 (search) and 1 (contacts) are handled the same way; other codes and
		// cancelled results leave the flag unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// 刚刚添加了新关注
				attentionChanged = true;
				break;
			case 1:
				// 添加了新关注
				attentionChanged = true;
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.ll_search:
			// 查找好友
			startActivityForResult(new Intent(this, SearchPersonActivity.class),
					0);
			break;
		case R.id.ll_check_contact:
			// 查看手机通讯录
			startActivityForResult(
					new Intent(this, CheckContactActivity.class), 1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_attention);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.ll_search).setOnClickListener(this);
		findViewById(R.id.ll_check_contact).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The task runs on a new thread after super.onDestroy(), so it must not depend on this
		// activity's views.
		if (attentionChanged) {
			// 添加关注有了变化的时候，发出广播。
			new Thread(new AddNewAttentionBroadcastTask(this)).start();
		}
	}
}
