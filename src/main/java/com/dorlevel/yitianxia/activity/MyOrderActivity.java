/*
 * Shows the user's orders as five swipeable pages, one OrderFragment per order type 0 to 4. The
 * header text and indicator arrays, the header click listeners and the fragment list all use the
 * same index i for page i. OrderTabClickListener and OrderPageChangeListener receive this activity
 * to keep headers and pages in step. The starting page comes from the intent's "order_type" extra.
 * When an activity started for result returns RESULT_OK with request code 0 or 1, the visible
 * page's fragment is refreshed.
 */
package com.dorlevel.yitianxia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.FragmentTabsAdapter;
import com.dorlevel.yitianxia.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.List;

public
class MyOrderActivity
extends BaseActivity
implements
View.OnClickListener {

	Resources resources;
	/**
	 * Five entries each, filled in onCreate; index i belongs to the header of page i.
	 */
	TextView tabTexts[];
	View tabIndicators[];
	ViewPager viewPager;
	
	/**
	 * Both request codes do the same thing: cast the current page's fragment to OrderFragment and
	 * call refresh. A failure is logged, and any other code or a non-OK result does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				try {
					((OrderFragment)fragments.get(viewPager.getCurrentItem())).refresh();
				}
				catch (Exception e) {
					AppUtils.logException(e);
				}
				break;
			case 1:
				try {
					((OrderFragment)fragments.get(viewPager.getCurrentItem())).refresh();
				}
				catch (Exception e) {
					AppUtils.logException(e);
				}
				break;
			}
		}
	}
	
	@Override
	public
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}

	/**
	 * Entry i is the OrderFragment with order_type i, so viewPager.getCurrentItem() indexes it
	 * directly.
	 */
	private List<Fragment>	fragments;
	
	@Override
	protected
	void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		resources = getResources();
		
		findViewById(R.id.img_back).setOnClickListener(this);
		tabTexts = new TextView[5];
		tabIndicators = new View[5];
		tabTexts[0] = (TextView) findViewById(R.id.txt_all);
		tabIndicators[0] = findViewById(R.id.v_all);
		// Each header gets a listener carrying its index, e.g. the "wait pay" header carries 1,
		// matching page 1.
		findViewById(R.id.rl_all).setOnClickListener(new OrderTabClickListener(this, 0));
		tabTexts[1] = (TextView) findViewById(R.id.txt_wait_pay);
		tabIndicators[1] = findViewById(R.id.v_wait_pay);
		findViewById(R.id.rl_wait_pay).setOnClickListener(new OrderTabClickListener(this, 1));
		tabTexts[2] = (TextView) findViewById(R.id.txt_wait_send_out);
		tabIndicators[2] = findViewById(R.id.v_wait_send_out);
		findViewById(R.id.rl_wait_send_out).setOnClickListener(new OrderTabClickListener(this, 2));
		tabTexts[3] = (TextView) findViewById(R.id.txt_wait_receive);
		tabIndicators[3] = findViewById(R.id.v_wait_receive);
		findViewById(R.id.rl_wait_receive).setOnClickListener(new OrderTabClickListener(this, 3));
		tabTexts[4] = (TextView) findViewById(R.id.txt_wait_comment);
		tabIndicators[4] = findViewById(R.id.v_wait_comment);
		findViewById(R.id.rl_wait_comment).setOnClickListener(new OrderTabClickListener(this, 4));
		viewPager = (ViewPager) findViewById(R.id.vp);
		// With 5 pages and a limit of 4, every other page is within reach from any position, e.g.
		// from page 0 pages 1 to 4 are kept, so no fragment is destroyed by swiping.
		viewPager.setOffscreenPageLimit(4);
		
		fragments = new ArrayList<Fragment>();

		Bundle args;
		Fragment fragment;
		
		args = new Bundle();
		// The argument equals the page index, so page 0 uses type 0 and pairs with the "all"
		// header.
		args.putInt("order_type", 0);
		fragment = new OrderFragment();
		fragment.setArguments(args);
		fragments.add(fragment);
		
		args = new Bundle();
		args.putInt("order_type", 1);
		fragment = new OrderFragment();
		fragment.setArguments(args);
		fragments.add(fragment);
		
		args = new Bundle();
		args.putInt("order_type", 2);
		fragment = new OrderFragment();
		fragment.setArguments(args);
		fragments.add(fragment);
		
		args = new Bundle();
		args.putInt("order_type", 3);
		fragment = new OrderFragment();
		fragment.setArguments(args);
		fragments.add(fragment);
		
		args = new Bundle();
		args.putInt("order_type", 4);
		fragment = new OrderFragment();
		fragment.setArguments(args);
		fragments.add(fragment);
		
		// The adapter's page order is the order of the fragments list built above.
		viewPager.setAdapter(new FragmentTabsAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new OrderPageChangeListener(this));
		// Runs after the adapter and listener are set, so a non-zero starting page from the intent
		// reaches OrderPageChangeListener. The default is the "all" tab.
		viewPager.setCurrentItem(getIntent().getIntExtra("order_type", 0));
	}
}
