/*
 * Hosts the chat conversation list and two child fragments, for shopping and circle messages,
 * switched by a RadioGroup. The list is rebuilt from IM conversations that have messages, newest
 * first: when the activity is created, on resume, when unhidden, and on each IM event while
 * resumed. After the first build, the user names of single chats go to NicknameHeadSyncer, and the
 * nickname_head_img_already broadcast then redraws the list. That receiver is registered in
 * onActivityCreated and unregistered in onDestroy.
 */
package com.dorlevel.yitianxia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.activity.ChatActivity;
import com.dorlevel.yitianxia.adapter.ChatHistoryAdapter;
import com.dorlevel.yitianxia.model.NicknameHeadSyncer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息页（首页第三个 tab）：聊天会话列表、购物消息（ShoppingMessageFragment）、圈子消息（CircleMessageFragment）三个分页。
 */
public class InformationFragment extends Fragment implements OnCheckedChangeListener, OnItemClickListener,
		EMEventListener {

	/**
	 * Set in onAttach and used for receivers, intents and posting to the UI thread.
	 */
	Activity activity;
	private View rootView;
	private ListView conversationListView;
	private ChatHistoryAdapter adapter;
	/**
	 * The adapter gets this same list, so clearing and refilling it and then calling
	 * notifyDataSetChanged updates the rows.
	 */
	private final List<EMConversation> conversations = new ArrayList<EMConversation>();
	private ShoppingMessageFragment shoppingFragment;
	private CircleMessageFragment circleFragment;

	/** 会话列表的刷新，IM 回调不在 UI 线程 */
	private final Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			refreshConversations();
		}
	};

	/** 昵称头像同步完成后重绘列表 */
	private final BroadcastReceiver nicknameReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			adapter.notifyDataSetChanged();
		}
	};

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout params are not applied to the root.
		rootView = inflater.inflate(R.layout.fragment_information, null);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		conversationListView = (ListView) rootView.findViewById(R.id.lv_conversation);
		adapter = new ChatHistoryAdapter(activity, 1, conversations);
		conversationListView.setAdapter(adapter);
		conversationListView.setOnItemClickListener(this);
		((RadioGroup) rootView.findViewById(R.id.rg_information)).setOnCheckedChangeListener(this);

		shoppingFragment = new ShoppingMessageFragment();
		circleFragment = new CircleMessageFragment();
		// Both children are added and hidden in one transaction, so only the chat list shows until
		// another option is checked.
		getChildFragmentManager().beginTransaction().add(R.id.fl_information, shoppingFragment)
				.add(R.id.fl_information, circleFragment).hide(shoppingFragment).hide(circleFragment).commit();
		activity.registerReceiver(nicknameReceiver,
				new IntentFilter("com.dorlevel.yitianxia.action.nickname_head_img_already"));
		// The list must be built before syncNicknames, which reads it.
		refreshConversations();
		syncNicknames();
	}

	/** 有消息的会话，最新的在前 */
	void refreshConversations() {
		conversations.clear();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			// Conversations without messages are left out. This also keeps the comparator below
			// from calling getLastMessage on an empty conversation.
			if (conversation.getMsgCount() > 0) {
				conversations.add(conversation);
			}
		}
		Collections.sort(conversations, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation lhs, EMConversation rhs) {
				// Comparing rhs to lhs sorts in descending order: last-message times 100 and 200
				// put the 200 conversation first.
				return Long.valueOf(rhs.getLastMessage().getMsgTime()).compareTo(lhs.getLastMessage().getMsgTime());
			}
		});
		adapter.notifyDataSetChanged();
	}

	/** 取单聊对方的昵称头像 */
	private void syncNicknames() {
		List<String> phones = new ArrayList<String>();
		for (EMConversation conversation : conversations) {
			// Only single chats are synced; group conversations are skipped.
			if (conversation.getType() == EMConversationType.Chat) {
				phones.add(conversation.getUserName());
			}
		}
		// Names are joined with commas, for example "a,b". With no single chats an empty string is
		// passed.
		new NicknameHeadSyncer(activity, TextUtils.join(",", phones)).syncNicknameHead();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The list is visible only for the chat option. Each child is shown only for its own
		// option, so picking chat hides both children.
		conversationListView.setVisibility(checkedId == R.id.rb_chat ? View.VISIBLE : View.GONE);
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		if (checkedId == R.id.rb_shopping) {
			transaction.show(shoppingFragment);
		} else {
			transaction.hide(shoppingFragment);
		}
		if (checkedId == R.id.rb_circle) {
			transaction.show(circleFragment);
		} else {
			transaction.hide(circleFragment);
		}
		transaction.commit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EMConversation conversation = adapter.getItem(position);
		Intent intent = new Intent(activity, ChatActivity.class);
		if (conversation.getType() == EMConversationType.Chat) {
			intent.putExtra("userId", conversation.getUserName());
		} else {
			// Non-single conversations pass their name as groupId, with chatType 2 for a group
			// chat and 3 for any other type.
			intent.putExtra("groupId", conversation.getUserName()).putExtra("chatType",
					conversation.getType() == EMConversationType.GroupChat ? 2 : 3);
		}
		startActivity(intent);
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// IM events arrive on an SDK thread, so the rebuild is posted to the UI thread.
		activity.runOnUiThread(refreshTask);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refreshConversations();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshConversations();
		// The listener is active only between onResume and onPause. Events missed while paused are
		// covered by the refresh at the next resume.
		EMChatManager.getInstance().registerEventListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This matches the registerReceiver in onActivityCreated, so the receiver is released with
		// the fragment.
		activity.unregisterReceiver(nicknameReceiver);
	}
}
