/*
 * Tests the place filter on ArtListActivity. Clicking the second tab opens a popup whose content
 * view holds an AddressSelectLayout as its first child, with provinces in the left list and cities
 * in the right. Picking a city updates the panel text, the tab label and the art list, and picking
 * 全国 empties the city list.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.view.AddressSelectLayout;
import com.dorlevel.yitianxia.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProvinceCityPanelTest extends CartTestBase {

	/**
	 * The list rows are plain TextViews, so the row returned for a position can be cast and
	 * clicked directly.
	 */
	private static TextView item(ListView list, int position) {
		return (TextView) row(list, position);
	}

	/** The art list's place tab lists 全国 and the provinces; a province lists itself and its cities; a city filters. */
	@Test
	public void picksProvinceAndCity() {
		ArtListActivity a = start(ArtListActivity.class, new Intent());
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.etv);
		tabs.getChildAt(1).performClick();
		idle();
		AddressSelectLayout panel = (AddressSelectLayout) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView()).getChildAt(0);
		ListView provinces = (ListView) panel.findViewById(R.id.left_lv);
		// Four rows: 全国 followed by three provinces.
		assertEquals(4, provinces.getCount());
		assertEquals("全国", item(provinces, 0).getText().toString());
		item(provinces, 2).performClick();
		idle();
		ListView cities = (ListView) panel.findViewById(R.id.right_lv);
		// The right list starts with the province itself, then its two cities.
		assertEquals(3, cities.getCount());
		assertEquals("浙江省", item(cities, 0).getText().toString());
		item(cities, 1).performClick();
		idle();
		assertEquals("杭州市", panel.getShowText());
		assertEquals("杭州市", ((TextView) tabs.getChildAt(1)).getText().toString());
		// Choosing 杭州市 filters the art list down to two entries.
		assertEquals(2, a.adapter.getArts().size());

		tabs.getChildAt(1).performClick();
		idle();
		item(provinces, 0).performClick();
		idle();
		// 全国 has no cities, so the right list is emptied.
		assertEquals(0, cities.getCount());
		assertEquals("全国", panel.getShowText());
	}
}
