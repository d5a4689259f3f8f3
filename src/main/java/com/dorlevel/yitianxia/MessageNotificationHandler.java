/*
 * Decides whether an incoming message raises a notification. A message passes only when the chat
 * manager does not treat it as silent and its conversation id is not in the model's disabled list.
 * For single chats that id is the sender, checked against disabled users; for every other chat
 * type it is the recipient, checked against disabled groups. A passing message is sent as a
 * notification, with the boolean argument taken from the e.a call, and then triggers vibration and
 * tone.
 */
package com.dorlevel.yitianxia;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.util.EMLog;
import com.dorlevel.applib.model.VoiceController;

import java.util.List;

class MessageNotificationHandler extends VoiceController {
	final AppSession helper;

	MessageNotificationHandler(AppSession helper) {
		this.helper = helper;
	}
	@Override
	public synchronized void onMessage(EMMessage message) {
		// 在seesion中查找自己指定的group是否设置了免打扰消息
		if (!EMChatManager.getInstance().isSlientMessage(
				message)) {
			String chatUsename = null;
			List<String> notNotifyIds = null;
			// 如果是单聊消息
			if (message.getChatType() == ChatType.Chat) {
				chatUsename = message.getFrom();
				notNotifyIds = ((YtxSdkModel) this.helper.hxModel)
						.getDisabledUsers();
			}
			// 如果是群聊消息
			else {
				chatUsename = message.getTo();
				notNotifyIds = ((YtxSdkModel) this.helper.hxModel)
						.getDisabledGroups();
			}

			// A null disabled list mutes nobody.
			if (notNotifyIds == null || !notNotifyIds.contains(chatUsename)) {
				// 判断是否在后台运行
				if (!com.easemob.util.e.a(this.appContext)) {
					EMLog.a("YTXHXSDKHelper",
							"app is running in backgroud");
					this.sendNotification(message, false);
				} else {
					this.sendNotification(message, true);
				}
				this.vibrateAndPlayTone(message);
			}
		}
	}

}
