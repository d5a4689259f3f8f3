/*
 * Robolectric tests of the messages tab in the main screen. They cover the IM conversation list,
 * the shopping and circle message rows with their unread counts, and how those rows empty on
 * logout and return on login. openMessagesTab signs the app in, logs in to the IM stub, delivers
 * one incoming text from 13800000001, starts MainActivity, and keeps its InformationFragment in
 * the shared fields. Each test passes a different IM user id to it.
 */
package com.dorlevel.yitianxia.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.AppTestBase;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.activity.ChatActivity;
import com.dorlevel.yitianxia.activity.MainActivity;
import com.dorlevel.yitianxia.activity.ReceivedAtListActivity;
import com.dorlevel.yitianxia.activity.SysMessageListActivity;
import com.dorlevel.yitianxia.pojo.YtxMessage;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The messages tab of the main screen, opened as a new-message notification opens it ("message"). */
public class MessagesTabTest extends AppTestBase {

	/**
	 * The controller is kept so tests can pause and resume the activity to trigger a reload.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private InformationFragment information;

	private void openMessagesTab(String imUser) {
		signIn("2", imUser, "abc123", "小雅");
		// The IM login uses the same id as the app login's phone number.
		EMChatManager.getInstance().login(imUser, "abc123", null);
		settle();
		EMMessage incoming = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		incoming.setFrom("13800000001");
		incoming.addBody(new TextMessageBody("作品还在吗"));
		// This single delivered message is why the conversation shows an unread count of 1.
		EMChatManager.deliverIncoming(incoming);
		settle();
		controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("message", true)).setup();
		main = controller.get();
		settle();
		// The fragment is found by its type among all fragments rather than by a tag.
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof InformationFragment) {
				information = (InformationFragment) fragment;
			}
		}
	}

	/**
	 * Builds a fresh row view from the adapter, so no layout pass is needed.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void conversationsOpenTheChat() {
		openMessagesTab("13900000201");
		ListView list = (ListView) information.getView().findViewById(R.id.lv_conversation);
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("墨香阁", text(row, R.id.name));
		assertEquals("作品还在吗", text(row, R.id.message));
		assertEquals("1", text(row, R.id.unread_msg_number));

		list.performItemClick(row, 0, 0);
		Intent chat = nextStarted(main);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat opens with the sender's id, not the shown name.
		assertEquals("13800000001", chat.getStringExtra("userId"));
	}

	@Test
	public void shoppingAndCircleMessages() {
		openMessagesTab("13900000202");
		click(main, R.id.rb_shopping);
		// Child fragment 0 is the shopping list, and child fragment 1 is the circle list.
		ShoppingMessageFragment shopping = (ShoppingMessageFragment) information.getChildFragmentManager().getFragments().get(0);
		assertEquals(View.VISIBLE, shopping.getView().getVisibility());
		ListView list = (ListView) shopping.getView().findViewById(R.id.lv);
		View system = row(list, 0);
		assertEquals(main.getString(R.string.system_message), text(system, R.id.name));
		assertEquals("在这里发现好作品，结识艺术同好。", text(system, R.id.brief));
		// The seed leaves one unread system message for this user.
		assertEquals("1", text(system, R.id.unread_message));
		list.performItemClick(system, 0, 0);
		assertEquals(SysMessageListActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		click(main, R.id.rb_circle);
		CircleMessageFragment circle = (CircleMessageFragment) information.getChildFragmentManager().getFragments().get(1);
		list = (ListView) circle.getView().findViewById(R.id.lv);
		assertEquals(4, list.getAdapter().getCount());
		// the seed has one comment on user 2's posts and nothing else unread
		assertEquals("1", text(row(list, 1), R.id.unread_message));
		// The @-me row hides its count when it has nothing unread.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.unread_message).getVisibility());
		View at = row(list, 0);
		assertEquals("@" + main.getString(R.string.at_me), text(at, R.id.name));
		list.performItemClick(at, 0, 0);
		assertEquals(ReceivedAtListActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void rowsComeBackAfterLoggingOutAndIn() {
		openMessagesTab("13900000203");
		ShoppingMessageFragment shopping = (ShoppingMessageFragment) information.getChildFragmentManager().getFragments().get(0);
		CircleMessageFragment circle = (CircleMessageFragment) information.getChildFragmentManager().getFragments().get(1);
		// clear2 wipes the stored login. The pause/resume makes both lists reload, and they come
		// back empty.
		PreferenceHelper.clear2();
		controller.pause().resume();
		idle();
		assertEquals(0, shopping.adapter.getCount());
		assertEquals(0, circle.adapter.getCount());
		// pulling to refresh while logged out asks to log in
		shopping.onRefresh();
		assertEquals(main.getString(R.string.please_login_first),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		signIn("2", "13900000203", "abc123", "小雅");
		// After signing in again, the resume reloads 2 shopping rows and 4 circle rows, and the
		// unread comment count of 1 returns.
		controller.pause().resume();
		idle();
		assertEquals(2, shopping.adapter.getCount());
		assertEquals(4, circle.adapter.getCount());
		assertEquals("1", ((YtxMessage) circle.adapter.getItem(1)).unreadCount);
	}
}
