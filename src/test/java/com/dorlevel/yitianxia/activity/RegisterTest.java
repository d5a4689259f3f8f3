/*
 * Tests registration, password recovery and the hobby picker. Asking for an SMS code completes
 * asynchronously, so the tests poll with waitFor until SMSSDK.getSentCode has a code for the
 * phone, and then use it. The order of checks is fixed by the assertions: the phone's registration
 * state is checked before any code is sent, then password match, then hobby, then the code itself.
 * Each test ends by shortening countdownSeconds and waiting for the button text to reset.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Hobby;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import cn.smssdk.SMSSDK;

public class RegisterTest extends AccountTestBase {

	// Each code sent starts a 60 s countdown thread; the tests end it (countdownSeconds = 1) so that it posts
	// nothing into the next test.

	/** Asks for a code for the phone typed and waits until the stand-in has sent it. */
	private static String getCode(Activity a, String phone) throws Exception {
		type(a, R.id.et_phone, phone);
		click(a, R.id.txt_get_code);
		// getSentCode returns null until a code has been sent, so the condition becomes true once
		// sending is done.
		waitFor(() -> SMSSDK.getSentCode(phone) != null);
		return SMSSDK.getSentCode(phone);
	}

	private static void pickHobby(RegisterActivity a) {
		click(a, R.id.ll_hobby);
		Intent picker = nextStarted(a);
		// No hobby has been picked yet, so the picker receives an empty "hobbies" extra.
		assertEquals("", picker.getStringExtra("hobbies"));
		Hobby hobby = new Hobby();
		hobby.id = 2;
		hobby.type_id = 2;
		hobby.name = "油画";
		ArrayList<Hobby> hobbies = new ArrayList<Hobby>();
		hobbies.add(hobby);
		// The picker returns an ArrayList of Hobby under "ls_hobby". The id 2 is what the server
		// later stores as the user's hobby "2".
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("ls_hobby", hobbies));
	}

	/**
	 * Fills the code, the password and the confirmation, in that order. Each call overwrites the
	 * earlier text, so the helper can be reused with corrected values.
	 */
	private static void typePasswords(Activity a, String code, String pwd, String affirm) {
		type(a, R.id.et_code, code);
		type(a, R.id.et_pwd, pwd);
		type(a, R.id.et_affirm_pwd, affirm);
	}

	/** SMS code, hobby, password; the server then knows the new user with the hobby. */
	@Test
	public void registerWithSmsCodeAndHobby() throws Exception {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String code = getCode(a, "13900000009");
		// The countdown label shows the remaining seconds; "59" means one tick has passed, and the
		// button stays disabled while it counts.
		waitFor(() -> "59".equals(text(a, R.id.txt_get_code)));
		assertFalse(a.findViewById(R.id.txt_get_code).isEnabled());
		pickHobby(a);
		assertEquals("油画", text(a, R.id.txt_hobby));
		typePasswords(a, code, "pass123", "pass123");
		click(a, R.id.btn_register);
		waitFor(() -> a.isFinishing());
		assertEquals("注册成功", toast());
		assertEquals("pass123", user("13900000009").password);
		assertEquals("2", user("13900000009").hobby);
		// Setting countdownSeconds to 1 makes the running countdown end on its next tick, which
		// restores the button text and enables it again.
		a.countdownSeconds = 1;
		waitFor(() -> "重新获取验证码".equals(text(a, R.id.txt_get_code)));
		assertTrue(a.findViewById(R.id.txt_get_code).isEnabled());
	}

	@Test
	public void registerMistakes() throws Exception {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// This phone already has an account, so it is refused before any code is sent; the
		// assertNull below confirms that.
		type(a, R.id.et_phone, "13800000001");
		click(a, R.id.txt_get_code);
		assertEquals("该手机号码已经注册过", toast());
		assertNull(SMSSDK.getSentCode("13800000001"));
		String code = getCode(a, "13900000008");
		typePasswords(a, code, "pass123", "pass124");
		click(a, R.id.btn_register);
		assertEquals("两次输入的密码不一致", toast());
		typePasswords(a, code, "pass123", "pass123");
		click(a, R.id.btn_register);
		// Matching passwords move validation on to the hobby check, which fails because none has
		// been picked.
		assertEquals("您还没有选择兴趣偏好", toast());
		pickHobby(a);
		// A wrong code reaches the server check asynchronously, and no user is created.
		typePasswords(a, "x" + code, "pass123", "pass123");
		click(a, R.id.btn_register);
		waitFor(() -> "验证码不正确".equals(toast()));
		assertNull(user("13900000008"));
		a.countdownSeconds = 1;
		waitFor(() -> "重新获取验证码".equals(text(a, R.id.txt_get_code)));
	}

	/** A registered phone gets a code and sets a new password; an unknown phone is refused. */
	@Test
	public void forgetPasswordResetsIt() throws Exception {
		ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		type(a, R.id.et_phone, "13900000007");
		click(a, R.id.txt_get_code);
		// Recovery reverses the registration check: an unregistered phone is refused.
		assertEquals("该手机号码还没有注册过", toast());
		String code = getCode(a, "13800000002");
		typePasswords(a, code, "newpwd1", "newpwd2");
		click(a, R.id.btn_ok);
		assertEquals("两次输入的密码不一致", toast());
		typePasswords(a, code, "newpwd1", "newpwd1");
		click(a, R.id.btn_ok);
		waitFor(() -> a.isFinishing());
		assertEquals("密码找回成功，请用新密码登录", toast());
		assertEquals("newpwd1", user("13800000002").password);
		a.countdownSeconds = 1;
		waitFor(() -> "重新获取验证码".equals(text(a, R.id.txt_get_code)));
	}

	/** The picker marks the hobbies passed in, toggles on tap and returns the selection. */
	@Test
	public void hobbyPickerReturnsSelection() {
		HobbyActivity a = Robolectric.buildActivity(HobbyActivity.class,
				new Intent().putExtra("hobbies", "1,3")).setup().get();
		idle();
		GridView grid = (GridView) a.findViewById(R.id.gv);
		assertEquals(5, grid.getCount());
		assertTrue(((Hobby) grid.getItemAtPosition(0)).isSelected);
		assertEquals("国", ((Hobby) grid.getItemAtPosition(0)).key);
		// Tapping position 0 unticks it and tapping position 1 ticks it. The result lists the
		// ticked hobbies in grid order: 油画 and then 书法.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		click(a, R.id.txt_complete);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		List<Hobby> picked = (List<Hobby>) shadowOf(a).getResultIntent().getSerializableExtra("ls_hobby");
		assertEquals(2, picked.size());
		assertEquals("油画", picked.get(0).name);
		assertEquals("书法", picked.get(1).name);

		// With no "hobbies" extra nothing is ticked. Completing is refused, the screen stays open
		// and the result stays RESULT_CANCELED.
		HobbyActivity none = Robolectric.buildActivity(HobbyActivity.class, new Intent()).setup().get();
		idle();
		click(none, R.id.txt_complete);
		assertEquals("您还没有选择偏好", toast());
		assertFalse(none.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
	}
}
