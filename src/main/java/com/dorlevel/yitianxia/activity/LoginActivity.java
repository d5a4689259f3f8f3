/*
 * Runs the login screen. It checks the phone number and password on the device, then sends a
 * "login" request through HttpTask, with Data as the response type and message 0 from a
 * LoginHandler. An optional target class and a params map are read from the launching intent; both
 * are null if the caller did not supply them. addSpecialContacts builds three fixed
 * pseudo-contacts, keyed by username, and stores them both in the application's in-memory contact
 * list and in the database through ContactDao.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.YTXApplication;
import com.dorlevel.yitianxia.dao.ContactDao;
import com.dorlevel.yitianxia.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	final LoginActivity self = this;
	@SuppressLint("HandlerLeak")
	Handler handler;
	EditText phoneInput;
	EditText pwdInput;
	Class<?> targetClass;
	Map<String, Object> params;
	private String phone;
	private String pwd;

	/**
	 * Field initializers run before the constructor body, so self is already set when LoginHandler
	 * receives it.
	 */
	public LoginActivity() {
		handler = new LoginHandler(self);
	}

	class Data {
		/** ID */
		@Expose
		public String id;
		/** 昵称 */
		@Expose
		public String nickname;
		/** 头像 */
		@Expose
		public String head_img;
		/** 店铺状态 */
		@Expose
		public int shop_state;

		@Override
		public String toString() {
			return "Data [id=" + id + ", nickname=" + nickname + ", head_img="
					+ head_img + ", shop_state=" + shop_state + "]";
		}

	}

	/**
	 * The three entries replace the application's contact map as a whole. They are saved from
	 * HashMap values, so the order passed to saveContacts is unspecified.
	 */
	final void addSpecialContacts() {
		Map<String, User> contacts = new HashMap<String, User>();
		User newFriendsUser = new User();
		newFriendsUser.setUsername("item_new_friends");
		newFriendsUser.setNick(getResources().getString(
				R.string.Application_and_notify));
		contacts.put("item_new_friends", newFriendsUser);

		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setAvatar("");
		contacts.put("item_groups", groupUser);

		// 添加"Robot"
		User robotUser = new User();
		String strRobot = getResources().getString(R.string.robot_chat);
		robotUser.setUsername("item_robots");
		robotUser.setNick(strRobot);
		robotUser.setAvatar("");
		contacts.put("item_robots", robotUser);

		// 存入内存
		YTXApplication.getInstance().setContactList(contacts);
		// 存入db
		ContactDao dao = new ContactDao(self);
		List<User> users = new ArrayList<User>(contacts.values());
		dao.saveContacts(users);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_login:
			// Connectivity is checked before any input check, so an offline user sees only the
			// network toast.
			if (!AppUtils.isNetworkAvailable(self)) {
				AppUtils.showToast(self, R.string.network_is_not_ok);
				break;
			}

			phone = AppUtils.getText(phoneInput);
			// Validation stops at the first failing rule. For example, "01000000000" fails
			// isPhoneNumber yet goes on to the password checks, while any other invalid number
			// stops here.
			if (TextUtils.isEmpty(phone)) {
				AppUtils.showToast(self, "手机号码不能为空");
				break;
			} else if (!AppUtils.isPhoneNumber(phone)) {
				// 该号码不做手机号格式校验
				if (!"01000000000".equals(phone)) {
					AppUtils.showToast(self, "该手机号码不合法");
					break;
				}
			}
			pwd = AppUtils.getText(pwdInput);
			if (TextUtils.isEmpty(pwd)) {
				AppUtils.showToast(self, "密码不能为空");
				break;
			} else if (!AppUtils.isAlphanumeric(pwd)) {
				AppUtils.showToast(self, "密码只能是字母或数字");
				break;
			} else if (pwd.length() < 6 || pwd.length() > 24) {
				AppUtils.showToast(self, "密码最少为6位最多为24位");
				break;
			}

			// This local params shadows the field read from the intent, which keeps its value.
			ClientParams params = new ClientParams();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put("phone", phone);
			paraMap.put("pwd", pwd);
			params.params.put("param", "login");
			params.params.put("jsonParam", AppUtils.mapToJson(paraMap));
			params.params.put("token",
					PreferenceHelper.getString("token"));

			LoadingDialogHelper.showLoading(self, "正在登录");
			// Data.class tells the task how to read the reply, and message 0 goes to the
			// LoginHandler.
			HttpTask task = new HttpTask(handler.obtainMessage(0), params,
					Data.class);
			task.execute();

			break;
		case R.id.txt_forget_password:
			startActivity(new Intent(self, ForgetPasswordActivity.class));
			break;
		case R.id.txt_register:
			startActivity(new Intent(self, RegisterActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		Intent intent = getIntent();
		// getSerializableExtra returns null for a missing key, so both fields may be null; the map
		// cast is unchecked.
		targetClass = (Class<?>) intent.getSerializableExtra("class");
		params = (Map<String, Object>) intent.getSerializableExtra("params");
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.txt_forget_password).setOnClickListener(this);
		findViewById(R.id.txt_register).setOnClickListener(this);

		/*
		 * 输入框
		 */
		phoneInput = (EditText) findViewById(R.id.et_phone);
		pwdInput = (EditText) findViewById(R.id.et_pwd);

	}
}
