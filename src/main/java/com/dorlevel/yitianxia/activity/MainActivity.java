/*
 * Hosts the app's four bottom tabs and the chat-account lifecycle around them. onCreate either
 * logs out when saved state says the account was removed, or builds the layout, starts a version
 * check answered through versionHandler, clears stale fragments, adds the first tab and registers
 * contact and connection listeners. Tab clicks reach onChildChecked, which guards login-only tabs
 * and calls switchTab to keep currentFragment and currentTab in step. onResume and onPause pair
 * the chat event listener, the static instance and the conflict receiver, while the conflict and
 * removed dialogs set the flags that gate unread fetching.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.view.FlowRadioGroup;
import com.dorlevel.view.OnFlowCheckedListener;
import com.dorlevel.yitianxia.AppSession;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.YTXApplication;
import com.dorlevel.yitianxia.dao.ContactDao;
import com.dorlevel.yitianxia.dao.InviteMessageDao;
import com.dorlevel.yitianxia.domain.InviteMessage;
import com.dorlevel.yitianxia.domain.User;
import com.dorlevel.yitianxia.fragment.ArtCircleFragment;
import com.dorlevel.yitianxia.fragment.InformationFragment;
import com.dorlevel.yitianxia.fragment.MarketFragment;
import com.dorlevel.yitianxia.fragment.MyFragment;
import com.dorlevel.yitianxia.fragment.ShoppingcartFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面Activity
 */  
public class MainActivity extends BaseActivity  implements EMEventListener, OnFlowCheckedListener {
	/**
	 * Set in onResume and cleared in onPause, so it is non-null only between those two calls.
	 */
	public static MainActivity instance = null;
	final MainActivity self = this;
	/**
	 * Indexed in parallel with fragments; switchTab adds fragments[index] under
	 * fragmentTags[index].
	 */
	private final String[] fragmentTags = { 
			MarketFragment.class.getSimpleName(),
			ArtCircleFragment.class.getSimpleName(),
			InformationFragment.class.getSimpleName(),
			MyFragment.class.getSimpleName() };
	/**
	 * Filled in onCreate in tab order: market 0, art circle 1, information 2, my 3.
	 */
	private Fragment[] fragments = new Fragment[4];
	private FragmentManager fragmentManager;
	private Fragment currentFragment;
	private MarketFragment marketFragment;
	/** 购物车 */
	private ShoppingcartFragment shoppingcartFragment;
	private FlowRadioGroup tabGroup;
	/**
	 * onChildChecked reads it to restore the previous radio button when login is missing, and
	 * fetchUnreadNews skips its request while it is 2.
	 */
	int currentTab;
	/** 消息通知 */
	ImageView unreadDot;
	InviteMessageDao chatHelper;
	ContactDao contactHelper;
	Builder conflictBuilder;
	Builder removedBuilder;
	/**
	 * conflictShown and removedShown are set at the start of the dialog methods, so repeated
	 * intents in onCreate and onNewIntent show each dialog at most once.
	 */
	boolean conflictShown;
	boolean removedShown;
	/** 账号是否在其他地方登陆 */
	public boolean conflictDialogShowing = false;
	/** 帐号是否被移除 */
	private boolean accountRemoved = false;
	/**
	 * Kept in a field because onDestroy must remove the same instance that onCreate added.
	 */
	private ConnectionStateListener connectionListener = null;
	
	/**
	 * Receives the result of the version check started in onCreate as message 1.
	 */
	@SuppressLint("HandlerLeak")
	private Handler versionHandler = new AppUpdateHandler(this);
	/**
	 * Receives message 0 with a tab index from onNewIntent and message 1 from onActivityResult.
	 */
	private Handler tabHandler = new RadioTabHandler(this);
	
	/**
	 * Target type passed to HttpTask for the getVersion reply; the Expose fields carry the
	 * server's JSON keys.
	 */
	class AppUpdate implements Serializable {
		@Expose
		public String client_detail;
		@Expose
		public String client_no;
		@Expose
		public String client_state;
		@Expose
		public String client_url;
		@Expose
		public String client_version__number;
		private AppUpdate() { }
		@Override
		public String toString() {
			return "AppUpdate [client_version__number="
					+ client_version__number + ", client_detail="
					+ client_detail + ", client_url=" + client_url
					+ ", client_state=" + client_state + ", client_no="
					+ client_no + "]";
		}
	}

