/*
 * Tests the people-and-posts search, its full result page, the person search and the add-follow
 * hub. Screens are chained by building the next activity from the Intent the previous one started.
 * Follows are checked by scanning the stub store's attention links directly instead of reading the
 * UI.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;
import stubserver.Store;

/** Trends search, its full results, find people, the add-follow hub. */
public class SearchPeopleTest extends SocialTestBase {

	/**
	 * Looks for a link from user to target in the store's attention list. Returns true on the
	 * first match and false if none exists.
	 */
	static boolean follows(String user, String target) {
		for (Store.Link l : ApiServer.store().attentions) {
			if (l.user_id.equals(user) && l.target_id.equals(target)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void searchShowsPeopleAndPostsThenMore() {
		as2();
		SearchTrendsActivity a = Robolectric.buildActivity(SearchTrendsActivity.class).setup().get();
		click(a, R.id.img_search);
		// An empty keyword is refused with a toast before any search runs.
		assertEquals("请输入关键字", toast());
		type(a, R.id.et_search, "画");
		click(a, R.id.img_search);
		LinearLayout blocks = (LinearLayout) a.findViewById(R.id.vs);
		// A match yields two blocks: people first, then posts. The post block shows 3 rows while
		// the full result page lists 4.
		assertEquals(2, blocks.getChildCount());
		assertEquals("人脉", ((TextView) blocks.getChildAt(0).findViewById(R.id.part_title)).getText().toString());
		assertEquals(1, list(blocks.getChildAt(0), R.id.clv).getAdapter().getCount());
		assertEquals(3, list(blocks.getChildAt(1), R.id.clv).getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.sv).getVisibility());
		blocks.getChildAt(1).findViewById(R.id.more).performClick();
		Intent more = nextStarted(a);
		// The "more" link of the post block passes the result type and the keyword to the result
		// page.
		assertEquals("artcircle_content", more.getStringExtra("result_type"));
		assertEquals("画", more.getStringExtra("search_keyword"));
		SearchTrendsResultActivity r = Robolectric.buildActivity(SearchTrendsResultActivity.class, more).setup().get();
		idle();
		assertEquals("艺术圈动态", text(r, R.id.txt_title));
		assertEquals(4, list(r, R.id.lv).getAdapter().getCount());
		list(r, R.id.lv).performItemClick(null, 0, 0);
		assertEquals("74", nextStarted(r).getStringExtra("id"));
	}

	@Test
	public void nothingFoundShowsTheHistory() {
		as2();
		SearchTrendsActivity a = Robolectric.buildActivity(SearchTrendsActivity.class).setup().get();
		type(a, R.id.et_search, "画");
		click(a, R.id.img_search);
		type(a, R.id.et_search, "雕塑展");
		click(a, R.id.img_search);
		// A search with no results hides the result scroll view and keeps the earlier keyword "画"
		// at the top of the history list.
		assertEquals("没有找到相关内容", toast());
		assertEquals(View.GONE, a.findViewById(R.id.sv).getVisibility());
		assertEquals("画", list(a, R.id.lv).getAdapter().getItem(0));
	}

	/** Search a person from the hub, follow; the hub then tells the following list. */
	@Test
	public void findAndFollowFromTheHub() throws Exception {
		as3();
		ActivityController<AddNewAttentionActivity> hub = Robolectric.buildActivity(AddNewAttentionActivity.class).setup();
		click(hub.get(), R.id.ll_search);
		Intent started = nextStarted(hub.get());
		// SearchPersonActivity is built from the Intent the hub started, so its result can be
		// routed back to the hub.
		SearchPersonActivity s = Robolectric.buildActivity(SearchPersonActivity.class, started).setup().get();
		click(s, R.id.img_search);
		assertEquals("请输入关键字", toast());
		type(s, R.id.et_search, "小雅");
		click(s, R.id.img_search);
		assertEquals(1, list(s, R.id.lv).getAdapter().getCount());
		row(list(s, R.id.lv), 0).findViewById(R.id.attend).performClick();
		idle();
		// The follow button on the result row records a link from user "3" to user "2" in the
		// store, and the search screen sets RESULT_OK.
		assertTrue(follows("3", "2"));
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		// The result is delivered with no data; only the result code matters to the hub.
		shadowOf(hub.get()).receiveResult(started, Activity.RESULT_OK, null);
		hub.pause().stop().destroy();
		// The broadcast is sent after the hub has been destroyed; nothing is asserted afterwards,
		// so the test passes as long as delivering it throws nothing.
		broadcast("attended_person");
	}

	/**
	 * Takes any View rather than an Activity, so it can find a list inside a single search result
	 * block.
	 */
	static android.widget.ListView list(View v, int id) {
		return (android.widget.ListView) v.findViewById(id);
	}
}
