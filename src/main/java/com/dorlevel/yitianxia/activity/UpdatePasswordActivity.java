/*
 * Changes the user's password. onClick checks the old, new and confirm fields in that order and
 * shows a toast for the first rule that fails. The old password must also match the one stored in
 * preferences. When every check passes and the network is up, it sends an "updatePwd" request with
 * the user id and both passwords. The handler dismisses the loading dialog and on code "0" stores
 * the new password and closes the screen.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.ResponseBody;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;

import java.util.HashMap;
import java.util.Map;

public class UpdatePasswordActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Handles what code 0 only; other codes just dismiss the loading dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			LoadingDialogHelper.dismissLoading();

			switch (msg.what) {
			case 0:
				ResponseBody result = (ResponseBody) msg.obj;

				// Either way the server's message is shown; only code "0" saves and finishes.
				if ("0".equals(result.base.code)) {
					// The new password is read from the field again when the reply arrives, not
					// taken from the value that was sent.
					String newPwd = AppUtils.getText(newPwdInput);
					PreferenceHelper.putString2("password", newPwd);
					AppUtils.showToast(activity, result.base.message);

					finish();
				} else {
					AppUtils.showToast(activity, result.base.message);
				}

				break;
			}
		}
	};

	EditText newPwdInput;

	private EditText oldPwdInput;
	private EditText confirmPwdInput;

	final UpdatePasswordActivity activity = this;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_ok:
			// Each field must be non-empty, letters or digits only, and 6 to 24 characters long,
			// e.g. "abc12" fails with length 5.
			String oldPwd = AppUtils.getText(oldPwdInput);

			if (TextUtils.isEmpty(oldPwd)) {
				AppUtils.showToast(activity, "旧密码不能为空");
			} else if (!AppUtils.isAlphanumeric(oldPwd)) {
				AppUtils.showToast(activity, "旧密码只能是字母或数字");
			} else if (oldPwd.length() < 6 || oldPwd.length() > 24) {
				AppUtils.showToast(activity, "旧密码最少为6位最多为24位");
			} else if (!oldPwd.equals(PreferenceHelper.getString("password"))) {
				AppUtils.showToast(activity, "旧密码错误");
			} else {
				String newPwd = AppUtils.getText(newPwdInput);

				if (TextUtils.isEmpty(newPwd)) {
					AppUtils.showToast(activity, "新密码不能为空");
				} else if (!AppUtils.isAlphanumeric(newPwd)) {
					AppUtils.showToast(activity, "新密码只能是字母或数字");
				} else if (newPwd.length() < 6 || newPwd.length() > 24) {
					AppUtils.showToast(activity, "新密码最少为6位最多为24位");
				} else {
					String confirmPwd = AppUtils.getText(confirmPwdInput);

					if (TextUtils.isEmpty(confirmPwd)) {
						AppUtils.showToast(activity, "确认密码不能为空");
					} else if (!AppUtils.isAlphanumeric(confirmPwd)) {
						AppUtils.showToast(activity, "确认密码只能是字母或数字");
					} else if (confirmPwd.length() < 6
							|| confirmPwd.length() > 24) {
						AppUtils.showToast(activity, "确认密码最少为6位最多为24位");
					} else if (!newPwd.equals(confirmPwd)) {
						AppUtils.showToast(activity, R.string.new_old_different);
					} else {
						// When offline it returns before the loading dialog is shown.
						if (!AppUtils.isNetworkAvailable(activity)) {
							AppUtils.showToast(activity,
									R.string.network_is_not_ok);
							return;
						}
						LoadingDialogHelper.showLoading(activity,
								R.string.updating);

						ClientParams clientParams = new ClientParams();
						Map<String, String> params = new HashMap<String, String>();
						params.put("userId", PreferenceHelper.getString("user_id"));
						params.put("oldPassword", oldPwd);
						params.put("newPassword", newPwd);

						clientParams.params.put("param", "updatePwd");
						clientParams.params.put("jsonParam",
								AppUtils.mapToJson(params));
						clientParams.params.put("token",
								PreferenceHelper.getString("token"));

						// No reply type is given, so the handler casts msg.obj to ResponseBody.
						HttpTask task = new HttpTask(handler.obtainMessage(0),
								clientParams);
						task.execute();
					}
				}
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);

		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		oldPwdInput = (EditText) findViewById(R.id.et_old_pwd);
		newPwdInput = (EditText) findViewById(R.id.et_new_pwd);
		confirmPwdInput = (EditText) findViewById(R.id.et_affirm_pwd);
	}

}