	/**
	 * Prompts only when compareVersion ranks client_no above the installed version code; the
	 * dialog cannot be cancelled, and when client_state is "1" no cancel button is added, leaving
	 * update as the only choice.
	 */
	void showUpdateDialog(AppUpdate update) {
		String versionNum = AppUtils.getVersionCode(this);
		int compareResult = AppUtils.compareVersion(update.client_no, versionNum);
		if(compareResult > 0) {
			Builder builder = new Builder(this);
			builder.setTitle(R.string.app_name)
				.setCancelable(false)
				.setMessage("发现最新版本，请下载更新！\n" + update.client_detail)
				.setPositiveButton("更新", new UpdateConfirmListener(this, update));
			if (!update.client_state.equals("1")) {
				builder.setNegativeButton("取消", null);
			}
			builder.show();
		}
	}

	void handleInviteMessage(InviteMessage message) {
		recordFriendInvite(message);
		AppSession.getInstance().getInviteNotifier().vibrateAndPlayTone(null);
	}
	
	/**
	 * Persists the invite, then flags the "item_new_friends" entry by raising its gender from 0 to
	 * 1; a value already non-zero is left as is.
	 */
	private void recordFriendInvite(InviteMessage message) {
		chatHelper.addInviteMessage(message);
		User user = YTXApplication.getInstance().getContactMap().get("item_new_friends");
		// 标记有新的好友通知
		if (user.getGender() == 0) {
			user.setGender(user.getGender()+1);
		}
	}

