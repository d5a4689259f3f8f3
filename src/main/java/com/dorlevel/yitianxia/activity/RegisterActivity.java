/*
 * Registers a new account from a phone number, an SMS verification code, a password typed twice
 * and at least one interest chosen in HobbyActivity. Tapping get-code first sends a checkPhone
 * request, and its reply goes to getCodeHandler. Tapping register checks every field locally, then
 * hands the code to SMSSDK; the SDK's callbacks arrive through smsEventHandler and are moved onto
 * the UI thread by postSmsEventToUi and postSmsResultToUi. The chosen hobbies are kept between
 * visits to HobbyActivity, and the SMS handler registered in onCreate is unregistered in
 * onDestroy.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.dorlevel.yitianxia.pojo.Hobby;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 注册界面
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private final int mode = 0;

	EditText etPwd; // 密码编辑框
	private EditText etPhone; // 手机号码编辑框
	TextView txtGetCode; // 获取验证码
	private EditText etCode; // 验证码编辑框
	private EditText etAffirmPwd; // 确认密码编辑框

	private TextView txtHobby; // 选择的兴趣/爱好
	List<Hobby> hobbies; // 兴趣爱好列表

	/**
	 * Kept in a field so that onDestroy unregisters the same instance that onCreate registered.
	 */
	private EventHandler smsEventHandler; // 短信SDK回调
	/**
	 * Passed together with the phone number to SMSSDK.submitVerificationCode.
	 */
	String countryCode = "86"; // 国家码
	String phone; // 手机号码
	int countdownSeconds = 60; // 倒计时秒数
	final RegisterActivity self = this; // 自身的引用，用于内部类引用

	/**
	 * 
	 * 获取验证码请求服务器的Handler
	 *
	 */
	@SuppressLint("HandlerLeak")
	Handler getCodeHandler = new RegisterResultHandler(this);

	@SuppressLint("HandlerLeak")
	Handler registerHandler = new VerifyCodeButtonHandler(this);

	/**
	 * 开始倒计时
	 */
	final void startCountdown() {
		// Runs CountdownRunnable on a new background thread, so its work stays off the UI thread;
		// each call starts another thread.
		new Thread(new CountdownRunnable(this)).start();
	}

	/**
	 * 在UI线程中处理短信事件
	 */
	final void postSmsEventToUi(final int type, final Object arg) {
		// Wraps type and arg in a RegisterRunnable and queues it with runOnUiThread, which runs it
		// at once if already on the UI thread; views may only be changed on that thread.
		runOnUiThread(new RegisterRunnable(this, type, arg));
	}

	/**
	 *  在UI线程中处理短信回调结果
	 */
	final void postSmsResultToUi(final int event, final Object data) {
		// Same hand-off as postSmsEventToUi, but runs SendCodeResultRunnable with the event and
		// its data.
		runOnUiThread(new SendCodeResultRunnable(this, event, data));
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			// 如果没有有效的数据，则退出
			return;
		}

		switch (requestCode) {
			case 0: { // 来自选择兴趣界面
				// 获取选择的兴趣/爱好
				if (data != null) {
					// Unchecked cast, so the extra must hold a serialized List<Hobby>; a null or
					// empty list leaves the previous selection and label as they were.
					List<Hobby> hobbies = (List<Hobby>) data.getSerializableExtra("ls_hobby");
					if (hobbies != null && hobbies.size() != 0) {
						this.hobbies = hobbies;
						// Joins the names with a full-width comma, adding it only before the
						// second and later names, so names A and B become A，B.
						StringBuilder sb = new StringBuilder();
						for (Hobby hobby : this.hobbies) {
							if (sb.length() != 0) {
								sb.append("，");
							}
							sb.append(hobby.name);
						}
						txtHobby.setText(sb.toString());
					}
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_back:
				finish(); // 返回
				break;
			case R.id.txt_get_code: // 获取验证码
				if (!AppUtils.isNetworkAvailable(this)) { // 网络不可用
					AppUtils.showToast(this, R.string.network_is_not_ok);
					break;
				}

				phone = AppUtils.getText(etPhone); // 获取电话号码
				if (TextUtils.isEmpty(phone)) { // 没有输入电话号码
					AppUtils.showToast(this, "手机号码不能为空");
				} else if (!AppUtils.isPhoneNumber(phone)) { // 号码不合法
					AppUtils.showToast(this, "该手机号码不合法");
				} else {
					// The request names the action in param, carries the phone as a JSON string in
					// jsonParam and adds the saved token; HttpTask then delivers the outcome to
					// getCodeHandler as message 0.
					ClientParams params = new ClientParams();
					Map<String, String> pm = new HashMap<String, String>();
					pm.put("phone", phone);
					params.params.put("param", "checkPhone");
					params.params.put("jsonParam", AppUtils.mapToJson(pm));
					params.params.put("token", PreferenceHelper.getString("token"));
					LoadingDialogHelper.showLoading(this, R.string.please_wait); // 显示'请稍后'对话框
					new HttpTask(getCodeHandler.obtainMessage(0), params).execute(); // 请求服务器
				}
				break;
			case R.id.ll_hobby: // 选择兴趣爱好
				// 构建原有的兴趣/爱好
				StringBuilder sb = new StringBuilder();
				// Sends the current choice to HobbyActivity as type ids joined by plain commas, so
				// ids 3 and 7 become "3,7"; with nothing chosen an empty string is sent. Request
				// code 0 routes the reply to the matching case in onActivityResult.
				if (hobbies != null && hobbies.size() != 0) {
					for (Hobby hobby : hobbies) {
						if (sb.length() > 0) {
							sb.append(","); // 以逗号分隔
						}
						sb.append(hobby.type_id);
					}
				}
				// 启动选择兴趣/爱好界面，并传递原有的选择
				startActivityForResult(new Intent(this, HobbyActivity.class).putExtra("hobbies", sb.toString()),
						0);
				break;
			// The checks run in a fixed order and stop at the first failure with a single toast:
			// network, phone, code, password, confirmation, match, then at least one interest.
			case R.id.btn_register: // 提交注册信息
				if (!AppUtils.isNetworkAvailable(this)) { // 判断网络是否可用
					AppUtils.showToast(this, R.string.network_is_not_ok);
				} else {
					phone = AppUtils.getText(etPhone);
					if (TextUtils.isEmpty(phone)) { // 手机号码为空
						AppUtils.showToast(this, "手机号码不能为空");
					} else if (!AppUtils.isPhoneNumber(phone)) { // 不合法的手机号码
						AppUtils.showToast(this, "该手机号码不合法");
					} else if (TextUtils.isEmpty(AppUtils.getText(etCode))) { // 验证码为空
						AppUtils.showToast(this, "验证码不能为空");
					} else {
						String pwd = AppUtils.getText(etPwd); // 密码
						if (TextUtils.isEmpty(pwd)) { // 密码为空
							AppUtils.showToast(this, "密码不能为空");
						} else if (!AppUtils.isAlphanumeric(pwd)) {// 密码不是字母或数字
							AppUtils.showToast(this, "密码只能是字母或数字");
						} else if (!(pwd.length() >= 6 && pwd.length() <= 24)) { // 密码长度不合法
							AppUtils.showToast(this, "密码最少为6位最多为24位");
						} else {
							String affirmPwd = AppUtils.getText(etAffirmPwd); // 密码确认框的密码
							if (TextUtils.isEmpty(affirmPwd)) { // 密码确认框为空
								AppUtils.showToast(this, "确认密码不能为空");
							} else if (!AppUtils.isAlphanumeric(affirmPwd)) { // 密码确认框密码不是字母或数字
								AppUtils.showToast(this, "确认密码只能是字母或数字");
							} else if (!(affirmPwd.length() >= 6 && affirmPwd.length() <= 24)) {
								AppUtils.showToast(this, "确认密码最少为6位最多为24位"); // 密码确认框的密码长度不合法
							} else if (!pwd.equals(affirmPwd)) { // 密码与确认框密码不一致
								AppUtils.showToast(this, "两次输入的密码不一致");
							} else if (hobbies == null || hobbies.size() == 0) { // 尚未选择一个爱好
								AppUtils.showToast(this, "您还没有选择兴趣偏好");
							} else {
								// Only the code is submitted here; the outcome arrives later
								// through smsEventHandler, not as a return value.
								LoadingDialogHelper.showLoading(this, "正在注册"); // 显示对话框
								// 提交验证码进行验证
								SMSSDK.submitVerificationCode(countryCode, phone, AppUtils.getText(etCode));
							}
						}
					}
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register);

		// 短信回调
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		SMSSDK.registerEventHandler(smsEventHandler = new SmsEventHandler2(this));

		findViewById(R.id.img_back).setOnClickListener(this); // 顶部返回

		etPhone = (EditText) findViewById(R.id.et_phone);
		txtGetCode = (TextView) findViewById(R.id.txt_get_code);
		txtGetCode.setOnClickListener(this); // 获取验证码
		etCode = (EditText) findViewById(R.id.et_code);
		etPwd = (EditText) findViewById(R.id.et_pwd); // 密码
		etAffirmPwd = (EditText) findViewById(R.id.et_affirm_pwd); // 确认密码
		txtHobby = (TextView) findViewById(R.id.txt_hobby); // 兴趣爱好
		findViewById(R.id.btn_register).setOnClickListener(this); // 注册按钮
		findViewById(R.id.ll_hobby).setOnClickListener(this); // 兴趣爱好
	}

	/**
	 * Unregisters before super.onDestroy so that the SDK stops calling back into this finished
	 * activity.
	 */
	@Override
	public void onDestroy() {
		// 销毁回调监听接口
		SMSSDK.unregisterEventHandler(smsEventHandler);
		super.onDestroy();
	}
}
