package com.dorlevel.yitianxia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.activity.MainActivity;
import com.dorlevel.yitianxia.activity.MarketTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class MarketFragmentTest extends MarketTestBase {

	private static MarketFragment market(MainActivity m) {
		return (MarketFragment) m.getSupportFragmentManager().findFragmentByTag("MarketFragment");
	}

	/** The market tab shows the banner, hot classes and the artworks on sale, newest first, and opens what is tapped. */
	@Test
	public void homeShowsBannerHotClassesAndArtworks() {
		MainActivity m = start(MainActivity.class, new Intent());
		MarketFragment f = market(m);
		RecyclerView grid = (RecyclerView) m.findViewById(R.id.recyclerView);
		assertEquals(Arrays.asList("铜雕·马", "向日葵", "兰亭序临本", "山水图"), cardNames(grid));
		assertEquals("￥2600.00", text(cards(grid).get(1), R.id.price));
		LinearLayout hot = (LinearLayout) m.findViewById(R.id.ll_hotclass_container);
		assertEquals(3, hot.getChildCount());
		assertEquals("国画", text(hot.getChildAt(0), R.id.name));

		click(hot.getChildAt(0));
		assertEquals("11", next(m).getStringExtra("classid"));
		click(cards(grid).get(1));
		Intent detail = next(m);
		assertEquals("3", detail.getStringExtra("id"));
		assertEquals(1, detail.getIntExtra("position", -1));
		f.gallery.performItemClick(null, 0, 0);
		assertEquals("1", next(m).getStringExtra("id"));
		click(m, R.id.img_search);
		assertEquals("SearchArtActivity", next(m).getComponent().getShortClassName().replaceAll(".*\\.", ""));

		// the cart needs a login: a guest gets the login prompt, a user the cart
		click(m, R.id.img_shoppingcart);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		signIn("2", "13800000002", "abc123", "小雅");
		click(m, R.id.img_shoppingcart);
		assertEquals("ShoppingcartActivity", next(m).getComponent().getShortClassName().replaceAll(".*\\.", ""));
	}

	/** The category popup lists the big types and the fixed entries; a pick opens the art list and closes the popup. */
	@Test
	public void categoryPopupOpensArtList() {
		MainActivity m = start(MainActivity.class, new Intent());
		MarketFragment f = market(m);
		click(m, R.id.img_classification);
		assertTrue(f.isPopupShowing());
		ListView left = (ListView) f.classificationView.findViewById(R.id.left_lv);
		ListView right = (ListView) f.classificationView.findViewById(R.id.right_lv);
		assertEquals(6, left.getCount());
		assertEquals("收礼人 ", text(left.getAdapter().getView(4, null, left), R.id.name));

		// a big type with sub-types lists them; a sub-type opens its artworks
		click(left.getAdapter().getView(1, null, left));
		assertEquals(2, right.getCount());
		click(right.getAdapter().getView(0, null, right));
		assertEquals("11", next(m).getStringExtra("classid"));
		assertFalse(f.isPopupShowing());

		// a big type without sub-types is the pick itself; a gift label goes as a label
		click(m, R.id.img_classification);
		click(left.getAdapter().getView(3, null, left));
		assertEquals("3", next(m).getStringExtra("classid"));
		click(m, R.id.img_classification);
		click(left.getAdapter().getView(4, null, left));
		click(right.getAdapter().getView(3, null, right));
		Intent gift = next(m);
		assertEquals("送朋友", gift.getStringExtra("label"));
		assertFalse(gift.hasExtra("classid"));
	}
}
