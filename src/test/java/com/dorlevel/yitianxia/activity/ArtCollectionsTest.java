/*
 * Tests collecting artworks and shops: the similar-art grid, an artist's artworks tab and event
 * page, a banner that opens a web page, and the lists of collected artworks and collected shops.
 * Each test drives activities through MarketTestBase helpers and checks the stub store with
 * collected() or its collection lists, so every UI click is also verified on the server side.
 * signIn switches the session while an activity is open, so one screen can be tried first as a
 * guest and then as a user.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.fragment.MarketFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.ApiServer;

public class ArtCollectionsTest extends MarketTestBase {

	/**
	 * Text colour of a card's collect label; price_red means collected.
	 */
	private static int collectColor(View card) {
		return ((TextView) card.findViewById(R.id.collect)).getCurrentTextColor();
	}

	/** Similar artworks; a card's heart collects; the state set on the detail comes back when it closes. */
	@Test
	public void similarListCollectAndSync() throws Exception {
		SimilarArtListActivity a = start(SimilarArtListActivity.class, new Intent().putExtra("id", "1"));
		RecyclerView grid = (RecyclerView) a.findViewById(R.id.recyclerView);
		assertEquals(Arrays.asList("向日葵"), cardNames(grid));
		click(cards(grid).get(0).findViewById(R.id.ll_collect));
		// As a guest, the heart opens a login dialog instead of collecting.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		signIn("1", "13800000001", "abc123", "墨香阁");
		// Same activity after signing in: this tap collects artwork 3 for user 1.
		click(cards(grid).get(0).findViewById(R.id.ll_collect));
		assertTrue(collected("1", "3"));
		final int red = a.getResources().getColor(R.color.price_red);
		assertEquals(red, collectColor(cards(grid).get(0)));

		click(cards(grid).get(0));
		Intent open = next(a);
		// The detail intent carries the card's grid position, 0.
		assertEquals(0, open.getIntExtra("position", -1));
		ActivityController<ArtDetailActivity> detail = Robolectric.buildActivity(ArtDetailActivity.class, open).setup();
		idle();
		click(detail.get(), R.id.rl_collect);
		assertFalse(collected("1", "3"));
		// Closing the detail sends its un-collect back to the grid; waitFor polls until card 0 is
		// no longer red.
		detail.pause().stop().destroy();
		final RecyclerView g = grid;
		waitFor(() -> collectColor(cards(g).get(0)) != red);

		// Artwork 5 has no similar artworks, so only a toast appears.
		start(SimilarArtListActivity.class, new Intent().putExtra("id", "5"));
		assertEquals("暂无同款艺术品", toast());
	}

	/** An artist's artworks tab shows the count and the event banner, which opens the event page. */
	@Test
	public void artworksTabAndEventPage() {
		PersonalHomeActivity home = start(PersonalHomeActivity.class,
				new Intent().putExtra("person_id", "3").putExtra("fragment_index", 0));
		assertEquals("发布的作品（2）", text(home, R.id.txt_artworks_num));
		assertEquals(Arrays.asList("铜雕·马", "向日葵"), cardNames((RecyclerView) home.findViewById(R.id.insideview)));
		click(home, R.id.img_activity);
		Intent event = next(home);
		assertEquals("1", event.getStringExtra("activity_id"));

		ActivityActivity page = start(ActivityActivity.class, event);
		assertEquals("春季特展", text(page, R.id.txt_title));
		RecyclerView grid = (RecyclerView) page.findViewById(R.id.recyclerView);
		// The event page lists the same two artworks in the other order; card 1 opens artwork 5.
		assertEquals(Arrays.asList("向日葵", "铜雕·马"), cardNames(grid));
		click(cards(grid).get(1));
		assertEquals("5", next(page).getStringExtra("id"));
	}

	/** A banner without an artwork opens its web page. */
	@Test
	public void bannerOpensWebPage() {
		// Blanking the first banner's artwork id makes a tap open its url instead of an artwork.
		ApiServer.store().banners.get(0).id = "";
		MainActivity m = start(MainActivity.class, new Intent());
		// The market tab is looked up by its fragment tag.
		MarketFragment f = (MarketFragment) m.getSupportFragmentManager().findFragmentByTag("MarketFragment");
		((android.widget.Gallery) f.getView().findViewById(R.id.cg)).performItemClick(null, 0, 0);
		Intent web = next(m);
		assertEquals(ApiServer.store().banners.get(0).url, web.getStringExtra("url"));
		WebActivity page = start(WebActivity.class, web);
		assertEquals(web.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
	}

	/** My collected artworks, the invalid ones apart; cancelling one removes it here and on the server. */
	@Test
	public void collectedArtworks() {
		signIn("2", "13800000002", "abc123", "小雅");
		MyCollectedTreasureListActivity a = start(MyCollectedTreasureListActivity.class, new Intent());
		ListView list = (ListView) a.findViewById(R.id.lv);
		assertEquals("全部宝贝（2）", text(a, R.id.txt_class));
		assertEquals(2, list.getCount());
		// Rows come straight from the adapter, so the check does not depend on the list's layout.
		View sold = list.getAdapter().getView(0, null, list);
		assertEquals("静物", text(sold, R.id.name));
		assertEquals(View.VISIBLE, sold.findViewById(R.id.treasure_invalid).getVisibility());
		// The invalid filter keeps only the expired artwork.
		click(a, R.id.txt_invalid);
		assertEquals(1, list.getCount());
		// Back to all items, where row 1 is the valid artwork, id 1.
		click(a, R.id.txt_class);
		list.performItemClick(null, 1, 1);
		assertEquals("1", next(a).getStringExtra("id"));

		// Cancelling removes the collection from the store and drops the header count from 2 to 1.
		click(list.getAdapter().getView(1, null, list).findViewById(R.id.cancel_collect));
		assertFalse(collected("2", "1"));
		assertEquals("全部宝贝（1）", text(a, R.id.txt_class));
		assertEquals(1, list.getCount());

		// nothing collected: the empty view leads to the art list
		signIn("1", "13800000001", "abc123", "墨香阁");
		a = start(MyCollectedTreasureListActivity.class, new Intent());
		// User 1 has collected nothing, so the empty view shows.
		assertEquals(View.VISIBLE, a.findViewById(R.id.empty_collection).getVisibility());
		click(a, R.id.btn_walk);
		assertEquals(ArtListActivity.class.getName(), next(a).getComponent().getClassName());
	}

	/** My collected shops open the shop's pages and chat; cancelling the last one shows the empty view. */
	@Test
	public void collectedShops() {
		signIn("2", "13800000002", "abc123", "小雅");
		MyCollectedShopListActivity a = start(MyCollectedShopListActivity.class, new Intent());
		ListView list = (ListView) a.findViewById(R.id.lv);
		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("墨香阁", text(row, R.id.name));
		click(row.findViewById(R.id.rl_fans));
		Intent home = next(a);
		assertEquals("1", home.getStringExtra("person_id"));
		// A shop row opens the owner's home on fragment 2, and the chat by the owner's phone.
		assertEquals(2, home.getIntExtra("fragment_index", -1));
		click(row.findViewById(R.id.ll_chat));
		assertEquals("13800000001", next(a).getStringExtra("userId"));

		click(row.findViewById(R.id.cancel_collect));
		// Cancelling the only shop empties the store list and shows the empty view.
		assertTrue(ApiServer.store().shopCollections.isEmpty());
		assertEquals(View.VISIBLE, a.findViewById(R.id.empty_collection).getVisibility());
	}
}
