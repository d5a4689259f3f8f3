/*
 * Process-wide chat session built on the chat SDK (EMChat) and held as a singleton in the
 * inherited instance field. onInit must run first: it starts the SDK and builds the settings model
 * and the message notifier. It also creates one ToastReceiverHost, which serves as connection
 * listener at once and as event listener only after onAllSynced. Contacts and robots are cached
 * lazily from the model. Three sync flags track startup syncing and are cleared by logout. The
 * background loaders run SDK calls on fresh threads and report through the supplied callbacks.
 */
package com.dorlevel.yitianxia;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;

import com.dorlevel.applib.core.AppConfig;
import com.dorlevel.applib.model.VoiceController;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.domain.RobotUser;
import com.dorlevel.yitianxia.domain.User;
import com.easemob.EMCallBack;
import com.easemob.EMError;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 即时通讯会话：启动SDK、打开的界面、联系人和机器人缓存、同步状态、登出，以及新消息提醒
 */
public class AppSession extends AppConfig {

	/** 应用内的Toast广播，附加值"value"为要显示的文字 */
	public static final String ACTION_TOAST = "com.dorlevel.yitianxia.action.toast";

	public boolean isVideoCalling;
	public boolean isVoiceCalling;

	/**
	 * remove drops a single occurrence, so an activity added twice needs two removals before
	 * getActivityCount drops by two.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();
	private Map<String, User> contactList;
	private Map<String, RobotUser> robotList;
	private VoiceController notifier;
	private ToastReceiverHost listenerHost;
	/**
	 * The three sync flags are set by callers through the setters; this class only reads them back
	 * and clears them in logout.
	 */
	private boolean contactsSynced;
	private boolean connectSynced;
	private boolean blacklistSynced;
	private boolean receivingEvents;

	/**
	 * Lazily creates the singleton in the instance field inherited from AppConfig and casts it
	 * back; synchronized so two threads cannot create two sessions.
	 */
	public static synchronized AppSession getInstance() {
		if (instance == null) {
			instance = new AppSession();
		}
		return (AppSession) instance;
	}

	/**
	 * 应用启动时调用：初始化SDK和设置，建好提醒，注册连接监听和Toast广播
	 */
	void onInit(Context context) {
		// The SDK must be initialised before its chat options are read, and hxModel must exist
		// before its notification, sound and vibration settings are copied into those options.
		appContext = context;
		EMChat.getInstance().init(context);
		hxModel = new YtxSdkModel(context);
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setNotificationEnable(hxModel.isNotificationEnabled());
		options.setNoticeBySound(hxModel.isSoundEnabled());
		options.setNoticedByVibrate(hxModel.isVibrateEnabled());
		notifier = new MessageNotificationHandler(this);
		notifier.init(context);
		notifier.setNotificationInfoProvider(new ChatNotificationProvider(this));
		// The same host object is registered here only as a connection listener; new-message
		// events reach it only after onAllSynced registers it.
		listenerHost = new ToastReceiverHost(this);
		EMChatManager.getInstance().addConnectionListener(listenerHost);
		// The receiver is registered on the context passed in, which from YTXApplication is the
		// Application itself.
		context.registerReceiver(new ToastReceiver(listenerHost), new IntentFilter(ACTION_TOAST));
	}

	public Context getContext() {
		return appContext;
	}

	public YtxSdkModel getModel() {
		return (YtxSdkModel) hxModel;
	}

