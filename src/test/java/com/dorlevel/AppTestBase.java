package com.dorlevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorlevel.applib.core.AppConfig;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.dao.DbManager;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.ApiServer;

/**
 * Base of the app's tests: the replacement server runs with its seed data, and the app's requests
 * (AsyncTasks) run at once on the calling thread; their replies arrive through the main looper.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void startServer() {
		ApiServer.start();
		ApiServer.reset();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Each test starts a new application, so the next one gets a new IM session, preferences and database:
	 * the stand-in SDK (one per run) is logged out and forgets this test's listeners, the image loader stops
	 * (its late images would land on this test's screens), the database is closed and the singletons dropped.
	 */
	@After
	public void endSession() throws Exception {
		if (EMChatManager.getInstance().getCurrentUser() != null) {
			EMChatManager.getInstance().logout(null);
			EMChatManager.awaitPending();
		}
		for (String listeners : new String[] { "connectionListeners", "eventListeners", "roomListeners" }) {
			java.lang.reflect.Field f = EMChatManager.class.getDeclaredField(listeners);
			f.setAccessible(true);
			Object registered = f.get(EMChatManager.getInstance());
			if (registered instanceof java.util.Map) {
				((java.util.Map<?, ?>) registered).clear();
			} else {
				((java.util.Collection<?>) registered).clear();
			}
		}
		ImageLoader.getInstance().destroy();
		DbManager.getInstance().close();
		forget(AppConfig.class, "instance");
		forget(PreferenceHelper.class, "preferences");
	}

	/** Drops a static that the next test's application sets up again. */
	private static void forget(Class<?> owner, String field) throws Exception {
		java.lang.reflect.Field f = owner.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Runs what is due on the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the IM stand-in and the main looper finish their work. */
	protected static void settle() {
		for (int i = 0; i < 3; i++) {
			EMChatManager.awaitPending();
			idle();
		}
	}

	/** Idles the main looper until the condition holds (background threads go on meanwhile); fails after 10 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Signs in as a seed user the way LoginHandler stores it (without the screen). */
	protected static void signIn(String userId, String phone, String password, String nickname) {
		PreferenceHelper.putString2("phone", phone);
		PreferenceHelper.putString2("password", password);
		PreferenceHelper.putString2("user_id", userId);
		PreferenceHelper.putString2("nickname", nickname);
		PreferenceHelper.putString2("head_img", "");
		PreferenceHelper.putString2("shop_state", "3");
		PreferenceHelper.putString2("token", "android");
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Clicks a view and runs what the click posts. */
	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The next activity the screen started, or null. */
	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
