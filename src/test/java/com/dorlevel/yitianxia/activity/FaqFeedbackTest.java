/*
 * Tests the help screens and feedback against the stub server's store. FQAActivity groups
 * questions under four fixed columns and opens either a question's detail or a column's list.
 * FQAListActivity pages one column's questions ten at a time and loads the next page when the
 * scroll reaches the end. FQADetailActivity fetches a question by id alone, and FeedbackActivity
 * refuses empty text and stores the user's feedback with its contact.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Column;
import com.dorlevel.yitianxia.pojo.Question;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.ApiServer;
import stubserver.Store;

public class FaqFeedbackTest extends AccountTestBase {

	/** Questions grouped under the fixed columns; a question opens its detail, "more" the column's list. */
	@Test
	public void faqGroupsOpenDetailAndList() {
		ApiServer.store().questions.removeIf(q -> q.type == 3);
		FQAActivity a = Robolectric.buildActivity(FQAActivity.class).setup().get();
		idle();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.elv);
		// There are four groups whatever questions the store holds; group 1, 产品相关, has two
		// questions.
		assertEquals(4, a.adapter.getGroupCount());
		assertEquals("产品相关", ((Column) a.adapter.getGroup(1)).name);
		assertEquals(2, a.adapter.getChildrenCount(1));
		list.expandGroup(1);
		// The packed position of child 1 in group 1 is turned into a flat list position, which is
		// only valid once the group is expanded.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);
		assertEquals("作品尺寸怎么看？", ((Question) nextStarted(a).getSerializableExtra("question")).title);
		// Each group header has a "more" button that opens the column's list; group 1 is column id
		// 2.
		a.adapter.getGroupView(1, true, null, list).findViewById(R.id.more).performClick();
		assertEquals(2, ((Column) nextStarted(a).getSerializableExtra("column")).id);
	}

	/** One column's questions, page by page. */
	@Test
	public void faqListOfOneColumn() {
		for (int i = 0; i < 12; i++) {
			Store.Question q = new Store.Question();
			q.id = "q" + i;
			// All twelve questions get type 4, the id of the column opened below.
			q.type = 4;
			q.title = "问题" + i;
			q.content = "解答";
			ApiServer.store().questions.add(q);
		}
		Column column = new Column();
		column.id = 4;
		column.name = "账户相关";
		FQAListActivity a = Robolectric.buildActivity(FQAListActivity.class, new Intent().putExtra("column", column)).setup().get();
		idle();
		assertEquals("账户相关", text(a, R.id.txt_title));
		ListView list = (ListView) a.findViewById(R.id.lv);
		// The first page shows 10 rows.
		assertEquals(10, list.getCount());
		// With first 5, visible 5 and total 10, the last visible row is the last loaded one, so
		// the next page is fetched: 1 seed question plus 12 added makes 13.
		a.onScroll(list, 5, 5, 10);
		idle();
		assertEquals(13, list.getCount());
		list.performItemClick(null, 0, 0);
		// The seed question 忘记密码怎么办？ stays in row 0, ahead of the added ones.
		assertEquals("忘记密码怎么办？", ((Question) nextStarted(a).getSerializableExtra("question")).title);
	}

	/** The detail of one question. */
	@Test
	public void faqDetail() {
		Question question = new Question();
		// Only the id is set; the title and content shown come from the store.
		question.id = "5";
		FQADetailActivity a = Robolectric.buildActivity(FQADetailActivity.class, new Intent().putExtra("question", question)).setup().get();
		assertEquals("忘记密码怎么办？", text(a, R.id.title));
		assertTrue(text(a, R.id.content).contains("忘记密码"));
		assertTrue(shown(a, R.id.sv));
	}

	/** Feedback is stored with the user; an empty text is refused. */
	@Test
	public void feedbackIsStored() {
		signIn("2", "13800000002", "abc123", "小雅");
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		click(a, R.id.btn_submit);
		// An empty submit is refused with a toast and stores nothing.
		assertEquals("反馈内容不能为空", toast());
		type(a, R.id.et_content, "希望增加雕塑分类");
		type(a, R.id.et_contact, "qq 123");
		click(a, R.id.btn_submit);
		assertEquals("提交成功", toast());
		assertTrue(a.isFinishing());
		// The newest stored feedback carries user 2 and both the content and the contact text as
		// typed.
		Store.Feedback f = ApiServer.store().feedbacks.get(ApiServer.store().feedbacks.size() - 1);
		assertEquals("2", f.user_id);
		assertEquals("希望增加雕塑分类", f.content);
		assertEquals("qq 123", f.contact);
	}
}
