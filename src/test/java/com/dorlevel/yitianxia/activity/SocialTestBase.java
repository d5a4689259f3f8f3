package com.dorlevel.yitianxia.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dorlevel.AppTestBase;
import com.dorlevel.util.PreferenceHelper;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The art circle tests: seed users 1 墨香阁 (shop), 2 小雅, 3 青山画室 (shop). */
abstract class SocialTestBase extends AppTestBase {

	/** PreferenceHelper keeps its preferences in a static field, which outlives a test: start logged out. */
	@Before
	public void signOut() {
		PreferenceHelper.putString2("user_id", "");
	}

	static void as1() {
		signIn("1", "13800000001", "abc123", "墨香阁");
	}

	/** Row i of a list, laid out as on screen (for the buttons inside rows). */
	static View row(ListView lv, int i) {
		lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
		lv.layout(0, 0, 720, 5000);
		return lv.getChildAt(i);
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** Waits for the app to send a broadcast of the given action (com.dorlevel.yitianxia.action.*). */
	static Intent broadcast(String action) throws Exception {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
				if (("com.dorlevel.yitianxia.action." + action).equals(i.getAction())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	static void as3() {
		signIn("3", "13800000003", "qwe456", "青山画室");
	}

	static void as2() {
		signIn("2", "13800000002", "abc123", "小雅");
	}
}
