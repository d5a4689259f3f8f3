/*
 * Sends each shop's text content as a chat message on a background thread, addressed by the shop's
 * phone number and appended to that phone's conversation.
 */
package com.dorlevel.yitianxia.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.pojo.Shop;

import java.util.List;

class ShopMessageSender extends Thread {

	final PaiedSuccessActivity activity;

	private List<Shop> shops;

	public ShopMessageSender(PaiedSuccessActivity activity, List<Shop> shops) {
		this.activity = activity;
		this.shops = shops;
	}

	@Override
	public void run() {
		super.run();
		for (Shop shop : shops) {
			// Skips shops that fail check() and any shop whose phone equals the user's stored
			// phone.
			if (shop.check()
					&& !PreferenceHelper.getString(
							"phone").equals(
							shop.phone)) {
				// 获取该会话，不存在则会自动创建
				EMConversation conversation = EMChatManager.getInstance()
						.getConversation(shop.phone);

				// Each shop gets a new message, which is added to the local conversation before
				// sending so it shows up in chat history.
				EMMessage message = EMMessage
						.createSendMessage(Type.TXT);
				message.setChatType(ChatType.Chat);
				TextMessageBody txt = new TextMessageBody(shop.content);
				message.addBody(txt);
				// 设置接收人
				message.setReceipt(shop.phone);
				// 把消息加入到此会话对象中
				conversation.addMessage(message);
				// Sent with a null callback, so success or failure is never reported back to the
				// activity.
				EMChatManager.getInstance().sendMessage(message, null);
			}
		}
	}
}
