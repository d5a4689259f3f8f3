/*
 * Covers buying through the order confirmation screen and paying an existing unpaid order, with
 * PayTask's result status set per test and cleared after each. affirmOrder() opens the seeded
 * cart, waits for its total, presses settle, and builds the confirmation screen from the started
 * intent. Submitting writes an order to ApiServer's store, removes the cart line and hands an
 * order string to PayTask. The tests check that string, the success screen's extras and the
 * order's state. They also check the address picker and coupon results, the stop when no address
 * is set, and the pay screen refusing an order that is not waiting for payment.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.ShippingAddress;
import com.dorlevel.yitianxia.pojo.Shop;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.TextMessageBody;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;

public class OrderTest extends CartTestBase {

	@After
	public void unpaid() {
		// The result status is set through a static method, so it is cleared after each test. Left
		// null, a submit ends unpaid, as unpaidOrderStaysUnpaid shows.
		PayTask.setResultStatus(null);
	}

	/** The order screen as the cart's settle button opens it (the seeded cart: 向日葵 of 青山画室). */
	private static AffirmOrderActivity affirmOrder() throws Exception {
		ShoppingcartActivity cart = start(ShoppingcartActivity.class, new Intent());
		// Settle is pressed only once the cart shows its full total. The next wait holds until the
		// cart has actually started a screen.
		waitFor(() -> text(cart, R.id.txt_total).equals("￥2630.00"));
		click(cart, R.id.txt_settle);
		waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
		// Robolectric does not launch started activities itself, so the cart's intent is replayed
		// into a new AffirmOrderActivity.
		AffirmOrderActivity a = Robolectric.buildActivity(AffirmOrderActivity.class, nextStarted(cart)).setup().get();
		idle();
		return a;
	}

	private static Store.Order newOrder() {
		// The new order is the one for user 2 and shop 2 with the largest id. Ids are compared as
		// integers, so "10" ranks above "9", where a string comparison would reverse them.
		return ApiServer.store().orders.stream().filter(o -> o.user_id.equals("2") && o.shop_id.equals("2"))
				.max(java.util.Comparator.comparing(o -> Integer.parseInt(o.id))).get();
	}

	/** The default address and total show; submitting stores the order (message, anonymity) and pays. */
	@Test
	public void submitsAndPaysOrder() throws Exception {
		AffirmOrderActivity a = affirmOrder();
		assertEquals("小雅", text(a, R.id.consignee));
		assertEquals("北京市朝阳区建国路1号", text(a, R.id.shipping_address));
		assertEquals("￥2630.00", text(a, R.id.txt_total));
		// Row 1 is the shop row holding freight and the message box. Row 0 is the address row that
		// picksAddressAndCoupon clicks to open the picker.
		View shop = row((ListView) a.findViewById(R.id.lv), 1);
		assertEquals("快递费：￥30.00", text(shop, R.id.freight));
		EditText message = (EditText) shop.findViewById(R.id.leave_message);
		message.requestFocus();
		message.setText("请包装好");
		click(a, R.id.tb_anonymous_buy);

		// With this status set, payment counts as done: the order ends in state 2 and
		// PaiedSuccessActivity opens.
		PayTask.setResultStatus("9000");
		click(a, R.id.txt_submit_order);
		Store.Order order = newOrder();
		assertEquals("请包装好", order.leaveMessage);
		assertEquals("1", order.anonymousBuy);
		// Address 1 is the default address shown above, so it is stored without the picker being
		// opened.
		assertEquals("1", order.address_id);
		assertTrue(ApiServer.store().cart.stream().noneMatch(l -> l.id.equals("1")));
		// The order string carries the order's group_id as out_trade_no and the same total as the
		// screen.
		assertTrue(PayTask.getLastOrderInfo().contains("out_trade_no=\"" + order.group_id + "\""));
		assertTrue(PayTask.getLastOrderInfo().contains("total_fee=\"2630.00\""));

		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent paid = nextStarted(a);
		assertEquals(PaiedSuccessActivity.class.getName(), paid.getComponent().getClassName());
		assertEquals("2630.00", paid.getStringExtra("total"));
		assertEquals("30.00", paid.getStringExtra("freight"));
		assertEquals("小雅", ((ShippingAddress) paid.getSerializableExtra("shipping_address")).name);
		@SuppressWarnings("unchecked")
		List<Shop> shops = (List<Shop>) paid.getSerializableExtra("ls_shop_order");
		// Each shop entry carries the message for the seller, naming the buyer and the bought
		// item.
		assertEquals("小雅买了您的商品(\"向日葵\")", shops.get(0).content);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(2, newOrder().state);
	}

	/** Billing: an unpaid answer shows the payment memo and opens no success screen. */
	@Test
	public void unpaidOrderStaysUnpaid() throws Exception {
		AffirmOrderActivity a = affirmOrder();
		click(a, R.id.txt_submit_order);
		// No status is set, so PayTask answers with the cancelled-midway toast. No screen opens
		// and the order stays in state 1.
		waitFor(() -> "用户中途取消".equals(toast()));
		assertNull(nextStarted(a));
		assertEquals(1, newOrder().state);
	}

	/** The address picker's and the coupon screen's results are used by the order; no address stops it. */
	@Test
	public void picksAddressAndCoupon() throws Exception {
		// With no default address, ll1 is hidden and submitting is refused with a toast.
		ApiServer.store().addresses.forEach(x -> x.is_default = 0);
		AffirmOrderActivity a = affirmOrder();
		assertEquals(View.GONE, a.findViewById(R.id.ll1).getVisibility());
		click(a, R.id.txt_submit_order);
		assertEquals("请选择或添加收货地址", toast());

		ListView lv = (ListView) a.findViewById(R.id.lv);
		// Row 0 opens the address picker. A new address 2 is then delivered as its OK result, and
		// the screen shows it.
		lv.performItemClick(row(lv, 0), 0, 0);
		Intent pick = nextStarted(a);
		assertEquals(ShippingAddressListActivity.class.getName(), pick.getComponent().getClassName());
		ShippingAddress address = new ShippingAddress();
		address.id = "2";
		address.name = "小雅";
		address.phone = "13800000002";
		address.address = "北京市东城区东直门大街2号";
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("shipping_address", address));
		assertEquals("北京市东城区东直门大街2号", text(a, R.id.shipping_address));

		click(row(lv, 1), R.id.ll_use_discount_coupons);
		Intent ask = nextStarted(a);
		CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class, ask).setup().get();
		// An expired code gives a toast and an empty "coupons" extra. An empty field gives
		// RESULT_CANCELED. A valid code's result intent is passed back to the order screen.
		type(coupons, R.id.et_coupons, "EXPIRED01");
		click(coupons, R.id.btn_ok);
		assertEquals("优惠券无效", toast());
		assertEquals("", shadowOf(coupons).getResultIntent().getStringExtra("coupons"));
		// A new CouponsActivity is built from the same intent for each try, so each result code
		// and intent is checked on its own.
		coupons = Robolectric.buildActivity(CouponsActivity.class, ask).setup().get();
		click(coupons, R.id.btn_ok);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(coupons).getResultCode());
		coupons = Robolectric.buildActivity(CouponsActivity.class, ask).setup().get();
		type(coupons, R.id.et_coupons, "YTX2024");
		click(coupons, R.id.btn_ok);
		shadowOf(a).receiveResult(ask, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
		assertEquals("YTX2024", text(row(lv, 1), R.id.coupons));

		click(a, R.id.txt_submit_order);
		Store.Order order = newOrder();
		assertEquals("2", order.address_id);
		assertEquals("YTX2024", order.coupons);
		// The stored order keeps the picked address 2 and the coupon code, which the store marks
		// valid.
		assertTrue(order.coupon_valid);
	}

	/** An unpaid order from the list is shown and paid; the success screen shows the order and guesses. */
	@Test
	public void paysUnpaidOrder() throws Exception {
		// Order 11 is waiting for payment, so the pay screen shows its address, shop, item, 10.00
		// freight, no coupon and the 810.00 total.
		OrderPayActivity a = start(OrderPayActivity.class, new Intent().putExtra("order_id", "11"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.sv).getVisibility());
		assertEquals("北京市朝阳区建国路1号", text(a, R.id.address));
		assertEquals("墨香阁", text(a, R.id.shop_name));
		assertEquals("兰亭序临本", text(row((ListView) a.findViewById(R.id.clv), 0), R.id.name));
		assertEquals("快递费：￥10.00", text(a, R.id.freight));
		assertEquals("未使用", text(a, R.id.coupons));
		assertEquals("￥810.00", text(a, R.id.txt_total));

		PayTask.setResultStatus("9000");
		click(a, R.id.txt_pay);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent paid = nextStarted(a);
		assertEquals("810.00", paid.getStringExtra("total"));
		assertEquals(2, ApiServer.store().orders.stream().filter(o -> o.id.equals("11")).findFirst().get().state);

		// The buyer logs into chat before the success screen opens, because that screen sends the
		// seller the purchase message.
		EMChatManager.getInstance().login("13800000002", "abc123", null);
		settle();
		PaiedSuccessActivity success = Robolectric.buildActivity(PaiedSuccessActivity.class, paid).setup().get();
		settle();
		assertEquals("小雅买了您的商品(\"兰亭序临本\")",
				((TextMessageBody) EMChatManager.getInstance().getConversation("13800000001").getLastMessage().getBody()).getMessage());
		assertEquals("￥810.00", text(success, R.id.txt_actual_pay));
		assertEquals("￥10.00", text(success, R.id.txt_freight));
		assertEquals(View.VISIBLE, success.findViewById(R.id.txt_guess_you_like).getVisibility());
		// adapter is read directly to check that the guess-you-like list got entries.
		assertTrue(success.adapter.getArts().size() > 0);
		click(success, R.id.txt_contact_seller);
		assertEquals("13800000001", nextStarted(success).getStringExtra("userId"));
	}

	/** An order that is no longer waiting for payment is not shown. */
	@Test
	public void paidOrderCannotBePaidAgain() {
		// Order 12 is already paid, so a toast is shown and the content view stays hidden.
		OrderPayActivity a = start(OrderPayActivity.class, new Intent().putExtra("order_id", "12"));
		assertEquals("该订单不是待付款订单", toast());
		assertFalse(a.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
	}
}
