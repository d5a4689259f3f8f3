/*
 * Opens a chat with the shop picked from a dialog list, using the shop's phone as the chat user
 * id, unless that phone is the signed-in user's own.
 */
package com.dorlevel.yitianxia.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Shop;

class ShopChatDialogListener implements DialogInterface.OnClickListener {

	final PaiedSuccessActivity activity;

	ShopChatDialogListener(PaiedSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int index) {
		dialog.cancel();
		// The dialog's item index is used directly as an index into activity.shops, so the dialog
		// list must be in the same order.
		Shop shop = activity.shops.get(index);
		String userId = shop.phone;
		// Compares against the phone stored in preferences, and a match shows a toast instead of
		// opening a chat with oneself.
		if (PreferenceHelper.getString("phone").equals(
				shop.phone)) {
			AppUtils.showToast(activity.self, R.string.Cant_chat_with_yourself);
		} else {
			activity.startActivity(new Intent(activity.self, ChatActivity.class).putExtra("userId", userId));
		}
	}
}
