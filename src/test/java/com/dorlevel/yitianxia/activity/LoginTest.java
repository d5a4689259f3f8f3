/*
 * Drives the login screen under Robolectric: it types the phone and password, presses login, and
 * checks the toast, the stored preferences, the chat session and the next screen. A successful
 * login stores user 1's id and nickname. It then finishes the screen and starts the main screen,
 * or the screen named by the intent's "class" extra, with the "params" map passed on as extras.
 * The form rules reject bad input one at a time. A wrong password leaves the user logged out and
 * the screen open.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.AppSession;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.YTXApplication;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.Serializable;
import java.util.HashMap;

public class LoginTest extends AccountTestBase {

	/**
	 * Builds a fresh, set-up LoginActivity from the given intent, fills both fields and clicks
	 * login. settle() is called before returning because the result checks depend on what the
	 * login click sets off.
	 */
	private LoginActivity login(Intent intent, String phone, String pwd) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(a, R.id.et_phone, phone);
		type(a, R.id.et_pwd, pwd);
		click(a, R.id.btn_login);
		settle();
		return a;
	}

	/** The form logs in, stores the user, logs into the IM and opens the main screen. */
	@Test
	public void loginStoresUserAndOpensMain() {
		LoginActivity a = login(new Intent(), "13800000001", "abc123");
		assertEquals("登录成功", toast());
		assertEquals("1", PreferenceHelper.getString("user_id"));
		assertEquals("墨香阁", PreferenceHelper.getString("nickname"));
		assertTrue(PreferenceHelper.isLoggedIn());
		assertEquals("MainActivity", nextClass(a));
		assertTrue(a.isFinishing());
		// hand-off to chat: IM session, special contacts, credentials for the next auto-login
		assertEquals("13800000001", EMChatManager.getInstance().getCurrentUser());
		assertTrue(YTXApplication.getInstance().getContactMap().containsKey("item_groups"));
		assertTrue(AppSession.getInstance().isAutoLoginEnabled());
	}

	/** Opened from a login prompt, it goes on to the screen asked for, with its extras. */
	@Test
	public void loginOpensRequestedScreen() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("person_id", "2");
		// The target screen goes in as a Class extra and its extras as a HashMap. The cast picks
		// the Serializable overload of putExtra.
		Intent intent = new Intent().putExtra("class", PersonalHomeActivity.class).putExtra("params", (Serializable) params);
		Intent started = nextStarted(login(intent, "13800000002", "abc123"));
		assertEquals(PersonalHomeActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("2", started.getStringExtra("person_id"));
	}

	@Test
	public void loginFormMistakesAndWrongPassword() {
		// The empty phone is caught first. Each later step fixes one field and breaks one rule: an
		// invalid phone, a 3-character password, a password with a '-' in it, and finally a
		// well-formed but wrong password.
		LoginActivity a = login(new Intent(), "", "abc123");
		assertEquals("手机号码不能为空", toast());
		type(a, R.id.et_phone, "12345");
		click(a, R.id.btn_login);
		assertEquals("该手机号码不合法", toast());
		type(a, R.id.et_phone, "13800000001");
		type(a, R.id.et_pwd, "abc");
		click(a, R.id.btn_login);
		assertEquals("密码最少为6位最多为24位", toast());
		type(a, R.id.et_pwd, "abc-123");
		click(a, R.id.btn_login);
		assertEquals("密码只能是字母或数字", toast());
		// Only this attempt passes every form rule, so only its toast has to wait for settle(). It
		// ends with the user still logged out and the screen not finishing.
		type(a, R.id.et_pwd, "wrong1");
		click(a, R.id.btn_login);
		settle();
		assertEquals("密码错误", toast());
		assertFalse(PreferenceHelper.isLoggedIn());
		assertFalse(a.isFinishing());
	}
}
