/*
 * Shows the signed-in user's profile summary and routes taps to other screens. loadUserData sends
 * one myData request, guarded by the loading flag and the login state, and gives HttpTask message
 * 0 and Data.class. It runs on resume, when the fragment is shown again, and on pull-to-refresh.
 * onCreateView looks up every view once and gives each id in the links array the same click
 * listener. That listener maps the tapped id to an activity and, for the personal home and order
 * screens, to a tab index.
 */
package com.dorlevel.yitianxia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.activity.FQAActivity;
import com.dorlevel.yitianxia.activity.FeedbackActivity;
import com.dorlevel.yitianxia.activity.MyCollectedShopListActivity;
import com.dorlevel.yitianxia.activity.MyCollectedTreasureListActivity;
import com.dorlevel.yitianxia.activity.MyOrderActivity;
import com.dorlevel.yitianxia.activity.PersonalHomeActivity;
import com.dorlevel.yitianxia.activity.PersonalInfoActivity;
import com.dorlevel.yitianxia.activity.SettingActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的：个人资料摘要、订单、收藏、店铺与设置入口
 */
public class MyFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	Activity activity;
	View rootView;
	SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * True from the moment a request is sent; loadUserData sends nothing while it is true, so
	 * repeated resumes don't stack requests.
	 */
	boolean loading = false;
	Data userData;

	ImageView headImage;
	TextView nicknameText, signatureText, worksNumText, dynamicNumText, concernNumText, fanNumText;
	TextView waitPayBadge, waitSendOutBadge, waitReceiveBadge, waitCommentBadge, identifyText, openShopText;
	View identifiedIcon, identifyButton, worksItem, worksLine, myShopItem, shopSection, openShopButton;

	/**
	 * The source of message 0, used for the myData request.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new MyFragmentHandler(this);

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Read on every tap, so a change of signed-in user is picked up without rebuilding the
			// listener.
			String userId = PreferenceHelper.getString("user_id");
			switch (v.getId()) {
			case R.id.rl_head:
				// 以返回值10通知MainActivity已退出登录
				activity.startActivityForResult(new Intent(activity, PersonalInfoActivity.class).putExtra("person_id", userId), 0);
				break;
			// Works and my shop both open tab 0 of the personal home screen.
			case R.id.ll_works:
			case R.id.ll_my_shop:
				openPersonalHome(userId, 0);
				break;
			case R.id.ll_attention:
				openPersonalHome(userId, 1);
				break;
			case R.id.ll_fans:
				openPersonalHome(userId, 2);
				break;
			case R.id.ll_trends:
				openPersonalHome(userId, 3);
				break;
			// order_type values 0 to 4 are all, waiting for payment, shipment, receipt and
			// comment, as OrderFragment reads them.
			case R.id.ll_all_order:
				openOrders(0);
				break;
			case R.id.rl_wait_pay:
				openOrders(1);
				break;
			case R.id.rl_wait_send_out:
				openOrders(2);
				break;
			case R.id.rl_wait_receive:
				openOrders(3);
				break;
			case R.id.rl_wait_comment:
				openOrders(4);
				break;
			case R.id.ll_collected_treasure:
				startActivity(new Intent(activity, MyCollectedTreasureListActivity.class));
				break;
			case R.id.ll_collected_shop:
				startActivity(new Intent(activity, MyCollectedShopListActivity.class));
				break;
			case R.id.ll_fqa:
				startActivity(new Intent(activity, FQAActivity.class));
				break;
			case R.id.ll_feedback:
				startActivity(new Intent(activity, FeedbackActivity.class));
				break;
			case R.id.ll_setting:
				startActivity(new Intent(activity, SettingActivity.class));
				break;
			}
		}
	};

	/**
	 * index picks the tab the personal home screen opens on: 0 works, 1 attention, 2 fans, 3
	 * trends, as clickListener maps them.
	 */
	private void openPersonalHome(String userId, int index) {
		startActivity(new Intent(activity, PersonalHomeActivity.class).putExtra("person_id", userId).putExtra("fragment_index", index));
	}

	private void openOrders(int orderType) {
		startActivity(new Intent(activity, MyOrderActivity.class).putExtra("order_type", orderType));
	}

	/**
	 * 加载个人资料摘要
	 */
	void loadUserData() {
		// Returns without touching the swipe layout; if onRefresh disabled it while a request was
		// already out, it stays disabled here.
		if (loading || !PreferenceHelper.isLoggedIn()) {
			return;
		}
		// Without network the state that onRefresh set is undone, so the spinner stops and the
		// user can pull again.
		if (!AppUtils.isNetworkAvailable(activity)) {
			swipeRefreshLayout.setRefreshing(false);
			swipeRefreshLayout.setEnabled(true);
			AppUtils.showToast(activity, R.string.network_is_not_ok);
			return;
		}
		// Set only once the request really goes out, so a missing network never leaves it stuck at
		// true.
		loading = true;
		ClientParams cp = new ClientParams();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", PreferenceHelper.getString("user_id"));
		cp.params.put("param", "myData");
		cp.params.put("jsonParam", AppUtils.mapToJson(map));
		cp.params.put("token", PreferenceHelper.getString("token"));
		// HttpTask gets message 0 and Data.class as the type for the reply.
		new HttpTask(handler.obtainMessage(0), cp, Data.class).execute();
	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		// Kept for intents, toasts and network checks; it is set before onCreateView runs.
		activity = a;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, which the InflateParams suppression covers; the root's layout_*
		// attributes from the XML are then not applied.
		rootView = inflater.inflate(R.layout.fragment_my, null);
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl);
		swipeRefreshLayout.setOnRefreshListener(this);
		headImage = (ImageView) rootView.findViewById(R.id.img_avatar);
		nicknameText = (TextView) rootView.findViewById(R.id.txt_nickname);
		signatureText = (TextView) rootView.findViewById(R.id.txt_signature);
		identifiedIcon = rootView.findViewById(R.id.img_identified);
		identifyButton = rootView.findViewById(R.id.ll_identify);
		identifyText = (TextView) rootView.findViewById(R.id.txt_identify);
		worksNumText = (TextView) rootView.findViewById(R.id.txt_works_num);
		dynamicNumText = (TextView) rootView.findViewById(R.id.txt_dynamic_num);
		concernNumText = (TextView) rootView.findViewById(R.id.txt_concern_num);
		fanNumText = (TextView) rootView.findViewById(R.id.txt_fan_num);
		waitPayBadge = (TextView) rootView.findViewById(R.id.txt_wait_pay_num);
		waitSendOutBadge = (TextView) rootView.findViewById(R.id.txt_wait_send_out_num);
		waitReceiveBadge = (TextView) rootView.findViewById(R.id.txt_wait_receive_num);
		waitCommentBadge = (TextView) rootView.findViewById(R.id.txt_wait_comment_num);
		worksItem = rootView.findViewById(R.id.ll_works);
		worksLine = rootView.findViewById(R.id.line_works);
		myShopItem = rootView.findViewById(R.id.ll_my_shop);
		shopSection = rootView.findViewById(R.id.ll_shop);
		openShopButton = rootView.findViewById(R.id.ll_open_shop);
		openShopText = (TextView) rootView.findViewById(R.id.txt_open_shop);
		// Every id here must exist in fragment_my, or findViewById returns null and
		// setOnClickListener throws.
		int[] links = { R.id.rl_head, R.id.ll_works, R.id.ll_trends, R.id.ll_attention, R.id.ll_fans, R.id.ll_all_order,
				R.id.rl_wait_pay, R.id.rl_wait_send_out, R.id.rl_wait_receive, R.id.rl_wait_comment, R.id.ll_my_shop,
				R.id.ll_collected_treasure, R.id.ll_collected_shop, R.id.ll_fqa, R.id.ll_feedback, R.id.ll_setting };
		for (int id : links) {
			rootView.findViewById(id).setOnClickListener(clickListener);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume; the loading flag drops calls that come while a request is out.
		loadUserData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Fragments switched by show and hide get no onResume, so being shown again reloads too.
		if (!hidden) {
			loadUserData();
		}
	}

	@Override
	public void onRefresh() {
		// Disabled for the whole request so a second pull can't start in the meantime.
		swipeRefreshLayout.setEnabled(false);
		// Signed out: the spinner is stopped and pulling is allowed again, because loadUserData
		// would return without doing either.
		if (!PreferenceHelper.isLoggedIn()) {
			swipeRefreshLayout.setRefreshing(false);
			swipeRefreshLayout.setEnabled(true);
			return;
		}
		loadUserData();
	}

	/**
	 * 个人资料摘要
	 */
	class Data {
		@Expose
		public String head_img;
		@Expose
		public String nickname;
		@Expose
		public String signature;
		@Expose
		public String works_num;
		@Expose
		public String dynamic_num;
		@Expose
		public String concern_num;
		@Expose
		public String fan_num;
		@Expose
		public String waitPayUnreadNum;
		@Expose
		public String waitSendOutUnreadNum;
		@Expose
		public String waitReceiveUnreadNum;
		@Expose
		public String waitCommentUnreadNum;
		@Expose
		public int authentication_state;
		@Expose
		public int shop_state;
	}
}
