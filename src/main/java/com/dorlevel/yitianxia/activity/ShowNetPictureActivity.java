/*
 * Displays remote pictures in a swipeable pager. Each URL from "listPhotoFilePath" becomes a
 * ShowPhotoFragment with an "img_url" argument, and FragmentTabsAdapter serves the fragments. The
 * pager opens at the "imgPosition" extra, which defaults to 0.
 */
package com.dorlevel.yitianxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.FragmentTabsAdapter;
import com.dorlevel.yitianxia.fragment.ShowPhotoFragment;

import java.util.ArrayList;
import java.util.List;

public class ShowNetPictureActivity extends BaseActivity {
	private int initialPosition;
	private ViewPager viewPager;
	private List<String> photoUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_net_picture);

		viewPager = (ViewPager) findViewById(R.id.vp);

		Intent intent = getIntent();
		photoUrls = (List<String>) intent.getSerializableExtra("listPhotoFilePath");
		initialPosition = intent.getIntExtra("imgPosition", 0);
		// With a missing or empty list the activity stays open, but the pager never gets an
		// adapter.
		if (null == photoUrls || photoUrls.size() == 0) {
			return;
		}
		List<Fragment> fragments = new ArrayList<Fragment>();
		for (String str : photoUrls) {
			ShowPhotoFragment spf = new ShowPhotoFragment();
			Bundle bun = new Bundle();
			bun.putString("img_url", str);
			spf.setArguments(bun);
			fragments.add(spf);

		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTabsAdapter adapter = new FragmentTabsAdapter(fm, fragments);
		viewPager.setAdapter(adapter);
		// Applied after the adapter is set, so the pager already has its pages when it moves to
		// the position.
		viewPager.setCurrentItem(initialPosition);
	}
}
