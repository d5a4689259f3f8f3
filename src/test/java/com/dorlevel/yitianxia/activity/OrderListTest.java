/*
 * Checks the order list screen, which has one ViewPager tab and one fragment per order_type, 0 to
 * 4, against the orders in ApiServer's store. Each test opens the screen on a tab and finds that
 * tab's ListView through the fragment's order_type argument. It clicks row buttons by index, then
 * checks toasts, started screens and the order's stored state. The states seen here are: 1 waiting
 * for payment, 2 paid, 3 shipped, 4 after confirming receipt, 5 after a comment, and 6 cancelled.
 * Changing a stored state and then reloading, by a payment result or a refresh, moves the order
 * between tabs.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;

import com.dorlevel.yitianxia.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.ApiServer;
import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

public class OrderListTest extends CartTestBase {

	/** The page of one tab (order_type 0..4). */
	private static Fragment page(MyOrderActivity a, int type) {
		// Matches on the order_type argument each tab fragment carries. It returns null when no
		// fragment has the type.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f.getArguments().getInt("order_type") == type) {
				return f;
			}
		}
		return null;
	}

	private static ListView orders(MyOrderActivity a, int type) {
		return (ListView) page(a, type).getView().findViewById(R.id.lv);
	}

	/** Clicks the i-th action button of an order row. */
	private static void action(View row, int i) {
		((ViewGroup) row.findViewById(R.id.btns)).getChildAt(i).findViewById(R.id.btn).performClick();
		idle();
	}

	private static Store.Order order(String id) {
		// get() throws when no order has the id, so a wrong id stops the test at once.
		return ApiServer.store().orders.stream().filter(o -> o.id.equals(id)).findFirst().get();
	}

	/** State 1: "待付款" opens on its tab; pay, contact and cancel act on the order; a paid return refreshes. */
	@Test
	public void listsWaitPayOrders() {
		// order_type 1 opens the pager on item 1 and shows that tab's underline view.
		MyOrderActivity a = start(MyOrderActivity.class, new Intent().putExtra("order_type", 1));
		assertEquals(1, ((ViewPager) a.findViewById(R.id.vp)).getCurrentItem());
		assertEquals(View.VISIBLE, a.findViewById(R.id.v_wait_pay).getVisibility());
		ListView lv = orders(a, 1);
		assertEquals(1, lv.getCount());
		View row = row(lv, 0);
		assertEquals("墨香阁", text(row, R.id.name));
		assertEquals(a.getString(R.string.wait_pay), text(row, R.id.status));
		assertEquals("共有1件商品  合计：810.00（含运费￥10.00)", text(row, R.id.total));
		assertEquals("兰亭序临本", text(row((ListView) row.findViewById(R.id.clv), 0), R.id.name));

		// On a waiting order, button 0 is contact: it opens a chat with the seller's phone as
		// userId. Button 2 is pay and button 1 is cancel.
		action(row, 0);
		assertEquals("13800000001", nextStarted(a).getStringExtra("userId"));
		action(row, 2);
		Intent pay = nextStarted(a);
		assertEquals("11", pay.getStringExtra("order_id"));
		// The store is set to paid before the OK result arrives, so the reload after the result no
		// longer lists order 11 on the wait-pay tab.
		order("11").state = 2;
		shadowOf(a).receiveResult(pay, Activity.RESULT_OK, null);
		idle();
		assertEquals(0, lv.getCount());

		// Sets the order back to waiting and reloads through the page's own OnRefreshListener, so
		// the row is back for the cancel step.
		order("11").state = 1;
		((SwipeRefreshLayout.OnRefreshListener) page(a, 1)).onRefresh(); // pull to refresh
		idle();
		action(row(lv, 0), 1);
		assertEquals("取消成功", toast());
		// Cancelling sets state 6 and removes the row from this tab.
		assertEquals(6, order("11").state);
		assertEquals(0, lv.getCount());
	}

	/** States 3 and 6: the "全部" tab lists every order; confirm receipt, delete, logistics. */
	@Test
	public void actsOnOrders() {
		MyOrderActivity a = start(MyOrderActivity.class, new Intent());
		ListView lv = orders(a, 0);
		// The all tab lists all six stored orders. Row 0 is the cancelled order 16 and row 2 is
		// the shipped order 13.
		assertEquals(6, lv.getCount());
		View cancelled = row(lv, 0);
		assertEquals("交易已取消", text(cancelled, R.id.status));
		action(cancelled, 0);
		assertEquals("删除成功", toast());
		assertTrue(order("16").deleted);

		View shipped = row(lv, 2);
		assertEquals("卖家已发货", text(shipped, R.id.status));
		// On a shipped order, button 0 opens ExpressDetailActivity with orderId, and button 1
		// confirms receipt, which sets state 4.
		action(shipped, 0);
		Intent express = nextStarted(a);
		assertEquals(ExpressDetailActivity.class.getName(), express.getComponent().getClassName());
		assertEquals("13", express.getStringExtra("orderId"));
		action(shipped, 1);
		assertEquals("确认收货成功", toast());
		assertEquals(4, order("13").state);
		assertEquals(4, lv.getCount());

		// The wait-comment header moves the pager to item 4.
		click(a, R.id.rl_wait_comment);
		assertEquals(4, ((ViewPager) a.findViewById(R.id.vp)).getCurrentItem());
	}

	/** Reminding the seller sends a chat message to the shop, once per interval. */
	@Test
	public void remindsSellerToShip() {
		// The buyer logs into chat first because the reminder is sent as a chat message to the
		// shop's account, 13800000003.
		EMChatManager.getInstance().login("13800000002", "abc123", null);
		settle();
		MyOrderActivity a = start(MyOrderActivity.class, new Intent().putExtra("order_type", 2));
		View row = row(orders(a, 2), 0);
		assertEquals("买家已付款", text(row, R.id.status));
		action(row, 0);
		settle();
		assertEquals("已提醒卖家发货", toast());
		assertEquals("小雅希望订单12赶快发货",
				((TextMessageBody) EMChatManager.getInstance().getConversation("13800000003").getLastMessage().getBody()).getMessage());
		// A second reminder straight after the first is refused by the interval rule.
		action(row, 0);
		assertEquals("您已提醒过，请稍后再试", toast());
	}

	/** Commenting an order stores the per-item rating and text and the shop grades. */
	@Test
	public void commentsOrder() {
		MyOrderActivity a = start(MyOrderActivity.class, new Intent().putExtra("order_type", 4));
		// Button 2 of the first wait-comment row starts the comment screen. Its intent is replayed
		// into a new CommentOrderActivity.
		action(row(orders(a, 4), 0), 2);
		Intent ask = nextStarted(a);
		CommentOrderActivity c = Robolectric.buildActivity(CommentOrderActivity.class, ask).setup().get();
		ListView lv = (ListView) c.findViewById(R.id.lv);
		View item = row(lv, 0);
		assertEquals("向日葵", text(item, R.id.name));
		// Chooses the middle grade for the item, then focuses the item's comment box before typing
		// into it.
		click(item, R.id.middle_comment);
		item.findViewById(R.id.comment).requestFocus();
		type(c, R.id.comment, "画框有划痕");
		((RatingBar) c.findViewById(R.id.rb_description_accordance)).setRating(4);
		click(c, R.id.txt_publish_comment);
		assertEquals(c.getString(R.string.publish_success), toast());
		// Publishing sets order 14 to state 5 and stores the description rating as the string
		// "4.0", from setRating(4). The newest stored review holds the typed text with state 2,
		// after the middle grade was chosen.
		assertEquals(5, order("14").state);
		assertEquals("4.0", order("14").content_grade);
		Store.Review review = ApiServer.store().reviews.get(ApiServer.store().reviews.size() - 1);
		assertEquals("画框有划痕", review.content);
		assertEquals(2, review.state);
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
	}
}
