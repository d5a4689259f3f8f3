/*
 * Checks the four "received" lists: @-mentions, comments, forwards and praises. Each test opens
 * the list activities one after another and checks their row counts. Clicking a row, or an inner
 * view of a row, must start the detail screen with the id of the post involved. A second test adds
 * posts to the store to check paging and the empty-list toast.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.dorlevel.yitianxia.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.ApiServer;
import stubserver.Store;

/** @me, received comments, received forwards, received praises (user 1's posts). */
public class ReceivedListsTest extends SocialTestBase {

	/**
	 * Builds the activity through setup() and idles, so its first page has loaded before callers
	 * count rows.
	 */
	static <T extends Activity> T open(Class<T> type) {
		T a = Robolectric.buildActivity(type).setup().get();
		idle();
		return a;
	}

	@Test
	public void fourListsAndTheirLinksToTheDetail() {
		as1();
		ReceivedAtListActivity at = open(ReceivedAtListActivity.class);
		assertEquals("@我", text(at, R.id.txt_title));
		assertEquals(1, list(at, R.id.lv).getAdapter().getCount());
		list(at, R.id.lv).performItemClick(null, 0, 0);
		assertEquals("72", nextStarted(at).getStringExtra("id"));

		ReceivedCommentListActivity comments = open(ReceivedCommentListActivity.class);
		assertEquals("评论", text(comments, R.id.txt_title));
		assertEquals(1, list(comments, R.id.lv).getAdapter().getCount());
		// Comment rows are clicked on their inner ll1 view; clicking the list item would not open
		// the detail.
		row(list(comments, R.id.lv), 0).findViewById(R.id.ll1).performClick();
		assertEquals("71", nextStarted(comments).getStringExtra("id"));

		ReceivedForwardListActivity forwards = open(ReceivedForwardListActivity.class);
		assertEquals(1, list(forwards, R.id.lv).getAdapter().getCount());
		row(list(forwards, R.id.lv), 0).findViewById(R.id.ll).performClick();
		assertEquals("71", nextStarted(forwards).getStringExtra("id"));

		ReceivedPraiseListActivity praises = open(ReceivedPraiseListActivity.class);
		assertEquals("收到的赞", text(praises, R.id.txt_title));
		assertEquals(2, list(praises, R.id.lv).getAdapter().getCount());
		row(list(praises, R.id.lv), 0).findViewById(R.id.ll1).performClick();
		assertEquals("71", nextStarted(praises).getStringExtra("id"));
	}

	/** Pages of 10: the end of the list loads the next page; an empty list says so. */
	@Test
	public void pagingAndEmptyList() {
		// Adds twelve posts by user "2" that mention user "1" (ids "500" to "511"). Together with
		// the one existing mention this gives 13 rows.
		for (int i = 0; i < 12; i++) {
			Store.Dynamic d = new Store.Dynamic();
			d.id = "" + (500 + i);
			d.user_id = "2";
			d.content = "@墨香阁 " + i;
			d.create_time = "2024-04-01 10:00:00";
			d.atUserIds = "1";
			ApiServer.store().dynamics.add(d);
		}
		as1();
		ReceivedAtListActivity at = open(ReceivedAtListActivity.class);
		ListView lv = list(at, R.id.lv);
		assertEquals(10, lv.getAdapter().getCount());
		// onScroll(view, firstVisible 3, visibleCount 7, total 10): 3 + 7 reaches the end, so the
		// next page loads and adds the remaining 3 rows.
		at.onScroll(lv, 3, 7, 10);
		idle();
		assertEquals(13, lv.getAdapter().getCount());
		// 6 + 7 reaches the end of all 13 rows again, but no more rows exist, so the count stays
		// at 13.
		at.onScroll(lv, 6, 7, 13);
		idle();
		assertEquals(13, lv.getAdapter().getCount());

		as3();
		open(ReceivedPraiseListActivity.class);
		// A list with no rows reports it with a toast.
		assertEquals("暂无消息", toast());
	}
}
