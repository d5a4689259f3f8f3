/*
 * Lets the user pick hobbies from a grid and hands the chosen list back to the caller. On
 * creation, if the network is up, it shows a loading dialog and starts an HttpTask. The task
 * carries a "getType" request with an empty JSON body and the stored token, plus message 0
 * obtained from this activity's handler. Tapping a cell flips that Hobby's isSelected flag. The
 * complete button returns the selected hobbies as "ls_hobby" with RESULT_OK, while back closes
 * with no result.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.HobbyAdapter;
import com.dorlevel.yitianxia.pojo.Hobby;

import java.io.Serializable;

/**
 * 添加或修改 我的偏好
 */
public class HobbyActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private GridView gridView;
	HobbyAdapter adapter;

	/**
	 * Alias for this activity, passed wherever a Context is needed: toasts, the adapter and the
	 * loading dialog.
	 */
	final HobbyActivity self = this;
	/**
	 * Handler built around this activity; its message 0 is handed to the HttpTask started in
	 * onCreate.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new HobbyListHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.txt_complete:
			// With nothing selected the toast shows and the activity stays open so a hobby
			// can be chosen.
			if (adapter.getSelectedHobbies().size() == 0) {
				AppUtils.showToast(self, "您还没有选择偏好");
				break;
			} else {
				// The cast is checked at runtime, so the list returned by the adapter must
				// implement Serializable or this line throws ClassCastException.
				setResult(
						RESULT_OK,
						new Intent().putExtra("ls_hobby",
								(Serializable) adapter.getSelectedHobbies()));
			}
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hobby);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.txt_complete).setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gv);
		gridView.setOnItemClickListener(this);
		adapter = new HobbyAdapter(self);
		gridView.setAdapter(adapter);

		// When offline, no request is made and the grid keeps whatever the freshly built adapter
		// holds.
		if (!AppUtils.isNetworkAvailable(self)) {
			AppUtils.showToast(self, R.string.network_is_not_ok);
		} else {
			ClientParams params = new ClientParams();
			params.params.put("param", "getType");
			params.params.put("jsonParam", "{}");
			params.params.put("token",
					PreferenceHelper.getString("token"));

			LoadingDialogHelper.showLoading(self, R.string.loading_data);
			// The type from HobbyListTypeToken is handed to the task together with the handler
			// message and request params.
			HttpTask task = new HttpTask(handler.obtainMessage(0), params,
					new HobbyListTypeToken(self).getType());
			task.execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		// 切换该偏好的选中状态
		Hobby hobby = (Hobby) parent.getItemAtPosition(position);
		// Model and check-mark view are flipped together, so the cell matches isSelected without
		// notifying the adapter.
		if (hobby != null) {
			hobby.isSelected = !hobby.isSelected;
			v.findViewById(R.id.img_isselected).setVisibility(
					hobby.isSelected ? View.VISIBLE : View.GONE);
		}

	}

}
