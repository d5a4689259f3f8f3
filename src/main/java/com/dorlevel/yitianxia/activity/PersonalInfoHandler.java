/*
 * Applies server replies to PersonalInfoActivity on the main thread. Message 0 carries the
 * profile, which is stored in activity.data and written either into editable fields (when isSelf)
 * or into read-only texts, after which the root view is shown. Messages 1 and 2 are submit
 * replies; on success they show a toast, set RESULT_OK and finish the activity. Each case closes
 * the loading dialog before acting on its reply.
 */
package com.dorlevel.yitianxia.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.dorlevel.net.Base;
import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Hobby;
import com.nostra13.universalimageloader.core.ImageLoader;

class PersonalInfoHandler extends Handler {
	final PersonalInfoActivity activity;

	PersonalInfoHandler(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			ResponseBody body = (ResponseBody) msg.obj;
			LoadingDialogHelper.dismissLoading();
			if ("0".equals(body.base.code)) {
				PersonalInfoActivity.Data data = (PersonalInfoActivity.Data) body.data;
				// The profile is applied only when both data and its user are present. Otherwise
				// the load-failure toast shows and the root view keeps its current visibility.
				if (data != null && data.user != null) {
					activity.data = data;
					if (activity.isSelf) {
						if (!TextUtils.isEmpty(activity.data.user.head_img)) {
							// The avatar view's tag holds the URL last displayed. The image is
							// loaded, and the stored head_img updated, only when the URL differs
							// from that tag.
							if (!activity.data.user.head_img
									.equals(activity.avatarView.getTag())) {
								ImageLoader.getInstance().displayImage(
										activity.data.user.head_img,
										activity.avatarView,
										AppUtils.displayOptions);
								activity.avatarView.setTag(data.user.head_img);
								PreferenceHelper.putString2("head_img",
										data.user.head_img);

							}
						} else {
							// With no avatar URL, the default picture shows and both the tag and
							// the stored head_img are cleared. A later non-empty URL therefore
							// always counts as changed and is loaded.
							activity.avatarView
									.setImageResource(R.drawable.default_avatar);
							activity.avatarView.setTag(null);
							PreferenceHelper.putString2("head_img", "");
						}
						activity.nickEdit.setText(data.user.nickname);
						if (!TextUtils.isEmpty(data.user.nickname)) {
							// Puts the cursor after the last character of the nickname.
							activity.nickEdit.setSelection(data.user.nickname
									.length());
						}
						// The phone number is read from preferences, not from this reply.
						activity.phoneText.setText(PreferenceHelper
								.getString("phone"));
						if (data.delivery_address != null
								&& !TextUtils
										.isEmpty(data.delivery_address.address)) {
							activity.shippingAddressText
									.setText(data.delivery_address.address);
						} else {
							activity.shippingAddressText.setText("");
						}
						activity.birthdayText.setText(data.user.birthday);

						// A missing part becomes empty, and the two names are joined with no
						// separator. For example, province "A" with no city gives "A", and "A"
						// with "B" gives "AB".
						String hometownProvinceName = TextUtils
								.isEmpty(data.user.hometown_province_name) ? ""
								: data.user.hometown_province_name;
						String hometownCityName = TextUtils
								.isEmpty(data.user.hometown_city_name) ? ""
								: data.user.hometown_city_name;
						activity.hometownText.setText(hometownProvinceName
								+ hometownCityName);

						String provinceName = TextUtils
								.isEmpty(data.user.province_name) ? ""
								: data.user.province_name;
						String cityName = TextUtils.isEmpty(data.user.city_name) ? ""
								: data.user.city_name;
						activity.locationText
								.setText(provinceName + cityName);

						activity.personalTagEdit
								.setText(data.user.personal_label);
						// Own hobbies are kept in activity.hobbies and shown joined by commas, so
						// names X and Y give "X,Y". A null or empty list clears the text but
						// leaves activity.hobbies as it was.
						if (data.hobby != null && data.hobby.size() != 0) {
							activity.hobbies = data.hobby;
							StringBuilder hobbyBuilder = new StringBuilder();
							for (Hobby hobby : activity.hobbies) {
								if (hobbyBuilder.length() > 0) {
									hobbyBuilder.append(",");
								}
								hobbyBuilder.append(hobby.name);
							}
							activity.hobbyText.setText(hobbyBuilder);
						} else {
							activity.hobbyText.setText("");
						}
						activity.signatureEdit.setText(data.user.signature);
						activity.profileEdit.setText(data.user.synopsis);
					} else {
						// For another user the image is shown without the tag check, and nothing
						// is written to preferences.
						ImageLoader.getInstance().displayImage(
								activity.data.user.head_img,
								activity.avatarView, AppUtils.displayOptions);
						activity.nickText.setText(activity.data.user.nickname);
						activity.birthdayText.setText(data.user.birthday);

						String hometownProvinceName = TextUtils
								.isEmpty(data.user.hometown_province_name) ? ""
								: data.user.hometown_province_name;
						String hometownCityName = TextUtils
								.isEmpty(data.user.hometown_city_name) ? ""
								: data.user.hometown_city_name;
						activity.hometownText.setText(hometownProvinceName
								+ hometownCityName);

						String provinceName = TextUtils
								.isEmpty(data.user.province_name) ? ""
								: data.user.province_name;
						String cityName = TextUtils.isEmpty(data.user.city_name) ? ""
								: data.user.city_name;
						activity.locationText
								.setText(provinceName + cityName);

						activity.personalTagText
								.setText(data.user.personal_label);
						// Here the hobbies are only displayed and are not stored on the activity.
						if (data.hobby != null && data.hobby.size() != 0) {
							StringBuilder hobbyBuilder = new StringBuilder();
							for (Hobby hobby : data.hobby) {
								if (hobbyBuilder.length() > 0) {
									hobbyBuilder.append(",");
								}
								hobbyBuilder.append(hobby.name);
							}
							activity.hobbyText.setText(hobbyBuilder);
						} else {
							activity.hobbyText.setText("");
						}
						activity.signatureText.setText(data.user.signature);
						activity.profileText.setText(data.user.synopsis);

						// The profile label and its text are hidden together when synopsis is
						// empty, and shown together otherwise.
						activity.findViewById(R.id.tip_profile)
								.setVisibility(
										TextUtils.isEmpty(data.user.synopsis) ? View.GONE
												: View.VISIBLE);
						activity.profileText
								.setVisibility(
										TextUtils.isEmpty(data.user.synopsis) ? View.GONE
												: View.VISIBLE);
					}
					// Made visible only after a profile with a user has been applied.
					activity.rootView.setVisibility(View.VISIBLE);
				} else {
					AppUtils.showToast(activity.self, R.string.load_data_fail);
				}
			} else {
				AppUtils.showToast(activity.self, body.base.message);
			}
			break;
		case 1:
			// Reply to a submit that returns a bare Base. A null base is treated as a failed
			// submit.
			Base base = (Base) msg.obj;
			LoadingDialogHelper.dismissLoading();
			if (base != null) {
				if ("0".equals(base.code)) {
					String head = base.info.getAsString();
					// The string from base.info replaces head_img only when it is non-empty;
					// otherwise the stored value stays.
					if (!TextUtils.isEmpty(head)) {
						PreferenceHelper.putString2("head_img", head);
					}
					AppUtils.showToast(activity.self, R.string.submit_success);
					// RESULT_OK reaches the activity that started this screen before it closes.
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				} else {
					AppUtils.showToast(activity.self, base.message);
				}
			} else {
				AppUtils.showToast(activity.self, R.string.submit_fail);
			}
			break;
		case 2:
			// Reply to a submit that returns a ResponseBody. It reuses the body variable declared
			// in case 0 and stores no head_img.
			body = (ResponseBody) msg.obj;
			LoadingDialogHelper.dismissLoading();
			if ("0".equals(body.base.code)) {
				AppUtils.showToast(activity.self, R.string.submit_success);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				AppUtils.showToast(activity.self, body.base.message);
			}
			break;
		default:
		}
	}
}