	public VoiceController getInviteNotifier() {
		return notifier;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public int getActivityCount() {
		return activities.size();
	}

	/** 记住了即时通讯的账号和密码，可以自动登录 */
	public boolean isAutoLoginEnabled() {
		return hxModel.getUserName() != null && hxModel.getPassword() != null;
	}

	/** 即时通讯当前已登录 */
	public boolean isLoggedIn() {
		// The SDK's current user decides this, not the saved credentials, so isAutoLoginEnabled
		// can be true while this is false.
		return EMChatManager.getInstance().getCurrentUser() != null;
	}

	void setUserName(String userName) {
		hxModel.saveUserName(userName);
	}

	void setPassword(String password) {
		hxModel.savePassword(password);
	}

	public Map<String, User> getContactList() {
		if (contactList == null) {
			// Filled from the model on first use; calling setContactList(null) makes the next call
			// reload it, and getRobotUsers works the same way.
			contactList = getModel().getUsers();
		}
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public Map<String, RobotUser> getRobotUsers() {
		if (robotList == null) {
			robotList = getModel().getRobotUsers();
		}
		return robotList;
	}

	public void setRobotList(Map<String, RobotUser> robotList) {
		this.robotList = robotList;
	}

	/** 应用没有自定义的消息摘要 */
	public boolean hasCustomDigest(EMMessage message) {
		return false;
	}

	public String getCustomDigest(EMMessage message) {
		return null;
	}

	/**
	 * 登出即时通讯，忘记密码（不再自动登录），成功后清掉缓存再通知callback（可为空）
	 */
	public void logout(EMCallBack callback) {
		hxModel.savePassword(null);
		// The flags are cleared before the SDK call, so they already read false while logout is
		// running, whatever its outcome.
		contactsSynced = false;
		connectSynced = false;
		blacklistSynced = false;
		EMChatManager.getInstance().logout(new LogoutCallback(this, callback));
	}

	/** 在后台取联系人 */
	public void loadContacts(final EMValueCallBack<List<String>> callback) {
		// Each call starts a new thread, and the callback runs on that thread, not the UI thread;
		// any exception becomes onError with GENERAL_ERROR and the exception message.
		new Thread() {
			@Override
			public void run() {
				try {
					callback.onSuccess(EMContactManager.getInstance().getContactUserNames());
				} catch (Exception e) {
					AppUtils.logException(e);
					callback.onError(EMError.GENERAL_ERROR, e.getMessage());
				}
			}
		}.start();
	}

	/** 在后台取黑名单 */
	public void runInBackground(final EMValueCallBack<List<String>> callback) {
		// The two runInBackground overloads differ only by callback type: this one, with a value
		// callback, fetches the blacklist from the server.
		new Thread() {
			@Override
			public void run() {
				try {
					callback.onSuccess(EMContactManager.getInstance().getBlackListUsernamesFromServer());
				} catch (Exception e) {
					AppUtils.logException(e);
					callback.onError(EMError.GENERAL_ERROR, e.getMessage());
				}
			}
		}.start();
	}

	/** 在后台载入群 */
	public void runInBackground(final EMCallBack callback) {
		// The plain EMCallBack overload loads all groups and reports success without a value.
		new Thread() {
			@Override
			public void run() {
				try {
					EMGroupManager.getInstance().loadAllGroups();
					callback.onSuccess();
				} catch (Exception e) {
					AppUtils.logException(e);
					callback.onError(EMError.GENERAL_ERROR, e.getMessage());
				}
			}
		}.start();
	}

	public boolean isContactsSynced() {
		return contactsSynced;
	}

	public void setContactsSynced(boolean synced) {
		contactsSynced = synced;
	}

	public boolean isConnectSynced() {
		return connectSynced;
	}

	public void setConnectSynced(boolean synced) {
		connectSynced = synced;
	}

	public boolean isBlacklistSynced() {
		return blacklistSynced;
	}

	public void setBlacklistSynced(boolean synced) {
		blacklistSynced = synced;
	}

	/**
	 * 联系人和群都同步好了，开始接收新消息事件（提醒）
	 */
	public synchronized void onAllSynced() {
		// receivingEvents is never cleared in this class, so the listener is registered at most
		// once per process; synchronized keeps two concurrent calls from both registering.
		if (!receivingEvents) {
			receivingEvents = true;
			EMChatManager.getInstance().registerEventListener(listenerHost);
		}
	}
}
