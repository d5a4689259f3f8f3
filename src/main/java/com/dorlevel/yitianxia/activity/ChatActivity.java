/*
 * Runs one conversation through the Easemob chat SDK, with a single user, a group or a chat room.
 * onCreate wires the input bar, the two emoticon pages and the title. Single and group chats build
 * the message list at once, while a chat room is first joined through ChatRoomJoinCallback behind
 * a progress dialog. Text and pictures become EMMessages added to the conversation. SDK events
 * refresh the list on the UI thread, and results from the long-press menu, the resend prompts, the
 * camera and the album come back through onActivityResult.
 */
package com.dorlevel.yitianxia.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.dorlevel.util.PhotoNavigator;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.ChatMessageAdapter;
import com.dorlevel.yitianxia.adapter.ExpressionAdapter;
import com.dorlevel.yitianxia.adapter.ViewPagerAdapter;
import com.dorlevel.yitianxia.dao.NicknameHeadImgDao;
import com.dorlevel.yitianxia.model.NicknameHeadSyncer;
import com.dorlevel.yitianxia.pojo.NicknameHeadImg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面。extras：userId（单聊对方的手机号）或 groupId（群、聊天室 id），chatType 1 单聊（默认）/2 群聊/3 聊天室，
 * personal_home 为 true 时（从对方主页进入）不显示进入主页的按钮。
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, EMEventListener {

	/** 拍照、相册的请求码（3 菜单、5/7 重发已被消息列表使用） */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;

	/**
	 * Holds the most recently created chat screen; onDestroy clears it only if it still points to
	 * this one.
	 */
	static ChatActivity instance;

	int chatType;
	/**
	 * The peer's user id for chatType 1, otherwise the group or room id; it serves as both the
	 * conversation id and the message receiver.
	 */
	String toChatId;
	/**
	 * Set only for chat rooms, so that onDestroy knows which room to leave.
	 */
	String roomId;
	EMChatRoom chatRoom;
	EMConversation conversation;
	ChatMessageAdapter messageAdapter;
	/** 与 messageAdapter 是同一个对象 */
	ChatMessageAdapter chatHelper;
	ListView listView;
	SwipeRefreshLayout swipeRefreshLayout;
	boolean isLoading;
	boolean haveMoreData = true;
	EditText messageEditText;
	View moreView;
	View emoticonsNormalView;
	View emoticonsCheckedView;
	View expressionContainer;
	View buttonContainer;
	View inputBarLayout;
	/**
	 * Local store of nicknames and head images, read for the title and for the person button's
	 * target id.
	 */
	NicknameHeadImgDao nicknameHeadImgHelper;
	boolean titleActionHidden;
	View titleActionView;

	/**
	 * Both listeners are kept so onDestroy can unregister them; roomChangeListener stays null
	 * unless chatType is 3.
	 */
	private NicknameHeadImgReceiver nicknameReceiver;
	private ChatRoomChangeListener roomChangeListener;

	/**
	 * For group and room chats, this returns the group or room id rather than a user name.
	 */
	public String getToChatUsername() {
		return toChatId;
	}

	public ListView getListView() {
		return listView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		instance = this;
		nicknameHeadImgHelper = new NicknameHeadImgDao(this);
		chatType = getIntent().getIntExtra("chatType", 1);
		// The extra key depends on chatType, so a group or room id passed under userId is not
		// read.
		toChatId = getIntent().getStringExtra(chatType == 1 ? "userId" : "groupId");
		titleActionHidden = getIntent().getBooleanExtra("personal_home", false);

		findViewById(R.id.img_back).setOnClickListener(this);
		titleActionView = findViewById(R.id.img_person);
		titleActionView.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
		inputBarLayout = findViewById(R.id.ll_input_bar);
		messageEditText = (EditText) findViewById(R.id.et_sendmessage);
		// Taps and focus changes on the input field go to separate listener classes that share
		// this activity.
		messageEditText.setOnClickListener(new InputBarClickListener(this));
		messageEditText.setOnFocusChangeListener(new InputBarFocusListener(this));
		emoticonsNormalView = findViewById(R.id.iv_emoticons_normal);
		emoticonsNormalView.setOnClickListener(this);
		emoticonsCheckedView = findViewById(R.id.iv_emoticons_checked);
		emoticonsCheckedView.setOnClickListener(this);
		moreView = findViewById(R.id.ll_more);
		expressionContainer = findViewById(R.id.ll_face_container);
		buttonContainer = findViewById(R.id.ll_btn_container);
		findViewById(R.id.btn_more).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		findViewById(R.id.btn_take_picture).setOnClickListener(this);
		findViewById(R.id.btn_picture).setOnClickListener(this);

		// 表情两页：ee_1~ee_20、ee_21~ee_35，每页最后是删除键
		List<View> pages = new ArrayList<View>();
		pages.add(createExpressionPage(1, 20));
		pages.add(createExpressionPage(21, 35));
		((ViewPager) findViewById(R.id.vPager)).setAdapter(new ViewPagerAdapter(pages));

		nicknameReceiver = new NicknameHeadImgReceiver(this);
		registerReceiver(nicknameReceiver, new IntentFilter("com.dorlevel.yitianxia.action.nickname_head_img_already"));

		TextView titleText = (TextView) findViewById(R.id.name);
		// The raw id is the fallback title until a nickname or group name replaces it.
		titleText.setText(toChatId);
		if (chatType == 1) {
			NicknameHeadImg nicknameHeadImg = nicknameHeadImgHelper.getNicknameHeadImg(toChatId);
			// Only a cached record that passes check sets the nickname and shows or hides the
			// person button according to titleActionHidden.
			if (nicknameHeadImg.check()) {
				titleText.setText(nicknameHeadImg.nickname);
				titleActionView.setVisibility(titleActionHidden ? View.GONE : View.VISIBLE);
			}
			// For single chats, a sync starts whether or not a cached record was found.
			new NicknameHeadSyncer(this, toChatId).syncNicknameHead();
		} else if (chatType == 2) {
			EMGroup group = EMGroupManager.getInstance().getGroup(toChatId);
			if (group != null) {
				titleText.setText(group.getGroupName());
			}
		}

		if (chatType == 3) {
			// 聊天室先加入，成功后再显示消息
			roomId = toChatId;
			roomChangeListener = new ChatRoomChangeListener(this);
			EMChatManager.getInstance().addChatRoomChangeListener(roomChangeListener);
			ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
			EMChatManager.getInstance().joinChatRoom(roomId, new ChatRoomJoinCallback(this, dialog));
		} else {
			// Order matters here: loadMessages uses messageAdapter, which initViews creates.
			initViews();
			loadMessages();
		}
	}

	/**
	 * Builds one grid page of emoticon names from ee_first to ee_last plus the delete key. For
	 * example, 1 to 20 gives 21 cells, which fill three rows of 7 columns; 21 to 35 gives 16
	 * cells, in rows of 7, 7 and 2.
	 */
	private View createExpressionPage(int first, int last) {
		List<String> names = new ArrayList<String>();
		for (int i = first; i <= last; i++) {
			names.add("ee_" + i);
		}
		names.add("delete_expression");
		GridView gridView = new GridView(this);
		gridView.setNumColumns(7);
		ExpressionAdapter adapter = new ExpressionAdapter(this, 1, names);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ExpressionItemClickListener(this, adapter));
		return gridView;
	}

	/** 会话与消息列表 */
	void initViews() {
		// Until this runs, messageAdapter is null, and the send button, onActivityResult, onEvent
		// and onResume all test for that; onCreate skips this call for chat rooms.
		conversation = EMChatManager.getInstance().getConversation(toChatId);
		conversation.markAllMessagesAsRead();
		messageAdapter = new ChatMessageAdapter(this, toChatId, chatType);
		chatHelper = messageAdapter;
		listView.setAdapter(messageAdapter);
		listView.setOnScrollListener(new ChatListScrollListener(this));
		listView.setOnTouchListener(new ChatTouchListener(this));
		swipeRefreshLayout.setOnRefreshListener(new ChatRefreshListener(this));
	}

	void loadMessages() {
		messageAdapter.refreshAndScrollToBottom();
	}

	void hideKeyboard() {
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Type 1 keeps the SDK's default chat type, while types 2 and 3 are marked as group chat and
	 * chat room; every message is addressed to toChatId.
	 */
	private EMMessage createMessage(EMMessage.Type type) {
		EMMessage message = EMMessage.createSendMessage(type);
		if (chatType == 2) {
			message.setChatType(ChatType.GroupChat);
		} else if (chatType == 3) {
			message.setChatType(ChatType.ChatRoom);
		}
		message.setReceipt(toChatId);
		return message;
	}

	/** 消息加入会话后刷新列表，列表绑定未发送的消息时把它发出去 */
	private void addMessage(EMMessage message) {
		conversation.addMessage(message);
		messageAdapter.refreshAndScrollToBottom();
		// RESULT_OK tells the screen that opened this chat that at least one message was added.
		setResult(RESULT_OK);
	}

	private void sendText(String content) {
		// Empty text is ignored, and the field is cleared only after a message has been made.
		if (content.length() > 0) {
			EMMessage message = createMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(content));
			addMessage(message);
			messageEditText.setText("");
		}
	}

	private void sendPicture(String filePath) {
		// A blank path, or a file that does not exist, is skipped silently.
		if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
			EMMessage message = createMessage(EMMessage.Type.IMAGE);
			message.addBody(new ImageMessageBody(new File(filePath)));
			addMessage(message);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_person:
			// The person id comes from the cached nickname record for toChatId.
			startActivity(new Intent(this, PersonalHomeActivity.class).putExtra("person_id",
					nicknameHeadImgHelper.getNicknameHeadImg(toChatId).id));
			break;
		case R.id.btn_send:
			if (messageAdapter != null) {
				sendText(messageEditText.getText().toString());
			}
			break;
		case R.id.iv_emoticons_normal:
			// Opening the emoticons hides the keyboard and the button panel, and shows the
			// emoticon pages inside moreView.
			hideKeyboard();
			moreView.setVisibility(View.VISIBLE);
			emoticonsNormalView.setVisibility(View.INVISIBLE);
			emoticonsCheckedView.setVisibility(View.VISIBLE);
			buttonContainer.setVisibility(View.GONE);
			expressionContainer.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_emoticons_checked:
			emoticonsNormalView.setVisibility(View.VISIBLE);
			emoticonsCheckedView.setVisibility(View.INVISIBLE);
			expressionContainer.setVisibility(View.GONE);
			moreView.setVisibility(View.GONE);
			break;
		case R.id.btn_more:
			// Opens the button panel when the area is closed or is showing emoticons, and switches
			// the emoticon icon back; only a press while the button panel is already open closes
			// it.
			if (moreView.getVisibility() == View.GONE || expressionContainer.getVisibility() == View.VISIBLE) {
				hideKeyboard();
				moreView.setVisibility(View.VISIBLE);
				buttonContainer.setVisibility(View.VISIBLE);
				expressionContainer.setVisibility(View.GONE);
				emoticonsNormalView.setVisibility(View.VISIBLE);
				emoticonsCheckedView.setVisibility(View.INVISIBLE);
			} else {
				moreView.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_take_picture:
			PhotoNavigator.takePhoto(this, REQUEST_CAMERA);
			break;
		case R.id.btn_picture:
			PhotoNavigator.openAlbum(this, REQUEST_ALBUM, 9);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result without data is ignored, including a camera or album result.
		if (data == null || messageAdapter == null) {
			return;
		}
		if (requestCode == 3) {
			// 长按菜单：1 复制，2 删除
			EMMessage message = messageAdapter.getMessage(data.getIntExtra("position", 0));
			if (message == null) {
				return;
			}
			// Copying applies only to text messages, while resultCode 2 deletes a message of any
			// type from the conversation and redraws the list.
			if (resultCode == 1 && message.getType() == EMMessage.Type.TXT) {
				((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(
						ClipData.newPlainText(null, ((TextMessageBody) message.getBody()).getMessage()));
			} else if (resultCode == 2) {
				conversation.removeMessage(message.getMsgId());
				messageAdapter.refreshMessages();
			}
		} else if ((requestCode == 5 || requestCode == 7) && resultCode == RESULT_OK) {
			// 确认重发：回到未发送状态，列表刷新时重新发送
			EMMessage message = messageAdapter.getMessage(data.getIntExtra("position", 0));
			if (message != null) {
				message.status = EMMessage.Status.CREATE;
				messageAdapter.refreshMessages();
			}
		} else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			sendPicture(data.getStringExtra("photoFilePath"));
		} else if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK) {
			// The album returns a list of paths under ls_photo, and each path is sent as its own
			// picture message, in order.
			List<String> photos = (List<String>) data.getSerializableExtra("ls_photo");
			if (photos != null) {
				for (String photo : photos) {
					sendPicture(photo);
				}
			}
		}
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		if (messageAdapter == null) {
			return;
		}
		if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
			EMMessage message = (EMMessage) event.getData();
			// Single-chat messages are matched by sender, and group and room messages by their
			// target id; for example, a group message to toChatId matches even when another member
			// sent it.
			String id = message.getChatType() == ChatType.Chat ? message.getFrom() : message.getTo();
			if (toChatId.equals(id)) {
				// The listener callback hands the refresh to the UI thread before the list is
				// touched.
				runOnUiThread(new ChatListRefresher(this));
			}
		} else {
			// Any other event, which with the registration in onResume is the offline-message one,
			// goes to ChatActivityRunnable without filtering by conversation.
			runOnUiThread(new ChatActivityRunnable(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (messageAdapter != null) {
			messageAdapter.refreshMessages();
		}
		// Events arrive only between onResume and onPause; the refresh above picks up messages
		// stored while the screen was paused.
		EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] {
				EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage });
	}

	@Override
	protected void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Another ChatActivity may already have replaced instance, so it is cleared only if it
		// still refers to this one.
		if (instance == this) {
			instance = null;
		}
		unregisterReceiver(nicknameReceiver);
		// Only chat rooms set this listener, so only chat rooms leave their room here.
		if (roomChangeListener != null) {
			EMChatManager.getInstance().removeChatRoomChangeListener(roomChangeListener);
			EMChatManager.getInstance().leaveChatRoom(roomId);
		}
	}
}
