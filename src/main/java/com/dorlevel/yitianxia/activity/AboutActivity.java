/*
 * Shows the about screen. onCreate binds the back button, finds the detail text view and, if the
 * network is up, shows a loading dialog and sends a "getAbout" request with the stored token. The
 * request carries a message obtained from AboutHandler, which is built around this activity.
 * detailView, imageGetter and contentWidth are package-visible fields set up for code outside
 * onCreate.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.YTXApplication;

/**
 * 关于，
 * 
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	final AboutActivity activity = this;
	@SuppressLint("HandlerLeak")
	private Handler handler = new AboutHandler(this);
	/**
	 * Content width in pixels: the screen width minus the horizontal margin on both sides, e.g.
	 * 1080 - 2 * 32 = 1016.
	 */
	final int contentWidth;

	{
		// This instance initializer runs while the activity is being constructed, before it has a
		// context attached, so resources are read through the application instance.
		contentWidth = AppUtils.getScreenWidth()
				- YTXApplication.getInstance().getResources()
						.getDimensionPixelSize(R.dimen.horizontal_margin) * 2;
	}

	TextView detailView;

	Html.ImageGetter imageGetter = new RemoteImageGetter(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// 返回
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		// 绑定点击事件。
		findViewById(R.id.img_back).setOnClickListener(this);

		detailView = (TextView) findViewById(R.id.txt_detail);

		// With no network the activity stays open with an empty detail view and only a toast is
		// shown; no request is sent.
		if (!AppUtils.isNetworkAvailable(this)) {
			AppUtils.showToast(this, R.string.network_is_not_ok);
			return;
		}

		ClientParams params = new ClientParams();
		params.params.put("param", "getAbout");
		params.params.put("jsonParam", "{}");
		params.params.put("token", PreferenceHelper.getString("token"));
		LoadingDialogHelper.showLoading(this, R.string.loading_data);
		// Message what 0 tags this reply for the handler, and the loading dialog shown above is
		// left open while the request runs.
		new HttpTask(handler.obtainMessage(0), params).execute();
	}

}
