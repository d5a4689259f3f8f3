package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import stubserver.ApiServer;
import stubserver.Store;

public class ArtListSearchTest extends MarketTestBase {

	private static RecyclerView grid(ArtListActivity a) {
		return (RecyclerView) a.findViewById(R.id.recyclerView);
	}

	/** Opens tab i of the filter bar and taps row `row` of the panel's list `listId`. */
	private static void pick(ArtListActivity a, int tab, int listId, int row) {
		click(((ViewGroup) a.findViewById(R.id.etv)).getChildAt(tab));
		ListView list = (ListView) popup().getContentView().findViewById(listId);
		click(list.getAdapter().getView(row, null, list));
	}

	/** Search needs a keyword; a search opens the results, which go into the history shown on return. */
	@Test
	public void searchWithHistory() {
		SearchArtActivity s = start(SearchArtActivity.class, new Intent());
		click(s, R.id.img_search);
		assertEquals("请输入关键字", toast());
		((EditText) s.findViewById(R.id.et_search)).setText(" 向日 ");
		click(s, R.id.img_search);
		Intent search = next(s);
		assertEquals("向日", search.getStringExtra("keyword"));

		ArtListActivity results = start(ArtListActivity.class, search);
		assertEquals("向日", text(results, R.id.txt_title));
		assertEquals(Collections.singletonList("向日葵"), cardNames(grid(results)));

		s = start(SearchArtActivity.class, new Intent());
		ListView history = (ListView) s.findViewById(R.id.lv);
		assertEquals(1, history.getCount());
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		assertEquals("向日", next(s).getStringExtra("keyword"));
	}

	/** The art list filters by category, place and sort from its tab bar, and says when nothing matches. */
	@Test
	public void artListFiltersAndSorts() {
		ArtListActivity a = start(ArtListActivity.class, new Intent().putExtra("classid", "1"));
		assertEquals(Arrays.asList("山水图", "向日葵"), cardNames(grid(a)));
		// each picture takes its artwork's stored proportions, 400x300 and 400x400
		int landscape = cards(grid(a)).get(0).findViewById(R.id.img).getLayoutParams().height;
		int square = cards(grid(a)).get(1).findViewById(R.id.img).getLayoutParams().height;
		assertEquals(square * 3 / 4, landscape, 1);

		pick(a, 2, R.id.listView, 1);
		assertEquals(Arrays.asList("向日葵", "山水图"), cardNames(grid(a)));
		assertEquals("按价格由高到低", ((TextView) ((ViewGroup) a.findViewById(R.id.etv)).getChildAt(2)).getText());

		pick(a, 1, R.id.left_lv, 2);
		pick(a, 1, R.id.right_lv, 1);
		assertEquals(Collections.singletonList("山水图"), cardNames(grid(a)));

		// category "书法" (big type with sub-types) then its "楷书"; the place filter stays
		pick(a, 0, R.id.left_lv, 2);
		pick(a, 0, R.id.right_lv, 0);
		assertEquals(Collections.singletonList("兰亭序临本"), cardNames(grid(a)));
		pick(a, 0, R.id.left_lv, 3);
		assertEquals(0, grid(a).getAdapter().getItemCount());
		assertEquals("没有找到相关的艺术品", toast());
		assertTrue(!popup().isShowing());
	}

	/** A full first page loads the next one when the grid is flung to its end. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void artListLoadsNextPage() {
		for (int i = 0; i < 12; i++) {
			Store.Commodity c = new Store.Commodity();
			c.id = "90" + i;
			c.shop_id = "1";
			c.class_id = "11";
			c.name = "小品" + i;
			c.price = "100.00";
			ApiServer.store().commodities.add(c);
		}
		ArtListActivity a = start(ArtListActivity.class, new Intent());
		assertEquals(10, grid(a).getAdapter().getItemCount());
		grid(a).fling(0, 20000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(16, grid(a).getAdapter().getItemCount());
	}

	/** Offline, the list and the detail say so and show nothing. */
	@Test
	public void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ArtListActivity a = start(ArtListActivity.class, new Intent().putExtra("keyword", "山水"));
		assertEquals("网络不可用，请检查网络设置", toast());
		assertEquals(0, grid(a).getAdapter().getItemCount());
		ArtDetailActivity d = start(ArtDetailActivity.class, new Intent().putExtra("id", "3"));
		assertEquals(View.INVISIBLE, d.findViewById(R.id.root).getVisibility());
	}
}
