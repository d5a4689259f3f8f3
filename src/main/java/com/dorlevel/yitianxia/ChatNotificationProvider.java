/*
 * Builds the notification text and tap target for incoming chat messages. getSummary takes the
 * adapter's message summary, masks bracketed tokens in text messages, and puts a sender label in
 * front. A non-empty robot nickname is used as that label; otherwise the sender id is. getIntent
 * always targets ChatActivity, but adds conversation extras only when neither call flag on the
 * shared session is set. The remaining provider methods return null or 0.
 */
package com.dorlevel.yitianxia;

import android.content.Intent;
import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.dorlevel.applib.core.AppConfig;
import com.dorlevel.applib.model.MessageProvider;
import com.dorlevel.yitianxia.activity.ChatActivity;
import com.dorlevel.yitianxia.adapter.ChatHistoryAdapter;
import com.dorlevel.yitianxia.domain.RobotUser;

import java.util.Map;

class ChatNotificationProvider implements MessageProvider {
	final AppSession helper;

	ChatNotificationProvider(AppSession helper) {
		this.helper = helper;
	}
	@Override
	public String getSummary(EMMessage message) {
		// 设置状态栏的消息提示，可以根据message的类型做相应提示

		String ticker = ChatHistoryAdapter.summarizeMessage(message, this.helper.appContext);
		if (message.getType() == EMMessage.Type.TXT) {
			// Each bracketed run of two or three characters becomes the placeholder. For example,
			// "ok[abc]" becomes "ok" followed by the placeholder, while "[a]" and "[abcd]" stay as
			// they are.
			ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
		}
		// Robot users are read from the global AppConfig instance cast to AppSession, not from the
		// helper field. A null map, or a sender not in it, falls back to the sender id, so a
		// message from "u1" reads "u1: hello".
		Map<String, RobotUser> localRobots = ((AppSession) AppConfig.getInstance())
				.getRobotUsers();
		if (localRobots != null
				&& localRobots.containsKey(message.getFrom())) {
			RobotUser robotUser = localRobots.get(message.getFrom());
			String nick = robotUser.getNick();
			if (!TextUtils.isEmpty(nick)) {
				ticker = nick + ": " + ticker;
			} else {
				ticker = message.getFrom() + ": " + ticker;
			}
		} else {
			ticker = message.getFrom() + ": " + ticker;
		}
		return ticker;
	}

	@Override
	public String getSummaryRange(EMMessage message, int start, int end) {
		return null;
	}
	@Override
	public String getTitle(EMMessage message) {
		return null;
	}
	@Override
	public int getIconRes(EMMessage message) {
		return 0;
	}
	@Override
	public Intent getIntent(EMMessage message) {
		Intent intent = new Intent(this.helper.appContext, ChatActivity.class);
		// During a video or voice call the intent is returned bare, with no user, group or
		// chatType extras.
		if (this.helper.isVideoCalling || this.helper.isVoiceCalling) {
			return intent;
		} else {
			ChatType chatType = message.getChatType();
			// Single chats are keyed by the sender id with chatType 1. Every other chat type is
			// keyed by the recipient id, with chatType 2 for GroupChat and 3 for anything else.
			if (chatType == ChatType.Chat) { // 单聊信息
				intent.putExtra("userId", message.getFrom());
				intent.putExtra("chatType", 1);
			} else { // 群聊信息
				// message.getTo()为群聊id
				intent.putExtra("groupId", message.getTo());
				if (chatType == ChatType.GroupChat) {
					intent.putExtra("chatType", 2);
				} else {
					intent.putExtra("chatType", 3);
				}
			}
		}
		return intent;
	}

}
