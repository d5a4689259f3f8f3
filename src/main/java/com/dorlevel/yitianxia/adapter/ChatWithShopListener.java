/*
 * Opens ChatActivity with the shop's phone as the userId extra. If that phone equals the phone
 * saved in preferences, a toast refuses a chat with oneself instead.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.activity.ChatActivity;

class ChatWithShopListener implements View.OnClickListener {
	final CollectedShopAdapter adapter;
	private String phone;

	public ChatWithShopListener(CollectedShopAdapter adapter, String phone) {
		this.adapter = adapter;
		this.phone = phone;
	}
	@Override
	public void onClick(View v) {
		if (PreferenceHelper.getString("phone").equals(phone)) {
			AppUtils.showToast(adapter.context, R.string.Cant_chat_with_yourself);
		} else {
			adapter.context.startActivity(new Intent(adapter.context, ChatActivity.class).putExtra("userId", phone));
		}
	}
}
