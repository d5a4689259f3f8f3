/*
 * Splash screen driven by two handlers. FlashHandler gets an empty what-0 message 1500 ms after
 * start, while a second Handler, whose callback is this activity, receives the getAdvertisement
 * reply and starts loading the ad image. Auto-login runs at the same time, and a tap on the ad
 * opens MainActivity with the advertised screen on top.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.model.Login;
import com.dorlevel.yitianxia.pojo.Advertisement;

/**
 * 启动页：显示版权信息，同时向服务器取广告图片；版权淡出后显示广告两秒，再进入主界面
 */
public class FlashActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

	final FlashActivity activity = this;
	View copyrightView;
	ImageView adView;
	/** 广告图片已经取过（成功或失败） */
	boolean adShown;
	/**
	 * onClick ignores taps until both the advertisement and this bitmap are set.
	 */
	Bitmap bitmap;
	boolean adClicked;
	private Advertisement advertisement;
	@SuppressLint("HandlerLeak")
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flash);
		copyrightView = findViewById(R.id.txt_copyright);
		adView = (ImageView) findViewById(R.id.img_ad);
		adView.setOnClickListener(this);
		handler = new FlashHandler(this);

		ClientParams params = new ClientParams();
		params.params.put("param", "getAdvertisement");
		params.params.put("jsonParam", "{}");
		params.params.put("token", PreferenceHelper.getString("token"));
		// The reply goes to this activity's handleMessage, not to FlashHandler.
		new HttpTask(new Handler(this).obtainMessage(0), params, Advertisement.class).execute();

		new Login(this).autoLogin();
		handler.sendEmptyMessageDelayed(0, 1500);
	}

	@Override
	public boolean handleMessage(Message msg) {
		ResponseBody body = (ResponseBody) msg.obj;
		// Only code "0" with data loads the image; any other reply leaves advertisement unset, so
		// taps stay ignored.
		if ("0".equals(body.base.code) && body.data != null) {
			advertisement = (Advertisement) body.data;
			new SplashImageLoader(this).loadImage(advertisement.advertis_img, adView);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (advertisement == null || bitmap == null) {
			return;
		}
		adClicked = true;
		// Type 1 opens an art detail, 2 opens a web page, and any other value opens a personal
		// home; content holds the id or the URL.
		Intent target = advertisement.type == 1
				? new Intent(this, ArtDetailActivity.class).putExtra("id", advertisement.content).putExtra("flash", true)
				: advertisement.type == 2
				? new Intent(this, WebActivity.class).putExtra("url", advertisement.content)
				: new Intent(this, PersonalHomeActivity.class).putExtra("person_id", advertisement.content).putExtra("flash", true);
		// MainActivity sits below the target, so backing out of the ad screen lands on the main
		// screen.
		startActivities(new Intent[] { new Intent(this, MainActivity.class), target });
		finish();
	}

	@Override
	protected void onDestroy() {
		// Drops the pending delayed message so that FlashHandler does not act after the screen is
		// gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
