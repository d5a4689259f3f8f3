/*
 * Opens a chat with a seller identified by phone number. If that number equals the signed-in
 * user's own, read from the "phone" preference, a toast is shown instead.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.activity.ChatActivity;

/**
 * The Class ContactSellerListener.
 */
class ContactSellerListener implements OnClickListener{
	final OrderShopAdapter adapter;
	/** The phone. */
	private String phone;
	/**
	 * Instantiates a new contact seller listener.
	 *
	 * @param phone the phone
	 */
	public ContactSellerListener(OrderShopAdapter adapter,String phone) {
		this.adapter=adapter;
		this.phone = phone;
	}
	@Override
	public void onClick(View v) {
		if(PreferenceHelper.getString("phone").equals(phone)){
			AppUtils.showToast(adapter.activity, R.string.Cant_chat_with_yourself);
		}else{
			// The seller's phone number is also the chat user id passed to ChatActivity.
			adapter.activity.startActivity(new Intent(adapter.activity,ChatActivity.class).putExtra("userId", phone));
		}
	}
}