	/**
	 * Writes an index letter into the avatar field: empty for "item_new_friends", "#" when the
	 * nick (or the username if the nick is empty) starts with a digit, otherwise the upper-cased
	 * first character of the c field of the first result of com.easemob.util.k.a().a() for the
	 * first character. For example "3abc" gives "#".
	 */
	@SuppressLint("DefaultLocale")
	static void assignSortLetter(String from, User user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		// 特殊用户“新朋友”
		if (from.equals("item_new_friends")) {
			user.setAvatar("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setAvatar("#");
		} else {
			user.setAvatar(((com.easemob.util.l) com.easemob.util.k.a()
					.a(headerName.substring(0, 1)).get(0)).c.substring(0,
					1).toUpperCase());
			char header = user.getAvatar().toLowerCase().charAt(0);
			// Any result whose lowercased first character is outside a to z collapses to "#".
			if (header < 'a' || header > 'z') {
				user.setAvatar("#");
			}
		}
	}

	// SDK 19 以上时类型 4 也排除
	@SuppressLint("InlinedApi")
	boolean canDownloadState(int state) {
		// False only for disabled states; DISABLED_UNTIL_USED counts as disabled only above API
		// 18, while enabled and default states give true.
		boolean result = true;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
					|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
					|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
				result = false;
			}
		} else if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
				|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
			result = false;
		}
		return result;
	}

	/**
	 * Each of these three helpers only passes a callback object to AppSession; the results are
	 * handled inside that callback.
	 */
	static void syncBlacklist() {
		AppSession.getInstance().runInBackground(new BlacklistCallback());
	}

	static void syncContacts() {
		AppSession.getInstance().loadContacts(new ContactsCallback());
	}

	static void syncConnection() {
		AppSession.getInstance().runInBackground(new ConnectCallback());
	}

	/**
	 * Same index-letter rule as assignSortLetter, but the special case is keyed on the username,
	 * and headerName falls back to the username when no nick is set.
	 */
	@SuppressLint("DefaultLocale")
	User createUser(String username) {
		User user = new User();
		user.setUsername(username);
		String headerName;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setAvatar("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setAvatar("#");
		} else {
			user.setAvatar(((com.easemob.util.l) com.easemob.util.k.a()
					.a(headerName.substring(0, 1)).get(0)).c.substring(0,
					1).toUpperCase());
			char header = user.getAvatar().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setAvatar("#");
			}
		}
		return user;
	}

	/** 未读消息数，不含聊天室 */
	public int getUnreadMsgCountTotal() {
		// Removes chat-room unread counts from the SDK total; for example a total of 7 with 3
		// unread in a chat room returns 4.
		int unreadMsgsCount = EMChatManager.getInstance().getUnreadMsgsCount();
		int chatroomUnread = 0;
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
				chatroomUnread = conversation.getUnreadMsgCount() + chatroomUnread;
			}
		}
		return unreadMsgsCount - chatroomUnread;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 10 from a started activity is forwarded to tabHandler as message 1.
		if(10 == resultCode) {
			tabHandler.obtainMessage(1).sendToTarget();
		}
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Restored state with account_removed clears stored preferences and logs out without
		// building any UI.
		if (bundle != null && bundle.getBoolean("account_removed", false)) {
			PreferenceHelper.clear2();
			YTXApplication.getInstance().logout((EMCallBack) null);
		} else {
			setContentView(R.layout.activity_main);
			// 检测新版本应用
			ClientParams params = new ClientParams();
			// Method name goes in "param", an empty JSON object in "jsonParam", plus the stored
			// token.
			params.params.put("param", "getVersion");
			params.params.put("jsonParam", "{}");
			params.params.put("token", PreferenceHelper.getString("token"));
			LoadingDialogHelper.showLoading(this, R.string.please_wait);
			new HttpTask(versionHandler.obtainMessage(1), params, AppUpdate.class).execute();
			
			unreadDot = (ImageView) findViewById(R.id.img_unread_dot);
			fragmentManager = getSupportFragmentManager();
			// The fragment manager can still hold fragments restored from saved state; removing
			// them stops them stacking under the fresh instances added below.
			List<Fragment> addedFragments = fragmentManager.getFragments();
			if (null != addedFragments && addedFragments.size() != 0) {
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				for (Fragment fragment : addedFragments) {
					transaction.remove(fragment);
				}
				transaction.commit();
			}
			// At most one dialog per intent, and the conflict check comes first.
			if (getIntent().getBooleanExtra("conflict", false) && !conflictShown) {
				showConflictDialog();
			} else if (getIntent().getBooleanExtra("account_removed", false) && !removedShown) {
				showRemovedDialog();
			}
			
			// 获取从哪里进入Main
			openedFromMessage = getIntent().getBooleanExtra("message", false);
			
			chatHelper = new InviteMessageDao(this);
			contactHelper = new ContactDao(this);
			marketFragment = new MarketFragment();
			shoppingcartFragment = new ShoppingcartFragment();
			fragments[0] = marketFragment;
			fragments[1] = new ArtCircleFragment();
			fragments[2] = new InformationFragment();
			fragments[3] = new MyFragment();
			// Only the first tab is added now; switchTab adds each other fragment on its first
			// visit.
			fragmentManager.beginTransaction().add(R.id.body, fragments[0], fragmentTags[0]).commit();
			currentFragment = fragments[0];
			currentTab = 0;
			
			// 注册点击事件
			tabGroup = (FlowRadioGroup) findViewById(R.id.rg);
			tabGroup.setOnCheckedChangeListener(this);
			((RadioButton) findViewById(R.id.rb_market)).setChecked(true);
			
			// 注册好友变化与连接状态的listener
			EMContactManager.getInstance().setContactListener(new ContactListener(this));
			connectionListener = new ConnectionStateListener(this);
			EMChatManager.getInstance().addConnectionListener(connectionListener);
		}
	}
	
	@Override
	public void onChildChecked(FlowRadioGroup group, int checkedId) {
		// Market restarts the auto-scroll and every other tab stops it. Information and my need
		// login: when logged out, art circle is re-checked if currentTab is 1 and market
		// otherwise, a login prompt appears, and no switch happens.
		switch (checkedId) {
		 case R.id.rb_market:
			 switchTab(0);
			 marketFragment.startAutoScroll();
			break;
		 case R.id.rb_artcircle:
			 switchTab(1);
			 marketFragment.stopAutoScroll();
			break;
		 case R.id.rb_information:
			 // 未登录，跳转至登陆
			 if(!PreferenceHelper.isLoggedIn()) {
				// 恢复原来的tab
				 if(currentTab == 1) {
					 ((RadioButton) findViewById(R.id.rb_artcircle)).setChecked(true);
				 } else {
					 ((RadioButton) findViewById(R.id.rb_market)).setChecked(true);
				 }
				 AppUtils.showLoginPrompt(this);
				 return;
			 }
			 switchTab(2);
			 // Opening the information tab hides the unread dot.
			 unreadDot.setVisibility(View.INVISIBLE);
			 marketFragment.stopAutoScroll();
			break;
		 case R.id.rb_my:
			// 未登录，跳转至登陆
			if(!PreferenceHelper.isLoggedIn()) {
				// 恢复原来的tab
				if(currentTab == 1) {
					((RadioButton) findViewById(R.id.rb_artcircle)).setChecked(true);
				} else {
					((RadioButton) findViewById(R.id.rb_market)).setChecked(true);
				}
				AppUtils.showLoginPrompt(this);
				return;
			}
			switchTab(3);
			marketFragment.stopAutoScroll();
			break;
		}
	}

	public boolean isAccountRemoved() {
		return accountRemoved;
	}
	
	private boolean openedFromMessage=false;

	@Override
	public void onEvent(EMNotifierEvent event) {
		// A new message refreshes only when AppUtils.isNotTextOrImage returns false for it;
		// offline messages and conversation-list changes always refresh.
		switch (event.getEvent()) {
		case EventNewMessage:
			EMMessage message = (EMMessage) event.getData();
			if (!AppUtils.isNotTextOrImage(message))
				refreshConversations();
			break;
		case EventOfflineMessage:
			refreshConversations();
			break;
		case EventConversationListChanged:
			refreshConversations();
			break;
		default:
			break;
		}
	}

	/** 获取小红点的状态 */
	public void fetchUnreadNews() {
		// Skipped while the information tab is current; the reply goes to unreadHandler as message
		// 0, with user_id and shop_state packed into jsonParam.
		if(this.currentTab != 2){
			ClientParams params = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			map.put("shop_state", PreferenceHelper.getString("shop_state"));
			params.params.put("param", "unreadNews");
			params.params.put("jsonParam", AppUtils.mapToJson(map));
			params.params.put("token", PreferenceHelper.getString("token"));
			new HttpTask(unreadHandler.obtainMessage(0), params).execute();
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler unreadHandler = new UnreadHandler(this);
	
	/**
	 * Does nothing when the target is already current. A first visit hides the current fragment
	 * and adds the target with its tag; later visits show the hidden instance, so each fragment
	 * keeps its state. If the transaction throws, the exception is logged and currentTab stays
	 * unchanged.
	 */
	void switchTab(int index) {
		try {
			if (currentFragment != fragments[index]) {
				if (!fragments[index].isAdded()) {
					fragmentManager.beginTransaction().hide(currentFragment).add(R.id.body, fragments[index], fragmentTags[index]).commit();
				} else {
					fragmentManager.beginTransaction().hide(currentFragment).show(fragments[index]).commit();
				}
				currentFragment = fragments[index];
				currentTab = index;
			}
		} catch(Exception e) {
			AppUtils.logException(e);
		}
	}
	
	// 刷新会话列表
	private void refreshConversations() {
		// runOnUiThread runs MainActivityTask on the main thread, at once if already there,
		// otherwise by posting it.
		runOnUiThread(new MainActivityTask(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击了返回键，先关闭弹出框
		if (keyCode == KeyEvent.KEYCODE_BACK && marketFragment != null && marketFragment.isPopupShowing()) {
			marketFragment.hidePopup();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes the getIntent calls below read this intent rather than the one that created the
		// activity.
		setIntent(intent);
		// The tab extra defaults to 0, so an intent without it returns to market; from
		// shoppingActivity the same index also goes to tabHandler as message 0.
		switchTab(intent.getIntExtra("tab",0));
		if(intent != null && intent.getStringExtra("activity") != null) {
			if(intent.getStringExtra("activity").equals("shoppingActivity")){
				tabHandler.obtainMessage(0,intent.getIntExtra("tab",0)).sendToTarget();
			}
		}
		if (getIntent().getBooleanExtra("conflict", false) && !conflictShown) {
			showConflictDialog();
		} else if (getIntent().getBooleanExtra("account_removed", false) && !removedShown) {
			showRemovedDialog();
		}
		openedFromMessage = getIntent().getBooleanExtra("message", false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Undoes what onResume registers: the static instance, the event listener and the
		// receiver.
		instance = null;
		EMChatManager.getInstance().unregisterEventListener(this);
		unregisterReceiver(conflictReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
		// activityResumed is skipped while a conflict dialog is showing or once the account was
		// removed.
		if (!conflictDialogShowing && !accountRemoved) {
			EMChatManager.getInstance().activityResumed();
		}
		EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] {
			EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged
		});
		
		// 检查未读消息以及当前是否登录
		if (PreferenceHelper.isLoggedIn()) {
			// 来自消息通知跳转，自动设置成 消息Tab
			if (openedFromMessage) {
				// 直接设置选中
				((RadioButton) findViewById(R.id.rb_information)).setChecked(true);
				// Cleared so later resumes fetch unread news instead of forcing the information
				// tab again.
				openedFromMessage = false;
			} else if (AppUtils.isNetworkAvailable(this) && !conflictDialogShowing && !accountRemoved) {
				// 获取未读消息，显示小红点
				fetchUnreadNews();
			}
		}
		// Registered on every resume and unregistered on every pause, so the two calls stay
		// paired.
		IntentFilter intentFilter = new IntentFilter();
		// 注册账号冲突与账号被移除的广播
		intentFilter.addAction("com.dorlevel.yitianxia.action.connection_conflict");
		intentFilter.addAction("com.dorlevel.yitianxia.action.current_account_removed");
		registerReceiver(conflictReceiver, intentFilter);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// onCreate reads back only account_removed; isConflict is written but not read here.
		outState.putBoolean("isConflict", conflictDialogShowing);
		outState.putBoolean("account_removed", accountRemoved);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 账号在其他设备登录的提示
	 */
	final void showConflictDialog() {
		// Marked before the isFinishing check, so a finishing activity also counts as having shown
		// it.
		conflictShown = true;
		String st = getResources().getString(R.string.Logoff_notification);
		if (!self.isFinishing()) {
			try {
				// The builder is reused across calls; create() makes a new dialog each time.
				if (conflictBuilder == null)
					conflictBuilder = new android.app.AlertDialog.Builder(self);
				conflictBuilder.setTitle(st);
				conflictBuilder.setMessage(R.string.connect_conflict);
				conflictBuilder.setPositiveButton(R.string.ok, new ReLoginClickListener(this));
				conflictBuilder.setNegativeButton(R.string.cancel, new ConnectionConflictCancelListener(this));
				conflictBuilder.setCancelable(false);
				conflictBuilder.create().show();
				// Set only after show succeeds; on an exception it stays false and only a log line
				// is written.
				conflictDialogShowing = true;
			} catch (Exception e) {
				AppUtils.logMessage("---------color conflictBuilder error" + e.getMessage());
			}
		}
	}

	/**
	 * Receives the conflict and account-removed actions that onResume registers.
	 */
	private BroadcastReceiver conflictReceiver = new ConflictReceiver(this);

	/**
	 * 帐号被移除的dialog
	 */
	final void showRemovedDialog() {
		// Like showConflictDialog, marked shown before the isFinishing check, even if nothing is
		// displayed.
		removedShown = true;
		String st = getResources().getString(R.string.Remove_the_notification);
		if (!MainActivity.this.isFinishing()) {
			try {
				if (removedBuilder == null)
					removedBuilder = new android.app.AlertDialog.Builder(self);
				removedBuilder.setTitle(st);
				removedBuilder.setMessage(R.string.em_user_remove);
				removedBuilder.setPositiveButton(R.string.ok, new AccountRemovedLoginListener(this));
				removedBuilder.setNegativeButton(R.string.cancel, new AccountRemovedCancelListener(this));
				removedBuilder.setCancelable(false);
				removedBuilder.create().show();
				// Set only after show succeeds; once true it blocks activityResumed and unread
				// fetching in onResume.
				accountRemoved = true;
			} catch (Exception e) {
				AppUtils.logMessage("---------color userRemovedBuilder error" + e.getMessage());
			}
		}
	}
}
