/*
 * Renders a profile response (what 0) into MyFragment and stores its Data in fragment.userData. It
 * fills the avatar, nickname, signature, counters and four order badges, then switches the
 * identification and shop sections by authentication_state and shop_state. The avatar URL,
 * nickname and shop_state are also written through PreferenceHelper. Whatever the response, swipe
 * refresh is stopped and re-enabled and loading is cleared.
 */
package com.dorlevel.yitianxia.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

class MyFragmentHandler extends Handler {
	final MyFragment fragment;

	MyFragmentHandler(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody body = (ResponseBody) msg.obj;
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:

			if ("0".equals(body.base.code)) {
				MyFragment.Data data = (MyFragment.Data) body.data;
				if (data != null) {
					fragment.userData = data;

					if (!TextUtils.isEmpty(data.head_img)) {
						// The view's tag holds the last URL displayed, so the same URL is not
						// reloaded on every refresh. An empty URL restores the default avatar and
						// clears the tag, so the next non-empty URL loads again.
						if (!data.head_img.equals(fragment.headImage.getTag())) {
							ImageLoader.getInstance().displayImage(data.head_img, fragment.headImage, AppUtils.displayOptions);
							fragment.headImage.setTag(data.head_img);
							PreferenceHelper.putString2("head_img", data.head_img);
						}
					} else {
						fragment.headImage.setImageResource(R.drawable.default_avatar);
						fragment.headImage.setTag(null);
					}
					// An empty nickname leaves the previous text and stored value in place. The
					// signature below is different: it falls back to a placeholder string.
					if (!TextUtils.isEmpty(data.nickname)) {
						fragment.nicknameText.setText(data.nickname);
						PreferenceHelper.putString2("nickname", data.nickname);
					}
					fragment.signatureText.setText(TextUtils.isEmpty(data.signature) ? fragment.getString(R.string.empty_signature) : data.signature);
					fragment.worksNumText.setText(TextUtils.isEmpty(data.works_num) ? "" : data.works_num);
					fragment.dynamicNumText.setText(TextUtils.isEmpty(data.dynamic_num) ? "" : data.dynamic_num);
					fragment.concernNumText.setText(TextUtils.isEmpty(data.concern_num) ? "" : data.concern_num);
					fragment.fanNumText.setText(TextUtils.isEmpty(data.fan_num) ? "" : data.fan_num);

					// Each badge is hidden when its count is empty or exactly "0"; any other
					// string is shown as it is. For example, "3" shows a badge reading 3, and "00"
					// would still be shown.
					if (TextUtils.isEmpty(data.waitPayUnreadNum) || "0".equals(data.waitPayUnreadNum)) {
						fragment.waitPayBadge.setVisibility(View.GONE);
					} else {
						fragment.waitPayBadge.setText(data.waitPayUnreadNum);
						fragment.waitPayBadge.setVisibility(View.VISIBLE);
					}

					if (TextUtils.isEmpty(data.waitSendOutUnreadNum) || "0".equals(data.waitSendOutUnreadNum)) {
						fragment.waitSendOutBadge.setVisibility(View.GONE);
					} else {
						fragment.waitSendOutBadge.setText(data.waitSendOutUnreadNum);
						fragment.waitSendOutBadge.setVisibility(View.VISIBLE);
					}

					if (TextUtils.isEmpty(data.waitReceiveUnreadNum) || "0".equals(data.waitReceiveUnreadNum)) {
						fragment.waitReceiveBadge.setVisibility(View.GONE);
					} else {
						fragment.waitReceiveBadge.setText(data.waitReceiveUnreadNum);
						fragment.waitReceiveBadge.setVisibility(View.VISIBLE);
					}
					
					if (TextUtils.isEmpty(data.waitCommentUnreadNum) || "0".equals(data.waitCommentUnreadNum)) {
						fragment.waitCommentBadge.setVisibility(View.GONE);
					} else {
						fragment.waitCommentBadge.setText(data.waitCommentUnreadNum);
						fragment.waitCommentBadge.setVisibility(View.VISIBLE);
					}

					// States 0 and 2 both offer the clickable apply button. State 1 shows the
					// in-progress text with the listener removed, and state 3 hides the button and
					// shows the identified icon. Any other value matches no case and leaves these
					// views as they were.
					switch (fragment.userData.authentication_state) {
					case 0:
						fragment.identifiedIcon.setVisibility(View.GONE);
						fragment.identifyButton.setOnClickListener(fragment.clickListener);
						fragment.identifyText.setText(R.string.apply_identification);
						fragment.identifyButton.setVisibility(View.VISIBLE);
						break;
					case 1:
						fragment.identifiedIcon.setVisibility(View.GONE);
						fragment.identifyButton.setOnClickListener(null);
						fragment.identifyText.setText(R.string.apply_identification_ing);
						fragment.identifyButton.setVisibility(View.VISIBLE);
						break;
					case 2:
						fragment.identifiedIcon.setVisibility(View.GONE);
						fragment.identifyButton.setOnClickListener(fragment.clickListener);
						fragment.identifyText.setText(R.string.apply_identification);
						fragment.identifyButton.setVisibility(View.VISIBLE);
						break;
					case 3:
						fragment.identifiedIcon.setVisibility(View.VISIBLE);
						fragment.identifyButton.setVisibility(View.GONE);
						break;
					}
					
					// Stored as a string by concatenation; for example, shop_state 2 is saved as
					// "2".
					PreferenceHelper.putString2("shop_state", "" + fragment.userData.shop_state);
					
					// Identification gates the shop options. Until authentication_state is 3, the
					// works and my-shop rows and the open-shop button stay hidden, whatever
					// shop_state says.
					if (fragment.userData.authentication_state != 3) {
						fragment.worksItem.setVisibility(View.GONE);
						fragment.worksLine.setVisibility(View.GONE);
						fragment.myShopItem.setVisibility(View.GONE);
						fragment.shopSection.setVisibility(View.VISIBLE);
						fragment.openShopButton.setVisibility(View.GONE);
					} else {
						// With identification done, shop_state 0 and 2 show a clickable open-shop
						// button, and 1 shows it with the pending text and no listener. State 3
						// hides the shop section and reveals the works and my-shop rows. Other
						// values leave the views unchanged.
						switch (fragment.userData.shop_state) {
						case 0:
							fragment.worksItem.setVisibility(View.GONE);
							fragment.worksLine.setVisibility(View.GONE);
							fragment.myShopItem.setVisibility(View.GONE);
							fragment.openShopButton.setOnClickListener(fragment.clickListener);
							fragment.openShopText.setText(R.string.apply_open_shop);
							fragment.shopSection.setVisibility(View.VISIBLE);
							fragment.openShopButton.setVisibility(View.VISIBLE);
							break;
						case 1:
							fragment.worksItem.setVisibility(View.GONE);
							fragment.worksLine.setVisibility(View.GONE);
							fragment.myShopItem.setVisibility(View.GONE);
							fragment.openShopButton.setOnClickListener(null);
							fragment.openShopText.setText(R.string.apply_open_shop_ing);
							fragment.shopSection.setVisibility(View.VISIBLE);
							fragment.openShopButton.setVisibility(View.VISIBLE);
							break;
						case 2:
							fragment.worksItem.setVisibility(View.GONE);
							fragment.worksLine.setVisibility(View.GONE);
							fragment.myShopItem.setVisibility(View.GONE);
							fragment.openShopButton.setOnClickListener(fragment.clickListener);
							fragment.openShopText.setText(R.string.apply_open_shop);
							fragment.shopSection.setVisibility(View.VISIBLE);
							fragment.openShopButton.setVisibility(View.VISIBLE);
							break;
						case 3:
							fragment.worksItem.setVisibility(View.VISIBLE);
							fragment.worksLine.setVisibility(View.VISIBLE);
							fragment.myShopItem.setVisibility(View.VISIBLE);
							fragment.shopSection.setVisibility(View.GONE);
							fragment.openShopButton.setVisibility(View.GONE);
							break;
						}
					}

					// The body view is revealed only after a successful load has filled it.
					fragment.rootView.findViewById(R.id.body).setVisibility(View.VISIBLE);
				} else {
					AppUtils.showToast(fragment.activity, R.string.load_data_fail);
				}
			} else {
				AppUtils.showToast(fragment.activity, body.base.message);
			}
			// These run on both success and failure, so pull-to-refresh works again and a new load
			// can start.
			if (fragment.swipeRefreshLayout != null) {
				fragment.swipeRefreshLayout.setRefreshing(false);
				fragment.swipeRefreshLayout.setEnabled(true);
			}
			fragment.loading = false;
			break;
		}
	}
}
