/*
 * Hosts three TrendsFragment pages (circle square, friend trends, my trends) in a ViewPager under
 * a row of three tab headers, with a search button and a write button above them. onAttach stores
 * the activity that onClick later uses as the Context. onActivityCreated wires up the headers and
 * builds the pages. The index given to each TabClickListener matches its slot in tabTitles,
 * tabIndicators and the pager. Writing a post requires login; search does not.
 */
package com.dorlevel.yitianxia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.FragmentTabsAdapter;
import com.dorlevel.yitianxia.activity.SearchTrendsActivity;
import com.dorlevel.yitianxia.activity.WriteMicroblogActivity;

import java.util.ArrayList;
import java.util.List;

public class ArtCircleFragment extends Fragment implements OnClickListener {

	/**
	 * Set in onAttach; used as the Context for intents and for the login dialog.
	 */
	Activity activity;
	Resources resources;

	private View rootView;
	ViewPager viewPager;
	/**
	 * Parallel arrays indexed 0..2 in pager order; slot i holds the header title and indicator for
	 * the page at index i.
	 */
	TextView[] tabTitles;
	View[] tabIndicators;
	/**
	 * Holds the same TrendsFragment instances as the pager pages, in the same order, typed,
	 * alongside the untyped list the adapter gets.
	 */
	List<TrendsFragment> trendsFragments;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_artcircle, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		rootView.findViewById(R.id.img_search).setOnClickListener(this);
		rootView.findViewById(R.id.img_add).setOnClickListener(this);

		tabTitles = new TextView[3];
		tabIndicators = new View[3];
		tabTitles[0] = (TextView) rootView.findViewById(R.id.txt_circle_square);
		tabIndicators[0] = rootView.findViewById(R.id.v_circle_square);
		rootView.findViewById(R.id.rl_circle_square).setOnClickListener(new TabClickListener(this, 0));
		tabTitles[1] = (TextView) rootView.findViewById(R.id.txt_friend_trends);
		tabIndicators[1] = rootView.findViewById(R.id.v_friend_trends);
		rootView.findViewById(R.id.rl_friend_trends).setOnClickListener(new TabClickListener(this, 1));
		tabTitles[2] = (TextView) rootView.findViewById(R.id.txt_my_trends);
		tabIndicators[2] = rootView.findViewById(R.id.v_my_trends);
		rootView.findViewById(R.id.rl_my_trends).setOnClickListener(new TabClickListener(this, 2));

		viewPager = (ViewPager) rootView.findViewById(R.id.vp);
		// With three pages, a limit of 2 keeps every page alive from any position, so swiping
		// never destroys a TrendsFragment and loses its loaded list.
		viewPager.setOffscreenPageLimit(2);
		List<Fragment> fragments = new ArrayList<Fragment>();
		// Reused and emptied rather than appended to, so running this again leaves exactly three
		// entries that match the new pages.
		if (trendsFragments == null) {
			trendsFragments = new ArrayList<TrendsFragment>();
		} else {
			trendsFragments.clear();
		}
		// Each page gets its own Bundle; trends_type selects which list TrendsFragment requests
		// and whether it needs login.
		Bundle bundle = new Bundle();
		bundle.putString("trends_type", "circle_square");
		Fragment fragment = new TrendsFragment();
		fragment.setArguments(bundle);
		fragments.add(fragment);
		trendsFragments.add((TrendsFragment) fragment);
		bundle = new Bundle();
		bundle.putString("trends_type", "friend_trends");
		fragment = new TrendsFragment();
		fragment.setArguments(bundle);
		fragments.add(fragment);
		trendsFragments.add((TrendsFragment) fragment);
		bundle = new Bundle();
		bundle.putString("trends_type", "my_trends");
		fragment = new TrendsFragment();
		fragment.setArguments(bundle);
		fragments.add(fragment);
		trendsFragments.add((TrendsFragment) fragment);
		// The child fragment manager makes the pages belong to this fragment rather than to the
		// activity.
		viewPager.setAdapter(new FragmentTabsAdapter(getChildFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = activity;
		resources = activity.getResources();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_search:
			startActivity(new Intent(activity, SearchTrendsActivity.class));
			break;
		case R.id.img_add:
			// A logged-out user gets the login dialog, which is given the target activity class
			// instead of the activity being opened.
			if (!PreferenceHelper.isLoggedIn()) {
				AppUtils.showLoginDialog(activity, WriteMicroblogActivity.class, null);
			} else {
				Intent i = new Intent(activity, WriteMicroblogActivity.class);
				startActivity(i);
			}
			break;
		}
	}

}
