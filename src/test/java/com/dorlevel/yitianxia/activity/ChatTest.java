/*
 * Exercises ChatActivity end to end. Each test signs in with imLogin under its own phone number,
 * opens a chat with open, and then drives the screen and feeds it partner messages, contact
 * removals and the results of activities it starts. Rows are read through rowText, which asks the
 * adapter for a fresh view instead of the laid-out one. Menu, resend and album steps are replayed
 * by building the started activity from its intent and handing its result back to the chat with
 * receiveResult. The tests cover expression input, paging of older messages, copy and delete,
 * resending, pictures, group and room chats, and removal by the partner.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.AppTestBase;
import com.dorlevel.yitianxia.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** One-to-one chat. The IM stand-in lives as long as the JVM: each test uses its own user names. */
public class ChatTest extends AppTestBase {

	/** Signs in to the app as seed user 2 and to IM as phone (a name of this test's own). */
	static void imLogin(String phone) {
		// The IM name is also used as the app account's phone, so the app and IM sides refer to
		// the same user.
		signIn("2", phone, "abc123", "小雅");
		EMChatManager.getInstance().login(phone, "abc123", null);
		settle();
	}

	static ChatActivity open(Intent intent) {
		// setup takes the activity through create, start and resume; the settle that follows lets
		// its loading finish before the test reads the screen.
		ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		settle();
		return activity;
	}

	/** Text of the message row at position, as the list draws it. */
	static String rowText(ChatActivity activity, int position) {
		ListView list = activity.getListView();
		// No convert view is passed, so the adapter inflates and binds a new row; this works even
		// for rows the list has not laid out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString();
	}

