/*
 * Shows a user's home page. onCreate binds the header views and fetches the profile with
 * othersInfo, or with othersInfoByShopNo when launched with the flash flag, parsing it into Data
 * and reporting through handler as what 0. Clicks send follow, unfollow and shop-collect requests
 * with distinct message codes 1 to 5 on the same handler, open chat or the personal-info screen,
 * and toggle the profile text between one and seven lines. The info field holds the profile that
 * onTotalNumberChanged and the click actions read. A receiver for the add_attend action is
 * registered only between onResume and onPause.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.view.CustomScrollView;
import com.dorlevel.yitianxia.AppSession;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.fragment.TotalNumberListener;

import java.util.HashMap;
import java.util.Map;

public class PersonalHomeActivity extends BaseActivity implements
		OnClickListener, TotalNumberListener {

	final PersonalHomeActivity self = this;
	private CustomScrollView scrollView;
	String personId;
	ImageView avatarView;
	TextView nameView;
	TextView profileView;
	TextView labelView;
	ImageView showHideIcon;

	TextView countViews[];
	TextView attendTextViews[];
	View attendViews[];

	ViewPager contentPager;
	Resources resources;

	/**
	 * True when the viewed person id equals the logged-in user id.
	 */
	boolean isSelf;
	/**
	 * Profile reply; null until set, and onTotalNumberChanged ignores counts while it is null.
	 */
	Data info;

	/**
	 * Set from the "flash" extra; it means personId holds a shop number rather than a person id.
	 */
	private boolean fromFlash = false;

	private BroadcastReceiver attendReceiver = new AttendBroadcastReceiver(this);

	@SuppressLint("HandlerLeak")
	private Handler handler = new PersonalHomeHandler(this);

	@Override
	public void onTotalNumberChanged(int num) {
		if (info != null) {
			if (info.shop_state == 3) {
				countViews[1].setText(num + "");
			} else {
				countViews[0].setText(num + "");
			}
		}
	}

	/**
	 * Sends a request of the given service type, such as addAttention or cancelAttention, about
	 * personId and reports through msg. Without a network or a login it shows a toast or a login
	 * prompt and returns, so msg is never delivered.
	 */
	public void sendRequest(Message msg, String type) {
		if (!AppUtils.isNetworkAvailable(self)) {
			AppUtils.showToast(self, R.string.network_is_not_ok);
			return;
		}
		if (!PreferenceHelper.isLoggedIn()) {
			AppUtils.showLoginPrompt(self);
			return;
		}
		ClientParams clientParams = new ClientParams();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", PreferenceHelper.getString("user_id"));
		map.put("personId", "" + personId);
		clientParams.params.put("param", type);
		clientParams.params.put("jsonParam", AppUtils.mapToJson(map));
		clientParams.params.put("token",
				PreferenceHelper.getString("token"));
		LoadingDialogHelper.showLoading(self, R.string.please_wait);
		new HttpTask(msg, clientParams).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_avatar:
		case R.id.txt_name:
			startActivity(new Intent(self, PersonalInfoActivity.class)
					.putExtra("person_id", personId));
			break;
		case R.id.txt_collect: {
			// The same network and login guards as sendRequest, written inline because this
			// request carries an extra.
			if (!AppUtils.isNetworkAvailable(self)) {
				AppUtils.showToast(self, R.string.network_is_not_ok);
				break;
			}
			if (!PreferenceHelper.isLoggedIn()) {
				AppUtils.showLoginPrompt(self);
				break;
			}
			ClientParams clientParams = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			// The shop id is sent under the personId key.
			map.put("personId", info.shop_id);
			clientParams.params.put("param", "collShop");
			clientParams.params.put("jsonParam", AppUtils.mapToJson(map));
			clientParams.params.put("token",
					PreferenceHelper.getString("token"));
			// The requested target state is the opposite of the current isCollected, so a
			// collected shop is uncollected and the reverse; the reply comes back as what 5.
			clientParams.extras.put("toCollectStatus", info.isCollected ? false
					: true);
			LoadingDialogHelper.showLoading(self, R.string.please_wait);
			new HttpTask(handler.obtainMessage(5), clientParams)
					.execute();
		}
			break;
		case R.id.img_chat: {
			// Logged-out users get a login dialog that carries ChatActivity and the seller's phone
			// so the chat can open after login; logged-in users open it directly, flagged as
			// coming from a personal home.
			if (!AppSession.getInstance().isLoggedIn()) {
				Map<String, Object> extraMessages = new HashMap<String, Object>();
				extraMessages.put("userId", info.phone);
				AppUtils.showLoginDialog(self, ChatActivity.class,
						extraMessages);
			} else {
				startActivity(new Intent(self, ChatActivity.class).putExtra(
						"userId", info.phone).putExtra(
						"personal_home", true));
			}
		}
			break;
		case R.id.img_show_hide: {
			// the tag holds the current max line count of the profile text
			if (profileView.getTag() != null
					&& !"1".equals(profileView.getTag())) {
				profileView.setMaxLines(1);
				profileView.setTag("1");
				showHideIcon.setImageResource(R.drawable.show);
				((TextView) findViewById(R.id.txt_show_hide)).setText(R.string.expand);
			} else {
				profileView.setMaxLines(7);
				profileView.setTag("7");
				showHideIcon.setImageResource(R.drawable.hide);
				((TextView) findViewById(R.id.txt_show_hide)).setText(R.string.collapse);
			}
		}
			break;
		// Two follow buttons pair with two unfollow buttons: messages 1 and 2 add, 3 and 4 cancel,
		// so the handler can tell which button triggered each reply.
		case R.id.rl_attend1: {
			sendRequest(handler.obtainMessage(1), "addAttention");
		}
			break;
		case R.id.txt_attended1: {
			sendRequest(handler.obtainMessage(3),
					"cancelAttention");
		}
			break;
		case R.id.rl_attend2: {
			sendRequest(handler.obtainMessage(2), "addAttention");
		}
			break;
		case R.id.txt_attended2: {
			sendRequest(handler.obtainMessage(4),
					"cancelAttention");
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_home);
		Intent intent = getIntent();
		fromFlash = intent.getBooleanExtra("flash", false);
		personId = intent.getStringExtra("person_id");
		resources = getResources();
		// Compares against the raw extra even in flash mode, where personId is sent as a shop
		// number.
		isSelf = PreferenceHelper.getString("user_id").equals(personId);

		findViewById(R.id.img_back).setOnClickListener(this);
		scrollView = (CustomScrollView) findViewById(R.id.sv);
		scrollView.setHeight(0);
		avatarView = (ImageView) findViewById(R.id.img_avatar);
		avatarView.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.txt_name);
		// Caps the name at three quarters of the screen width, for example 810 px on a 1080 px
		// screen.
		int maxWidth = (int) (AppUtils.getScreenWidth() * 0.75);
		nameView.setMaxWidth(maxWidth);
		nameView.setOnClickListener(this);
		profileView = (TextView) findViewById(R.id.txt_profile);
		showHideIcon = (ImageView) findViewById(R.id.img_show_hide);
		showHideIcon.setOnClickListener(this);

		contentPager = (ViewPager) findViewById(R.id.contentview);

		// Offline, the views stay bound but no profile request is made.
		if (!AppUtils.isNetworkAvailable(self)) {
			AppUtils.showToast(self, R.string.network_is_not_ok);
			return;
		}
		ClientParams clientParams = new ClientParams();
		Map<String, String> map = new HashMap<String, String>();
		String type = "othersInfo";
		map.put("userId", PreferenceHelper.getString("user_id"));
		// Flash launches look the person up by shop number under the "no" key.
		if (fromFlash) {
			map.put("no", personId);
			type = "othersInfoByShopNo";
		} else {
			map.put("personId", personId);
		}
		clientParams.params.put("param", type);
		clientParams.params.put("jsonParam", AppUtils.mapToJson(map));
		clientParams.params.put("token",
				PreferenceHelper.getString("token"));
		LoadingDialogHelper.showLoading(self, R.string.loading_data);
		new HttpTask(handler.obtainMessage(0),
				clientParams, Data.class).execute();
	}

	/**
	 * Gson target for the profile reply; counts arrive as strings, shop_state selects the count
	 * slot and isCollected drives the collect toggle.
	 */
	class Data {
		@Expose
		public String id;
		@Expose
		public String nickname;
		@Expose
		public String shop_id;

		@Expose
		public String shop_name;

		@Expose
		public String phone;
		@Expose
		public String head_img;
		@Expose
		public String synopsis;

		@Expose
		public String works_num;

		@Expose
		public String concern_num;

		@Expose
		public String fan_num;

		@Expose
		public String dynamic_num;

		@Expose
		public boolean isAttended;

		@Expose
		public boolean isCollected;

		@Expose
		public int authentication_state;
		
		@Expose
		public int shop_state;

		@Override
		public String toString() {
			return "Data [id=" + id + ", nickname=" + nickname + ", shop_id="
					+ shop_id + ", shop_name=" + shop_name + ", phone=" + phone
					+ ", head_img=" + head_img + ", synopsis=" + synopsis
					+ ", works_num=" + works_num + ", concern_num="
					+ concern_num + ", fan_num=" + fan_num + ", dynamic_num="
					+ dynamic_num + ", isAttended=" + isAttended
					+ ", isCollected=" + isCollected
					+ ", authentication_state=" + authentication_state
					+ ", shop_state=" + shop_state + "]";
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with registration in onResume, so follow broadcasts are received only while the
		// screen is visible.
		unregisterReceiver(attendReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(attendReceiver, new IntentFilter(
				"com.dorlevel.yitianxia.action.add_attend"));

	}
}
