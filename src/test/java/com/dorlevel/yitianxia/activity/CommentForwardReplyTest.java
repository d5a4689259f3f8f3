/*
 * Tests the social write paths that start from a post or a received comment. Each test signs in
 * through a helper of the base class, opens the source screen and uses WriteMicroblogTest.pick to
 * reach the editor and fill it in. It then checks the toast, the counts the detail shows after it
 * resumes, and the last record in the stub server's store, so both the screen and the stored data
 * must agree.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ToggleButton;

import com.dorlevel.yitianxia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;
import stubserver.Store;

/** Comment (with "forward as well"), forward, reply to a received comment. */
public class CommentForwardReplyTest extends SocialTestBase {

	@Test
	public void commentAlsoForwardsAndDetailCountsBoth() throws Exception {
		as2();
		ActivityController<MicroblogDetailActivity> dc = MicroblogDetailTest.open("71");
		// The detail is paused while the editor is in front; the dc.resume further on is what
		// brings the new counts on screen.
		MicroblogDetailActivity d = dc.pause().get();
		MicroblogCommentActivity c = WriteMicroblogTest.pick(d, R.id.rl_comment, MicroblogCommentActivity.class, a -> {
			click(a, R.id.txt_ok);
			// An empty comment is refused with a toast and nothing is stored.
			assertEquals("请输入评论内容", toast());
			type(a, R.id.et_microblog_comment, "很喜欢");
			((ToggleButton) a.findViewById(R.id.tb_meanwhile_forward)).setChecked(true);
			click(a, R.id.txt_ok);
		});
		assertEquals("评论成功", toast());
		assertTrue(c.isFinishing());
		dc.resume();
		idle();
		// Post 71 goes from 2 to 3 comments and from 1 to 2 forwards.
		assertEquals("评论--3", text(d, R.id.txt_comment));
		assertEquals("转发--2", text(d, R.id.txt_forward));
		assertEquals(3, MicroblogDetailTest.rows(d, 1));
		assertEquals(2, MicroblogDetailTest.rows(d, 0));
		Store.Dynamic f = WriteMicroblogTest.last();
		// The forward made along with the comment is stored with type 2, points at post 71 and
		// takes the comment text as its own content.
		assertEquals(2, f.type);
		assertEquals("71", f.original_id);
		assertEquals("很喜欢", f.content);
	}

	/** Forwarding a forward: the editor starts with "//@nick:text", the root post stays the original. */
	@Test
	public void forwardOfAForwardKeepsTheChain() throws Exception {
		as2();
		MicroblogDetailActivity d = MicroblogDetailTest.open("73").get();
		WriteMicroblogTest.pick(d, R.id.rl_forward, MicroblogForwardActivity.class, a -> {
			// Post 73 is itself a forward, so the editor opens with its author's nick and text
			// after "//@".
			assertEquals("//@青山画室:好画！", text(a, R.id.et_microblog_forward));
			click(a, R.id.txt_ok);
		});
		assertEquals("转发成功", toast());
		assertEquals("转发--1", text(d, R.id.txt_forward));
		Store.Dynamic f = WriteMicroblogTest.last();
		// forward_id is the post being forwarded (73), while original_id stays the root post 71.
		assertEquals("73", f.forward_id);
		assertEquals("71", f.original_id);
		// On storing, the @nick becomes a link whose JSON names type 1 and value "3", the user id
		// of 青山画室.
		assertEquals("//<a href='{\"type\":1,\"value\":\"3\"}'>@青山画室</a>:好画！", f.content);
	}

	@Test
	public void replyToAReceivedComment() {
		as1();
		ReceivedCommentListActivity list = Robolectric.buildActivity(ReceivedCommentListActivity.class).setup().get();
		idle();
		// Row 0's reply button starts MicroblogReplyActivity, and its intent carries the comment
		// being answered.
		row(list(list, R.id.lv), 0).findViewById(R.id.reply).performClick();
		Intent started = nextStarted(list);
		MicroblogReplyActivity r = Robolectric.buildActivity(MicroblogReplyActivity.class, started).setup().get();
		click(r, R.id.txt_ok);
		assertEquals("请输入回复内容", toast());
		type(r, R.id.et_microblog_reply, "欢迎常来");
		click(r, R.id.txt_ok);
		assertEquals("回复成功", toast());
		Store.Comment c = ApiServer.store().comments.get(ApiServer.store().comments.size() - 1);
		// The stored reply has comment_type 2 and points at comment 81 and at user 2, who wrote
		// that comment.
		assertEquals(2, c.comment_type);
		assertEquals("81", c.respond_comment_id);
		assertEquals("2", c.respond_user_id);
	}
}