	@Test
	public void sendsAndReceivesText() {
		imLogin("13900000101");
		ChatActivity chat = open(new Intent().putExtra("userId", "13800000001"));
		// the partner's nickname comes from nickNameAndHead; the title action opens the partner's home
		assertEquals("墨香阁", text(chat, R.id.name));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.img_person).getVisibility());
		click(chat, R.id.img_person);
		// Partner 13800000001 is opened as person id "1" from the title action.
		assertEquals("1", nextStarted(chat).getStringExtra("person_id"));

		// text with an expression from the expression panel; the delete key takes a whole expression
		type(chat, R.id.et_sendmessage, "你好");
		((EditText) chat.findViewById(R.id.et_sendmessage)).setSelection(2);
		click(chat, R.id.iv_emoticons_normal);
		GridView page = (GridView) ((ViewPager) chat.findViewById(R.id.vPager)).getChildAt(0);
		// Each tap on item 0 inserts an expression at the cursor after "你好"; the tap on item 20
		// deletes the last one whole, so "你好[e1][e1]" becomes "你好[e1]".
		page.performItemClick(null, 0, 0);
		page.performItemClick(null, 0, 0);
		page.performItemClick(null, 20, 20);
		assertEquals("你好[e1]", text(chat, R.id.et_sendmessage));
		click(chat, R.id.btn_send);
		settle();
		// A successful send empties the input box.
		assertEquals("", text(chat, R.id.et_sendmessage));
		EMMessage sent = chat.conversation.getLastMessage();
		assertEquals(EMMessage.Status.SUCCESS, sent.status);
		assertEquals("13800000001", sent.getTo());
		assertEquals("你好[e1]", rowText(chat, 0));

		EMMessage incoming = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		incoming.setFrom("13800000001");
		incoming.addBody(new TextMessageBody("欢迎光临"));
		EMChatManager.deliverIncoming(incoming);
		settle();
		// The incoming message is appended after the sent one, so it is row 1 of 2.
		assertEquals(2, chat.getListView().getAdapter().getCount());
		assertEquals("欢迎光临", rowText(chat, 1));
		// The conversation is open when the message arrives, so nothing is left counted as unread.
		assertEquals(0, chat.conversation.getUnreadMsgCount());
	}

	@Test
	public void fromPersonalHomeHidesTitleAction() {
		imLogin("13900000102");
		ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
				new Intent().putExtra("userId", "13800000003").putExtra("personal_home", true)).setup();
		settle();
		ChatActivity chat = controller.get();
		assertEquals("青山画室", text(chat, R.id.name));
		assertEquals(View.GONE, chat.findViewById(R.id.img_person).getVisibility());
		// ChatActivity.instance points at the open chat and is cleared once the controller
		// destroys it, as the assertion after destroy shows.
		assertNotNull(ChatActivity.instance);
		assertEquals("13800000003", ChatActivity.instance.getToChatUsername());
		controller.pause().stop().destroy();
		assertNull(ChatActivity.instance);
	}

	static void receiveText(String from, String text) {
		EMMessage incoming = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		incoming.setFrom(from);
		incoming.addBody(new TextMessageBody(text));
		EMChatManager.deliverIncoming(incoming);
		settle();
	}

	@Test
	public void pullDownLoadsOlderMessages() throws Exception {
		imLogin("13900000103");
		// All 25 messages arrive before the chat is opened, so paging is tested against a stored
		// history.
		for (int i = 1; i <= 25; i++) {
			receiveText("13800000001", "消息" + i);
		}
		EMChatManager.getInstance().loadAllConversations();
		ChatActivity chat = open(new Intent().putExtra("userId", "13800000001"));
		// The first page holds the newest 20 of the 25 messages, 消息6 to 消息25, so row 0 is 消息6.
		assertEquals(20, chat.getListView().getAdapter().getCount());
		assertEquals("消息6", rowText(chat, 0));

		// the user scrolls to the top and pulls down: the 5 older messages come in above
		chat.getListView().setSelection(0);
		idle();
		pullDown(chat);
		// The pull adds the remaining 5, so 20 + 5 = 25 rows, and the oldest, 消息1, is now on top.
		assertEquals(25, chat.getListView().getAdapter().getCount());
		assertEquals("消息1", rowText(chat, 0));
		chat.getListView().setSelection(0);
		idle();
		pullDown(chat);
		// A further pull with nothing older left only shows the no_more_messages toast.
		assertEquals(chat.getString(R.string.no_more_messages), toast());
	}

	/** What a pull on the refresh layout does: its listener runs, the load follows one second later. */
	static void pullDown(ChatActivity chat) throws Exception {
		// The refresh listener sits in a private field of SwipeRefreshLayout, so it is read by
		// reflection and called directly instead of simulating a drag; if the support library
		// renames the field, this throws NoSuchFieldException.
		Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
		field.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) field.get(chat.swipeRefreshLayout)).onRefresh();
		// Advancing the main looper clock by a second runs the delayed load that the listener
		// posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void copiesAndDeletesThroughTheMenu() {
		imLogin("13900000104");
		receiveText("13800000001", "复制我");
		receiveText("13800000001", "删除我");
		ChatActivity chat = open(new Intent().putExtra("userId", "13800000001"));

		// Copy answers result code 1 and puts the row's text on the clipboard.
		assertEquals(1, menuResult(chat, 0, R.id.copy));
		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("复制我", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// Delete answers result code 2, and row 1 goes from both the stored conversation and the
		// list.
		assertEquals(2, menuResult(chat, 1, R.id.delete));
		assertEquals(1, chat.conversation.getAllMessages().size());
		assertEquals(1, chat.getListView().getAdapter().getCount());
	}

	/** Long-presses row position, picks the menu item and hands the menu's result back to the chat. */
	static int menuResult(ChatActivity chat, int position, int item) {
		ListView list = chat.getListView();
		// A long press on the message body asks for the menu through startActivityForResult with
		// request code 3.
		list.getAdapter().getView(position, null, list).findViewById(R.id.tv_chatcontent).performLongClick();
		ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(3, request.requestCode);
		// The menu is built from the very intent the chat sent, so it sees the same extras, such
		// as the row position.
		ContextMenu menu = Robolectric.buildActivity(ContextMenu.class, request.intent).setup().get();
		menu.findViewById(item).performClick();
		ShadowActivity shadowMenu = shadowOf(menu);
		// Passing the menu's result code and intent back stands in for the menu finishing and the
		// chat's onActivityResult running.
		shadowOf(chat).receiveResult(request.intent, shadowMenu.getResultCode(), shadowMenu.getResultIntent());
		idle();
		return shadowMenu.getResultCode();
	}

	@Test
	public void failedMessageIsResentAfterConfirm() {
		imLogin("13900000105");
		ChatActivity chat = open(new Intent().putExtra("userId", "13800000001"));
		// Logging out of IM after the chat is open makes the next send fail while the screen stays
		// up.
		EMChatManager.getInstance().logout(null);
		settle();
		type(chat, R.id.et_sendmessage, "在吗");
		click(chat, R.id.btn_send);
		settle();
		EMMessage message = chat.conversation.getLastMessage();
		assertEquals(EMMessage.Status.FAIL, message.status);
		// The failure toast joins send_fail and connect_failuer_toast with nothing between them.
		assertEquals(chat.getString(R.string.send_fail) + chat.getString(R.string.connect_failuer_toast), toast());

		// Logging in again first lets the resend succeed.
		EMChatManager.getInstance().login("13900000105", "abc123", null);
		settle();
		ListView list = chat.getListView();
		// Tapping the status icon of the failed row asks for confirmation through an AlertDialog
		// activity with request code 5.
		list.getAdapter().getView(0, null, list).findViewById(R.id.msg_status).performClick();
		ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(5, request.requestCode);
		AlertDialog dialog = Robolectric.buildActivity(AlertDialog.class, request.intent).setup().get();
		assertEquals(chat.getString(R.string.confirm_resend), text(dialog, R.id.alert_message));
		click(dialog, R.id.btn_ok);
		shadowOf(chat).receiveResult(request.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		settle();
		// The assertion reads the same message object as before, so the resend updates that
		// message instead of adding a new one.
		assertEquals(EMMessage.Status.SUCCESS, message.status);
	}

	@Test
	public void picturesAreSentAndOpenLarge() throws Exception {
		imLogin("13900000106");
		ChatActivity chat = open(new Intent().putExtra("userId", "13800000001"));
		// An 8 x 8 PNG in the cache directory serves as the photo picked from the album.
		File photo = new File(chat.getCacheDir(), "photo106.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(chat, R.id.btn_more);
		click(chat, R.id.btn_picture);
		ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
		// The album's answer is RESULT_OK with an ls_photo list holding the one path.
		shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK,
				new Intent().putExtra("ls_photo", new ArrayList<String>(Arrays.asList(photo.getPath()))));
		settle();
		EMMessage sent = chat.conversation.getLastMessage();
		assertEquals(EMMessage.Type.IMAGE, sent.getType());
		assertEquals(EMMessage.Status.SUCCESS, sent.status);
		// the row's progress timer (every 500 ms) sees the final status and stops
		Thread.sleep(600);
		idle();

		// the partner sends the same picture back: its thumbnail is fetched, a tap opens it large
		EMMessage incoming = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
		incoming.setFrom("13800000001");
		incoming.addBody(new ImageMessageBody(photo));
		EMChatManager.deliverIncoming(incoming);
		settle();
		ListView list = chat.getListView();
		View row = list.getAdapter().getView(1, null, list);
		// Building the row starts the thumbnail fetch; the settle lets it finish before the
		// picture is tapped.
		settle();
		row.findViewById(R.id.iv_sendPicture).performClick();
		Intent big = nextStarted(chat);
		assertEquals(ShowBigImage.class.getName(), big.getComponent().getClassName());
		assertNotNull(big.getStringExtra("remotepath"));
		// The large picture is downloaded from the IM server and shown
		ShowBigImage large = Robolectric.buildActivity(ShowBigImage.class, big).setup().get();
		settle();
		// The downloaded file has the same length as the 8 x 8 PNG that was sent.
		assertEquals(photo.length(), new File(large.localPath).length());
		assertNotNull(large.photoView.getDrawable());
	}

	/** Opened as the new-message notification does: groupId and chatType 2 (group) or 3 (chat room). */
	@Test
	public void groupAndRoomChats() {
		imLogin("13900000107");
		// The group g107 is created with only 13800000001 in it, so the signed-in user is not a
		// member and a send fails with error_send_not_in_the_group.
		EMGroupManager.createGroup("g107", "画友群", "13800000001");
		ChatActivity group = open(new Intent().putExtra("groupId", "g107").putExtra("chatType", 2));
		assertEquals("画友群", text(group, R.id.name));
		type(group, R.id.et_sendmessage, "大家好");
		click(group, R.id.btn_send);
		settle();
		assertEquals(group.getString(R.string.send_fail) + group.getString(R.string.error_send_not_in_the_group), toast());

		// Room r107 was never created: the title falls back to the id, yet a send still succeeds
		// with the ChatRoom chat type.
		ChatActivity room = open(new Intent().putExtra("groupId", "r107").putExtra("chatType", 3));
		assertEquals("r107", text(room, R.id.name));
		type(room, R.id.et_sendmessage, "大家好");
		click(room, R.id.btn_send);
		settle();
		EMMessage sent = room.conversation.getLastMessage();
		assertEquals(EMMessage.ChatType.ChatRoom, sent.getChatType());
		assertEquals(EMMessage.Status.SUCCESS, sent.status);
	}

	/** A partner who removes the user closes the open chat with a toast. */
	@Test
	public void partnerWhoRemovesYouClosesTheChat() {
		imLogin("13900000108");
		// MainActivity is set up and settled before the chat opens, so it is alive when the
		// removal arrives.
		Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		ChatActivity chat = open(new Intent().putExtra("userId", "13800000001"));
		// The partner 13800000001 removes 13900000108, the user signed in here.
		EMContactManager.deliverDeleted("13800000001", "13900000108");
		settle();
		// The toast is the partner's name followed by the have_you_removed string.
		assertEquals("13800000001" + chat.getString(R.string.have_you_removed), toast());
		assertTrue(chat.isFinishing());
	}
}
