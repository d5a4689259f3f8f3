/*
 * Tests the artwork detail screen: showing an artwork, adding it to the cart once a colour is
 * picked and the amount fits the stock, collecting, refusing expired or unknown artworks,
 * contacting the seller, sharing, and the comments an artwork received. Screens that the detail
 * starts are built from its captured intent, and their result is fed back with receiveResult.
 * Server effects are read from the stub store, cart lines through cartLine and collections through
 * collected(). contactSeller logs into chat through EMChatManager before contacting the seller and
 * logs out at its end.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import stubserver.ApiServer;
import stubserver.Store;

public class ArtDetailTest extends MarketTestBase {

	/**
	 * Starts the detail for an artwork id at list position 0.
	 */
	private static ArtDetailActivity detail(String id) {
		return start(ArtDetailActivity.class, new Intent().putExtra("id", id).putExtra("position", 0));
	}

	/**
	 * First cart line for this user and artwork, or null when there is none.
	 */
	private static Store.CartLine cartLine(String userId, String commodityId) {
		for (Store.CartLine l : ApiServer.store().cart) {
			if (l.user_id.equals(userId) && l.commodity_id.equals(commodityId)) {
				return l;
			}
		}
		return null;
	}

	/** The detail shows the artwork; adding to the cart needs a colour (picked on the colour screen) and a stock-bound amount. */
	@Test
	public void detailAddsToCartWithColour() {
		signIn("1", "13800000001", "abc123", "墨香阁");
		ArtDetailActivity a = detail("3");
		assertEquals(View.VISIBLE, a.findViewById(R.id.root).getVisibility());
		assertEquals("向日葵", text(a, R.id.txt_name));
		// Artwork 3 costs 2600 with 30 freight and a stock of 2.
		assertEquals("￥2600.00", text(a, R.id.txt_price));
		assertEquals("运费￥30.00", text(a, R.id.txt_freight));
		assertEquals("2", text(a, R.id.txt_stock));
		assertEquals("青山画室", text(a, R.id.seller));

		click(a, R.id.txt_add_shoppingcart);
		// No colour chosen yet, so adding is refused.
		assertEquals("请选择颜色", toast());
		click(a, R.id.ll_color);
		Intent asked = next(a);
		ArtColorActivity picker = start(ArtColorActivity.class, asked);
		GridView colours = (GridView) picker.findViewById(R.id.gv);
		assertEquals(2, colours.getCount());
		click(picker, R.id.btn_ok);
		assertEquals("请选择颜色", toast());
		// Picks the second colour, which comes back as "金框".
		colours.performItemClick(null, 1, 1);
		click(picker, R.id.btn_ok);
		assertTrue(picker.isFinishing());
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("金框", text(a, R.id.txt_color));

		EditText amount = (EditText) a.findViewById(R.id.et_amount);
		// The amount starts at 1, so minus is refused; two adds try 2 then 3, and 3 exceeds the
		// stock of 2.
		click(a, R.id.img_minus);
		assertEquals("数量最少为1", toast());
		click(a, R.id.img_add);
		click(a, R.id.img_add);
		assertEquals("数量不能超过库存", toast());
		// Typed amounts are checked when adding too: 3 is refused, 2 is accepted.
		amount.setText("3");
		click(a, R.id.txt_add_shoppingcart);
		assertEquals("数量不能超过库存", toast());
		amount.setText("2");
		click(a, R.id.txt_add_shoppingcart);
		assertEquals("添加成功", toast());
		// The stored line keeps the typed amount and the picked colour.
		assertEquals(2, cartLine("1", "3").num);
		assertEquals("金框", cartLine("1", "3").commodity_attr);
	}

	/** Collect and un-collect; an expired artwork can't be collected or bought; a guest is asked to log in. */
	@Test
	public void collectAndExpiredArtwork() {
		ArtDetailActivity a = detail("3");
		click(a, R.id.rl_collect);
		// As a guest, collecting opens a login dialog.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		signIn("1", "13800000001", "abc123", "墨香阁");
		TextView collect = (TextView) a.findViewById(R.id.txt_collect);
		click(a, R.id.rl_collect);
		assertTrue(collected("1", "3"));
		assertEquals(a.getResources().getColor(R.color.price_red), collect.getCurrentTextColor());
		click(a, R.id.rl_collect);
		assertFalse(collected("1", "3"));
		// Un-collecting turns the label gray again.
		assertEquals(a.getResources().getColor(R.color.gray), collect.getCurrentTextColor());

		// Artwork 4 is expired: neither collect nor add-to-cart writes to the store.
		ArtDetailActivity sold = detail("4");
		click(sold, R.id.rl_collect);
		assertEquals("艺术品已经失效，不能被收藏", toast());
		click(sold, R.id.txt_add_shoppingcart);
		assertEquals("艺术品已经失效，不能被加入购物车", toast());
		assertFalse(collected("1", "4"));
		assertNull(cartLine("1", "4"));

		ArtDetailActivity missing = detail("999");
		// An unknown id leaves the content hidden.
		assertEquals(View.INVISIBLE, missing.findViewById(R.id.root).getVisibility());
	}

	/** Contacting the seller needs a login, refuses the seller himself and opens the chat with the seller's phone. */
	@Test
	public void contactSeller() {
		ArtDetailActivity a = detail("3");
		click(a, R.id.rl_contact_seller);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The login dialog comes instead of starting any screen.
		assertNull(next(a));

		signIn("3", "13800000003", "qwe456", "青山画室");
		// Chat is logged in as the seller, user 3, so contacting is refused.
		EMChatManager.getInstance().login("13800000003", "qwe456", null);
		settle();
		click(a, R.id.rl_contact_seller);
		assertEquals("不能和自己聊天", toast());

		// Chat and session switch to user 2; the chat then opens with the seller's phone.
		EMChatManager.getInstance().login("13800000002", "abc123", null);
		settle();
		signIn("2", "13800000002", "abc123", "小雅");
		click(a, R.id.rl_contact_seller);
		Intent chat = next(a);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("13800000003", chat.getStringExtra("userId"));
		click(a, R.id.rl_enter_shop);
		assertEquals("3", next(a).getStringExtra("person_id"));
		click(a, R.id.ll_rb);
		assertEquals(ArtReceivedCommentListActivity.class.getName(), next(a).getComponent().getClassName());
		// Logs chat out so the session does not carry into later tests.
		EMChatManager.getInstance().logout(null);
		settle();
	}

	/** Share hands the artwork's name, picture and page to every platform of the share sheet. */
	@Test
	public void shareArtwork() {
		// Clears recorded shares so the size check counts only this test's.
		ShareSDK.getShared().clear();
		ArtDetailActivity a = detail("1");
		// two pictures: the gallery scrolls by itself on a timer, which a paused test looper can't follow
		a.gallery.stopAutoScroll();
		// Two pictures give two dots.
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.ll_dot_container)).getChildCount());
		click(a, R.id.img_share1);
		List<Platform.ShareParams> shared = ShareSDK.getShared();
		// Each of the four platforms gets its own params; the first is QQ.
		assertEquals(4, shared.size());
		Platform.ShareParams qq = shared.get(0);
		assertEquals("QQ", qq.getPlatform());
		assertEquals("山水图", qq.getTitle());
		assertEquals("纸本设色，装裱完好。", qq.getText().trim());
		assertTrue(qq.getImageUrl().endsWith("/upload/art1.png"));
		assertTrue(qq.getUrl().endsWith("commodity_id=1"));
		// After sharing, the share button is no longer clickable.
		assertFalse(a.findViewById(R.id.img_share1).isClickable());
	}

	/** The comments an artwork received, with the shop's reply. */
	@Test
	public void receivedComments() {
		ArtReceivedCommentListActivity a = start(ArtReceivedCommentListActivity.class, new Intent().putExtra("id", "1"));
		ListView list = (ListView) a.findViewById(R.id.lv);
		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("小雅", text(row, R.id.name));
		assertEquals("画工精湛，包装仔细。", text(row, R.id.content));
		// The shop's reply is shown with the "【店主回复】：" prefix.
		assertEquals("【店主回复】：谢谢支持！", text(row, R.id.reply));
	}
}
