/*
 * Robolectric tests of the system message list and its detail screen against the stub server. They
 * check the first page, that opening an item marks it read for the user, paging by ten, offline
 * handling, and a detail request for an id the server does not have.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.AppTestBase;
import com.dorlevel.yitianxia.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.ApiServer;
import stubserver.Store;

/** System message list (from the shopping messages row) and its detail. */
public class SysMessageTest extends AppTestBase {

	/**
	 * Builds a fresh row view straight from the adapter, so the list does not need to be measured
	 * or laid out first.
	 */
	private static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listOpensDetail() {
		signIn("1", "13800000001", "abc123", "墨香阁");
		SysMessageListActivity activity = Robolectric.buildActivity(SysMessageListActivity.class).setup().get();
		idle();
		ListView list = (ListView) activity.findViewById(R.id.lv);
		// The seed holds two system messages for user 1.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("商家须知", rowText(list, 0, R.id.name));
		assertEquals("请在付款后48小时内发货。", rowText(list, 0, R.id.brief));

		// The first row carries id 62, and the read mark lands on the store's entry at index 1.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent intent = nextStarted(activity);
		assertEquals("62", intent.getStringExtra("id"));
		SysMessageDetailActivity detail = Robolectric.buildActivity(SysMessageDetailActivity.class, intent).setup().get();
		idle();
		assertEquals("商家须知", text(detail, R.id.txt_title));
		assertEquals("请在付款后48小时内发货。", text(detail, R.id.txt_detail));
		assertTrue(ApiServer.store().sysMessages.get(1).readBy.contains("1"));
	}

	@Test
	public void pagesByTenAndShowsServerErrors() {
		// Twelve added messages plus the two seed messages make 14, which is more than one page of
		// 10.
		for (int i = 0; i < 12; i++) {
			Store.SysMessage message = new Store.SysMessage();
			message.id = "90" + i;
			message.title = "通知" + i;
			message.content = "内容" + i;
			message.create_time = "2024-03-01 09:00:00";
			ApiServer.store().sysMessages.add(message);
		}
		signIn("1", "13800000001", "abc123", "墨香阁");
		SysMessageListActivity activity = Robolectric.buildActivity(SysMessageListActivity.class).setup().get();
		idle();
		ListView list = (ListView) activity.findViewById(R.id.lv);
		assertEquals(10, list.getAdapter().getCount());
		// offline, a pull and the end of the list only say so, and leave paging working
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes the app treat the device as offline. Both the refresh and
		// the scroll to the end then only show the network toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		activity.onRefresh();
		list.setSelection(9);
		idle();
		assertEquals("网络不可用，请检查网络设置", toast());
		shadowOf(cm).setActiveNetworkInfo(online);
		// Scrolling back to the top after restoring the network lets the next move to row 9 count
		// as a fresh reach of the list's end.
		list.setSelection(0);
		idle();
		// scrolling to the end loads the next page
		list.setSelection(9);
		idle();
		// The second page adds the remaining 4 (10 + 4 = 14). Row 13 is a seed message, so the
		// newly added messages come before it.
		assertEquals(14, list.getAdapter().getCount());
		assertEquals("欢迎来到艺天下", rowText(list, 13, R.id.name));

		SysMessageDetailActivity detail = Robolectric.buildActivity(SysMessageDetailActivity.class,
				new Intent().putExtra("id", "1")).setup().get();
		idle();
		assertEquals("该消息不存在", toast());
		assertEquals("", text(detail, R.id.txt_detail));
	}
}
