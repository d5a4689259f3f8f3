/*
 * Tests the logistics screens as seed user 2 through CartTestBase.start. The notice list shows two
 * notices; a tap on the first passes newsId 52 to ExpressDetailActivity, which shows the courier,
 * waybill and state, the courier logo, the goods and the route rows. The second test opens the
 * detail by orderId for an order with no logistics and opens the list as a user without notices,
 * checking the toast in each case.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorlevel.yitianxia.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExpressTest extends CartTestBase {

	/** The logistics notices list newest first and open their detail: courier, number, state, items, route. */
	@Test
	public void listsNoticesAndShowsDetail() {
		ExpressListActivity a = start(ExpressListActivity.class, new Intent());
		assertEquals("物流助手", text(a, R.id.txt_title));
		ListView lv = (ListView) a.findViewById(R.id.lv);
		assertEquals(2, lv.getCount());
		assertEquals("您的宝贝已发货", text(row(lv, 0), R.id.name));
		// Row 0 is the newest notice, and its newsId, 52, is what the detail is opened with.
		lv.performItemClick(row(lv, 0), 0, 0);
		Intent open = nextStarted(a);
		assertEquals("52", open.getStringExtra("newsId"));

		ExpressDetailActivity d = Robolectric.buildActivity(ExpressDetailActivity.class, open).setup().get();
		idle();
		assertEquals(View.VISIBLE, d.findViewById(R.id.body).getVisibility());
		assertEquals("顺丰", text(d, R.id.name));
		// The waybill number and the state are joined by a line break in one text view.
		assertEquals("运单编号：SF1234567890\n物流状态：在途", text(d, R.id.txt_express_state));
		// The logo is the resource for the courier 顺丰, checked by the resource id it was created
		// from.
		assertEquals(R.drawable.shunfeng, shadowOf(((ImageView) d.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
		assertEquals("山水图", text(row((ListView) d.findViewById(R.id.clv_art), 0), R.id.name));
		ListView route = (ListView) d.findViewById(R.id.clv_route);
		assertEquals(2, route.getCount());
		assertEquals("快件已到达北京朝阳营业点", text(row(route, 0), R.id.context));
	}

	/** An order that has not shipped has no logistics; a user without notices is told so. */
	@Test
	public void nothingToShow() {
		// Here the detail is opened by orderId instead of newsId; order 12 has not shipped.
		ExpressDetailActivity d = start(ExpressDetailActivity.class, new Intent().putExtra("orderId", "12"));
		assertEquals("该订单还没有物流信息", toast());
		// Without logistics data the body stays hidden, and only the toast tells the user.
		assertEquals(View.GONE, d.findViewById(R.id.body).getVisibility());

		// User 3 has no logistics notices, so the list only shows the empty toast.
		signIn("3", "13800000003", "qwe456", "青山画室");
		Robolectric.buildActivity(ExpressListActivity.class).setup();
		idle();
		assertEquals("暂无消息", toast());
	}
}
