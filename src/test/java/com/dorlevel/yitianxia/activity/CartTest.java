/*
 * Tests the shopping cart screen against the stub store: shop and item rows, selection and total,
 * quantity edits, deletion, colour change, navigation and settling. Rows are nested: the outer
 * list has one row per shop, and each shop row holds its own item list, so shopRow and artRow
 * return the first of each. Every test starts through cart(), which waits until the total shows
 * its loaded value before doing anything.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.AffirmOrderShop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;

public class CartTest extends CartTestBase {

	private ShoppingcartActivity cart() throws Exception {
		ShoppingcartActivity a = start(ShoppingcartActivity.class, new Intent());
		// ￥2630.00 is artwork 3's price of 2600 plus 30 freight, one piece selected; waitFor polls
		// until the total is filled in.
		waitFor(() -> text(a, R.id.txt_total).equals("￥2630.00"));
		return a;
	}

	private static View shopRow(Activity a) {
		// Row 0 of the outer list, the first shop.
		return row((ListView) a.findViewById(R.id.lv), 0);
	}

	private static View artRow(Activity a) {
		// Row 0 of that shop's nested item list.
		return row((ListView) shopRow(a).findViewById(R.id.clv), 0);
	}

	private static Store.CartLine line(String id) {
		return ApiServer.store().cart.stream().filter(l -> l.id.equals(id)).findFirst().orElse(null);
	}

	/** The cart lists the valid shop (selected) and the invalid item; deselecting the item zeroes the total. */
	@Test
	public void showsCartAndTotal() throws Exception {
		ShoppingcartActivity a = cart();
		assertEquals("提示：您的购物车已经有1件商品失效", text(a, R.id.txt_tips));
		ListView lv = (ListView) a.findViewById(R.id.lv);
		assertEquals("青山画室", text(shopRow(a), R.id.name));
		assertEquals("向日葵", text(artRow(a), R.id.name));
		assertEquals("白框", text(artRow(a), R.id.property));
		// Row 1 is the invalid item, shown apart with its reason.
		assertEquals("静物", text(row(lv, 1), R.id.name));
		assertEquals("宝贝已下架", text(row(lv, 1), R.id.invalid_reason));

		click(artRow(a), R.id.is_selected);
		// Deselecting the only valid item drops both price and freight, so the total is 0.
		waitFor(() -> text(a, R.id.txt_total).equals("￥0.00"));
		click(a, R.id.img_select_all);
		waitFor(() -> text(a, R.id.txt_total).equals("￥2630.00"));
	}

	/** In edit mode +/- change the count within 1..stock; "完成" stores it on the server and updates the total. */
	@Test
	public void editsQuantity() throws Exception {
		ShoppingcartActivity a = cart();
		click(shopRow(a), R.id.edit_complete);
		// Quantity starts at 1, so minus is refused; stock is 2, so the second add is refused.
		click(artRow(a), R.id.rl_minus);
		assertEquals("最小购买数量为1", toast());
		click(artRow(a), R.id.rl_add);
		assertEquals("2", text(artRow(a), R.id.amount2));
		click(artRow(a), R.id.rl_add);
		assertEquals("数量不能超过库存", toast());
		click(shopRow(a), R.id.edit_complete);
		assertEquals(2, line("1").num);
		waitFor(() -> text(a, R.id.txt_total).equals("￥5230.00"));
		assertEquals("×2", text(artRow(a), R.id.amount));
	}

	/** Deleting the last item removes its shop; clearing the invalid items empties the cart. */
	@Test
	public void deletesItemAndClearsInvalid() throws Exception {
		ShoppingcartActivity a = cart();
		click(a, R.id.txt_edit_complete_all);
		click(artRow(a), R.id.delete);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Delete asks for confirmation; the positive button confirms.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(line("1"));
		// With the valid shop gone, the invalid item moves up to row 0.
		assertEquals("静物", text(shopRow(a), R.id.name));

		click(a, R.id.img_clear_tips_delete);
		// Clearing the invalid item removes the last line, so the empty view shows.
		assertTrue(ApiServer.store().cart.isEmpty());
		assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
		click(a, R.id.btn_walk);
		assertEquals(ArtListActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	/** The colour picker's choice replaces the item's attribute. */
	@Test
	public void changesColour() throws Exception {
		ShoppingcartActivity a = cart();
		click(shopRow(a), R.id.edit_complete);
		click(artRow(a), R.id.property2);
		Intent asked = nextStarted(a);
		ArtPropertyActivity picker = Robolectric.buildActivity(ArtPropertyActivity.class, asked).setup().get();
		GridView colours = (GridView) picker.findViewById(R.id.gv);
		colours.performItemClick(null, 1, 1);
		click(picker, R.id.btn_ok);
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("金框", text(artRow(a), R.id.property2));
	}

	/** An item opens its detail, the invalid one its similar items; the tab bar opens the main screen. */
	@Test
	public void opensItemsAndTabs() throws Exception {
		ShoppingcartActivity a = cart();
		ListView arts = (ListView) shopRow(a).findViewById(R.id.clv);
		row(arts, 0);
		arts.performItemClick(arts.getChildAt(0), 0, 0);
		Intent detail = nextStarted(a);
		assertEquals(ArtDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("id"));
		// The invalid row's look-up-similar opens similar artworks for artwork 4.
		click(row((ListView) a.findViewById(R.id.lv), 1), R.id.look_up_similar);
		Intent similar = nextStarted(a);
		assertEquals(SimilarArtListActivity.class.getName(), similar.getComponent().getClassName());
		assertEquals("4", similar.getStringExtra("id"));

		((RadioButton) a.findViewById(R.id.rb_artcircle1)).setChecked(true);
		idle();
		// The art-circle tab opens the main screen on tab 1 and names the cart as the caller.
		Intent main = nextStarted(a);
		assertEquals("shoppingActivity", main.getStringExtra("activity"));
		assertEquals(1, main.getIntExtra("tab", -1));
	}

	/** Settling sends the selected items to the order screen; nothing selected or an item in edit mode stops it. */
	@Test
	@SuppressWarnings("unchecked")
	public void settles() throws Exception {
		ShoppingcartActivity a = cart();
		click(a, R.id.txt_edit_complete_all);
		click(a, R.id.txt_settle);
		// Settling while in edit mode is refused with the on_edit message.
		waitFor(() -> a.getString(R.string.on_edit).equals(toast()));
		click(a, R.id.txt_edit_complete_all);
		// Select-all toggles: here it deselects everything, so settling asks for a selection.
		click(a, R.id.img_select_all);
		click(a, R.id.txt_settle);
		waitFor(() -> "请选择商品".equals(toast()));

		// Selecting again lets settling start the order screen.
		click(a, R.id.img_select_all);
		click(a, R.id.txt_settle);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		List<AffirmOrderShop> shops = (List<AffirmOrderShop>) nextStarted(a).getSerializableExtra("shops");
		assertEquals(1, shops.size());
		assertEquals("2", shops.get(0).id);
		assertEquals("30.00", shops.get(0).freight);
		assertEquals("1", shops.get(0).commodityList.get(0).order_id);
		assertEquals("3", shops.get(0).commodityList.get(0).id);
	}
}
