package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EMLog;
import com.dorlevel.applib.core.AppConfig;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.SmileUtils;
import com.dorlevel.util.TimeUtils;
import com.dorlevel.yitianxia.AppSession;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.dao.NicknameHeadImgDao;
import com.dorlevel.yitianxia.domain.RobotUser;
import com.dorlevel.yitianxia.pojo.NicknameHeadImg;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Conversation list with name filtering. conversations is the list on screen; allConversations is
 * the unfiltered copy that an empty filter restores.
 */
public class ChatHistoryAdapter extends ArrayAdapter<EMConversation> {

	private LayoutInflater inflater;
	private NicknameHeadImgDao userInfoCache;
	private ConversationFilter filter;
	List<EMConversation> conversations;
	List<EMConversation> allConversations;
	boolean suppressSync;

	public ChatHistoryAdapter(Context context, int resource, List<EMConversation> conversations) {
		// super gets the same list object, so ConversationFilter refilling conversations changes
		// what ArrayAdapter shows.
		super(context, resource, conversations);
		this.conversations = conversations;
		// Starting snapshot of the full list. notifyDataSetChanged keeps it in step, except right
		// after a filter publishes.
		allConversations = new ArrayList<EMConversation>();
		allConversations.addAll(conversations);
		inflater = LayoutInflater.from(context);
		userInfoCache = new NicknameHeadImgDao(context);
	}

	/**
	 * Builds the one-line preview of a message. For text messages, a custom digest from AppSession
	 * wins, and voice calls get the voice_call prefix. Unknown types are logged and give an empty
	 * string.
	 */
	public static String summarizeMessage(EMMessage message, Context context) {

		String digest = "";
		switch (message.getType()) {
			case TXT: {
				if (((AppSession) AppConfig.getInstance()).hasCustomDigest(message)) {
					digest = ((AppSession) AppConfig.getInstance()).getCustomDigest(message);
				} else {
					if (message.getBooleanAttribute("is_voice_call", false)) {
						TextMessageBody txtBody = (TextMessageBody) message.getBody();
						digest = getString2(context, R.string.voice_call) + txtBody.getMessage();
					} else {
						TextMessageBody txtBody = (TextMessageBody) message.getBody();
						digest = txtBody.getMessage();
					}
				}
				break;
			}
			case IMAGE: {
				ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
				digest = getString2(context, R.string.picture) + imageBody.getFileName();
				break;
			}
			case VIDEO: {
				digest = getString2(context, R.string.video);
				break;
			}
			case LOCATION: {
				if (message.direct == EMMessage.Direct.RECEIVE) {
					// Received locations fill location_recv with the sender's id. Sent ones show a
					// fixed prefix.
					digest = String.format(getString2(context, R.string.location_recv), message.getFrom());

				} else {
					digest = getString2(context, R.string.location_prefix);
				}
				break;
			}
			case VOICE: {
				digest = getString2(context, R.string.voice);
				break;
			}
			case FILE: {
				digest = getString2(context, R.string.file);
				break;
			}
			default: {
				EMLog.b("ChatAllHistoryAdapter", "unknow type");
				break;
			}
		}
		return digest;
	}

	static String getString2(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new ConversationFilter(this, conversations);
		}
		return filter;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_chat_history, null);
		}

		// The holder is read from the tag and created when the tag is empty, so every view gets
		// exactly one holder.
		ChatHistoryViewHolder holder = (ChatHistoryViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ChatHistoryViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.unreadView = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.messageView = (TextView) convertView.findViewById(R.id.message);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.stateView = convertView.findViewById(R.id.msg_state);
			holder.layoutView = convertView.findViewById(R.id.list_item_layout);
			convertView.setTag(holder);
		}

		// Set on every bind because a recycled row can change parity: even rows use mm_listitem,
		// odd rows the grey one.
		if (position % 2 == 0) {
			holder.layoutView.setBackgroundResource(R.drawable.mm_listitem);
		} else {
			holder.layoutView.setBackgroundResource(R.drawable.mm_listitem_grey);
		}

		// 获取与此用户/群组的会话
		EMConversation conversation = getItem(position);
		String username = conversation.getUserName();

		if (conversation.getType() == EMConversationType.GroupChat) {
			// 群聊消息，显示群聊头像
			holder.avatarView.setImageResource(R.drawable.group_icon);
			EMGroup group = EMGroupManager.getInstance().getGroup(username);
			// The raw id is shown when the group is not known locally.
			holder.nameView.setText(group != null ? group.getGroupName() : username);
		} else if (conversation.getType() == EMConversationType.ChatRoom) {
			holder.avatarView.setImageResource(R.drawable.group_icon);
			EMChatRoom room = EMChatManager.getInstance().getChatRoom(username);
			holder.nameView.setText(room != null && !TextUtils.isEmpty(room.getName()) ? room.getName() : username);
		} else {
			NicknameHeadImg img = userInfoCache.getNicknameHeadImg(username);
			if(!TextUtils.isEmpty(img.head_img)) {
				if(!img.head_img.equals(holder.avatarView.getTag())) {
					ImageLoader.getInstance().displayImage(img.head_img, holder.avatarView, AppUtils.displayOptions);
					holder.avatarView.setTag(img.head_img);
				}
			} else {
				holder.avatarView.setImageResource(R.drawable.default_avatar);
				holder.avatarView.setTag(null);
			}
			if (username.equals("item_groups")) {
				holder.nameView.setText("群聊");
			} else if (username.equals("item_new_friends")) {
				holder.nameView.setText("申请与通知");
			}
			// Robot users show their nick, or the id when the nick is empty. Other users show the
			// cached nickname, falling back to the id.
			Map<String, RobotUser> robotMap = ((AppSession) AppConfig.getInstance()).getRobotUsers();
			if (robotMap != null && robotMap.containsKey(username)) {
				String nick = robotMap.get(username).getNick();
				if (!TextUtils.isEmpty(nick)) {
					holder.nameView.setText(nick);
				} else {
					holder.nameView.setText(username);
				}
			} else {
				holder.nameView.setText(username);
				if(!TextUtils.isEmpty(img.nickname)) {
					holder.nameView.setText(img.nickname);
				}
			}
		}

		if (conversation.getUnreadMsgCount() > 0) {
			// 显示与此用户的消息未读数
			holder.unreadView.setText(String.valueOf(conversation.getUnreadMsgCount()));
			holder.unreadView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the badge's space, so row layout does not shift with the unread
			// count.
			holder.unreadView.setVisibility(View.INVISIBLE);
		}

		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			EMMessage lastMessage = conversation.getLastMessage();
			holder.messageView.setText(SmileUtils.getSmiledText(getContext(), summarizeMessage(lastMessage, getContext())),
					TextView.BufferType.SPANNABLE);

			holder.timeView.setText(TimeUtils.formatDate(new Date(lastMessage.getMsgTime())));
			// The failure marker shows only for an outgoing last message whose status is FAIL.
			if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
				holder.stateView.setVisibility(View.VISIBLE);
			} else {
				holder.stateView.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	/**
	 * Copies conversations into allConversations on every refresh except the one right after a
	 * non-empty filter result. That way a filtered subset never overwrites the full list.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (!suppressSync) {
			allConversations.clear();
			allConversations.addAll(conversations);
		}
		// a filter-triggered refresh skips the sync only once
		suppressSync = false;
	}

}
