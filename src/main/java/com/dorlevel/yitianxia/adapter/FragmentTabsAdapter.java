/*
 * Serves a fixed list of fragments to a pager, one page per list entry in list order.
 */
package com.dorlevel.yitianxia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabsAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments = new ArrayList<Fragment>();
	
	public FragmentTabsAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	 /**
	  * Keeps the superclass result, which reports every page as unchanged, so notifyDataSetChanged
	  * does not recreate existing fragments.
	  */
	 @Override  
	    public int getItemPosition(Object object)  
	    {  
	        return super.getItemPosition(object);  
	} 
}
