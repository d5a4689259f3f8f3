/*
 * Opens the post detail screen for a post id at list position 0. It checks the post's fields, the
 * counts, and the row counts of the three pager lists. It also covers praise toggling and the
 * broadcast sent when the screen is destroyed, the author's delete dialog, and the rules for a
 * viewer with no user and for a forward whose original is deleted. The store's first post is post
 * 71: deleting 71 marks dynamics.get(0), and post 73 forwards it.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dorlevel.yitianxia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ApiServer;

/** Post detail, its three lists, the praise sync on leaving. */
public class MicroblogDetailTest extends SocialTestBase {

	/**
	 * Returns the controller, not the activity, so a test can later pause, stop and destroy the
	 * screen.
	 */
	static ActivityController<MicroblogDetailActivity> open(String id) {
		ActivityController<MicroblogDetailActivity> c = Robolectric.buildActivity(MicroblogDetailActivity.class,
				new Intent().putExtra("id", id).putExtra("position", 0)).setup();
		idle();
		return c;
	}

	/**
	 * Reads the row count of the list on one pager page, picked by child index. Index 0 is
	 * forwards, 1 is comments and 2 is praises: in the first test the rows (1, 2, 2) match the
	 * labels "转发--1", "评论--2" and "赞--2".
	 */
	static int rows(MicroblogDetailActivity a, int page) {
		View v = ((android.support.v4.view.ViewPager) a.findViewById(R.id.contentview)).getChildAt(page);
		return ((ListView) v.findViewById(R.id.insideview)).getAdapter().getCount();
	}

	@Test
	public void showsPostWithItsForwardsCommentsAndPraises() {
		as2();
		MicroblogDetailActivity a = open("71").get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.sv).getVisibility());
		assertEquals("墨香阁", text(a, R.id.txt_name));
		assertTrue(text(a, R.id.txt_microblog_content).startsWith("新作《山水图》上架"));
		assertTrue(text(a, R.id.txt_microblog_content).contains("#国画#"));
		assertEquals("杭州市", text(a, R.id.txt_location));
		assertEquals("转发--1", text(a, R.id.txt_forward));
		assertEquals("评论--2", text(a, R.id.txt_comment));
		assertEquals("赞--2", text(a, R.id.txt_praise));
		assertEquals(1, rows(a, 0));
		assertEquals(2, rows(a, 1));
		assertEquals(2, rows(a, 2));
	}

	/** Praise toggles on the server; leaving sends the new state to the lists. */
	@Test
	public void praiseTogglesAndLeavingSyncsTheLists() throws Exception {
		as2();
		ActivityController<MicroblogDetailActivity> c = open("71");
		MicroblogDetailActivity a = c.get();
		// This viewer had already praised post 71. One click takes the praise back: the label
		// drops from 2 to 1, the store keeps one praise, and the praise page shows one row. The
		// button stays clickable for the next toggle.
		click(a, R.id.rl_praise);
		assertEquals("赞--1", text(a, R.id.txt_praise));
		assertEquals(1, ApiServer.store().praises.size());
		assertEquals(1, rows(a, 2));
		assertTrue(a.findViewById(R.id.rl_praise).isClickable());
		// The praise state is broadcast only once the screen is destroyed. The default of true
		// makes a missing extra fail the false check.
		c.pause().stop().destroy();
		Intent sync = broadcast("sync_microblog_praise_state");
		assertEquals("71", sync.getStringExtra("id"));
		assertFalse(sync.getBooleanExtra("microblog_praise_state", true));
	}

	@Test
	public void authorDeletesFromTheMoreDialog() {
		as1();
		MicroblogDetailActivity a = open("71").get();
		click(a, R.id.img_more);
		android.app.Dialog d = ShadowAlertDialog.getLatestDialog();
		assertEquals(View.VISIBLE, d.findViewById(R.id.message).getVisibility());
		d.findViewById(R.id.delete).performClick();
		idle();
		assertEquals("删除成功", toast());
		assertTrue(a.isFinishing());
		assertTrue(ApiServer.store().dynamics.get(0).deleted);
	}

	/** Logged out, forward and comment ask for login; a forward whose original is gone can't be forwarded. */
	@Test
	public void loginAndDeletedOriginalRules() {
		// With no user set, the more button stays hidden and commenting brings up a login dialog
		// instead.
		MicroblogDetailActivity a = open("71").get();
		assertEquals(View.GONE, a.findViewById(R.id.img_more).getVisibility());
		click(a, R.id.rl_comment);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		// Marking post 71 deleted makes its forward, 73, show the deleted-original text and refuse
		// to forward with a toast.
		ApiServer.store().dynamics.get(0).deleted = true;
		a = open("73").get();
		assertEquals("抱歉，原动态已被删除", text(a, R.id.txt_ori_microblog_content));
		click(a, R.id.rl_forward);
		assertEquals("原动态已被删除，无法转发", toast());
	}
}
