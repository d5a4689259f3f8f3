/*
 * Lets a user reset a forgotten password by phone. Tapping the get-code view checks the network
 * and the phone number, then posts a checkPhone request whose reply arrives as message 0 of
 * checkPhoneHandler. Tapping OK validates every field and submits the typed code to the SMS SDK;
 * the SDK answers through SmsEventHandler, which is registered in onCreate and unregistered in
 * onDestroy. startCountdown and the two Ui methods move work off or back onto the main thread.
 * Both click paths overwrite the shared phone field before they use it.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码：手机验证码验证后重设密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

	final ForgetPasswordActivity activity = this;
	/**
	 * Sent with the phone number on every code submission as its country part.
	 */
	String countryCode = "86"; // 国家码
	String phone; // 手机号码
	int countdownSeconds = 60; // 倒计时秒数
	TextView getCodeView; // 获取验证码
	EditText newPasswordInput; // 新密码
	private EditText phoneInput;
	private EditText codeInput;
	private EditText affirmPasswordInput;
	/**
	 * Kept in a field so that onDestroy unregisters the same instance that onCreate registered.
	 */
	private EventHandler smsEventHandler; // 短信SDK回调

	@SuppressLint("HandlerLeak")
	Handler sendCodeHandler = new CountdownHandler(this);
	@SuppressLint("HandlerLeak")
	Handler checkPhoneHandler = new ForgetPasswordHandler(this);

	/**
	 * 开始倒计时
	 */
	final void startCountdown() {
		// Each call runs a CountdownTask on its own background thread and gives it this activity.
		new Thread(new CountdownTask(this)).start();
	}

	/**
	 * 在UI线程中处理提交验证码的结果
	 */
	final void onSmsEventUi(int result, Object data) {
		// runOnUiThread runs the task at once when already on the main thread; otherwise it queues
		// the task there.
		runOnUiThread(new PasswordResetTask(this, result, data));
	}

	/**
	 * 在UI线程中处理获取验证码的结果
	 */
	final void onSmsErrorUi(int result, Object data) {
		runOnUiThread(new VerifyResultTask(this, result, data));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.txt_get_code: // 获取验证码
			// The network check comes first, so an offline user gets no phone-format messages.
			if (!AppUtils.isNetworkAvailable(this)) {
				AppUtils.showToast(this, R.string.network_is_not_ok);
				break;
			}
			phone = AppUtils.getText(phoneInput);
			// The empty check runs before the format check, so a blank field gets the more
			// specific message.
			if (TextUtils.isEmpty(phone)) {
				AppUtils.showToast(this, "手机号码不能为空");
			} else if (!AppUtils.isPhoneNumber(phone)) {
				AppUtils.showToast(this, "该手机号码不合法");
			} else {
				ClientParams params = new ClientParams();
				Map<String, String> map = new HashMap<String, String>();
				map.put("phone", phone);
				params.params.put("param", "checkPhone");
				params.params.put("jsonParam", AppUtils.mapToJson(map));
				params.params.put("token", PreferenceHelper.getString("token"));
				// The loading dialog is shown before the request starts; its reply comes back
				// through checkPhoneHandler.
				LoadingDialogHelper.showLoading(this, R.string.please_wait);
				new HttpTask(checkPhoneHandler.obtainMessage(0), params).execute();
			}
			break;
		case R.id.btn_ok: // 提交
			if (!AppUtils.isNetworkAvailable(this)) {
				AppUtils.showToast(this, R.string.network_is_not_ok);
				break;
			}
			phone = AppUtils.getText(phoneInput);
			String pwd = AppUtils.getText(newPasswordInput);
			String affirmPwd = AppUtils.getText(affirmPasswordInput);
			if (TextUtils.isEmpty(phone)) {
				AppUtils.showToast(this, "手机号码不能为空");
			} else if (!AppUtils.isPhoneNumber(phone)) {
				AppUtils.showToast(this, "该手机号码不合法");
			} else if (TextUtils.isEmpty(AppUtils.getText(codeInput))) {
				AppUtils.showToast(this, "验证码不能为空");
			} else if (TextUtils.isEmpty(pwd)) {
				AppUtils.showToast(this, "新密码不能为空");
			} else if (!AppUtils.isAlphanumeric(pwd)) {
				AppUtils.showToast(this, "新密码只能是字母或数字");
			} else if (pwd.length() < 6 || pwd.length() > 24) {
				AppUtils.showToast(this, "新密码最少为6位最多为24位");
			} else if (TextUtils.isEmpty(affirmPwd)) {
				AppUtils.showToast(this, "确认密码不能为空");
			} else if (!pwd.equals(affirmPwd)) {
				AppUtils.showToast(this, "两次输入的密码不一致");
			} else {
				// 验证结果由SmsEventHandler送回，通过后PasswordResetTask提交新密码
				LoadingDialogHelper.showLoading(this, R.string.submitting);
				SMSSDK.submitVerificationCode(countryCode, phone, AppUtils.getText(codeInput));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);

		// The SDK is initialised before the handler is registered, so the registration targets an
		// initialised SDK.
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		SMSSDK.registerEventHandler(smsEventHandler = new SmsEventHandler(this));

		findViewById(R.id.img_back).setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		getCodeView = (TextView) findViewById(R.id.txt_get_code);
		getCodeView.setOnClickListener(this);
		codeInput = (EditText) findViewById(R.id.et_code);
		newPasswordInput = (EditText) findViewById(R.id.et_pwd);
		affirmPasswordInput = (EditText) findViewById(R.id.et_affirm_pwd);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		// Unregistering before super.onDestroy stops SDK callbacks from reaching a finished
		// activity.
		SMSSDK.unregisterEventHandler(smsEventHandler);
		super.onDestroy();
	}
}
