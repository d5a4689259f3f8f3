/*
 * Hosts a two-step photo picker: first an album list fragment, then, once an album is chosen, a
 * photo grid fragment added on top while the list is hidden. stackLevel counts how many screens
 * sit above the album list and drives the back key handling, which shows the lower fragment again
 * and pops the back stack instead of leaving. sizeLimit from the launching Intent is handed to the
 * grid as its selection cap.
 */
package com.dorlevel.localphoto;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlevel.localphoto.bean.PhotoInfo;
import com.dorlevel.localphoto.bean.PhotoList;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.activity.BaseActivity;

import java.util.List;

@SuppressLint("NewApi")
public class AlbumActivity extends BaseActivity implements PhotoSelectListener, PhotoGridCallback {
	/**
	 * Maximum number of photos that can be selected, read from the "sizeLimit" extra; it is 0 when
	 * the extra is absent.
	 */
	int sizeLimit;
	private FragmentManager fragmentManager;
	private AlbumListFragment albumFragment;
	private PhotoGridFragment photoFragment;
	private RelativeLayout container;
	private int stackLevel = 0;
	@Override
	public void onPhotosSelected(List<PhotoInfo> photos) {
		fragmentManager
				.beginTransaction();
		photoFragment = new PhotoGridFragment(sizeLimit,this, this);
		Bundle bundle = new Bundle();
		PhotoList list = new PhotoList();
		list.setList(photos);
		bundle.putSerializable("list", list);
		photoFragment.setArguments(bundle);
		fragmentManager.beginTransaction()
				.hide(albumFragment).commit();

		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		transaction.add(R.id.ll_container, photoFragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.addToBackStack(null);
		transaction.commit();
		// Level 1 now means the grid is showing over the album list.
		stackLevel ++;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_album);
		 sizeLimit = getIntent().getIntExtra("sizeLimit",0);
		 container = (RelativeLayout) findViewById(R.id.ll_container);
		 fragmentManager = getSupportFragmentManager();
		 albumFragment = new AlbumListFragment();
		 FragmentTransaction transaction = fragmentManager
					.beginTransaction();
		 transaction.add(R.id.ll_container, albumFragment);
		 transaction.addToBackStack(null);
		 transaction.commit();
		
	}

	/**
	 * super is never called and false is returned, so the default back behaviour does not run;
	 * only the branches below react to the back key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && stackLevel == 0) {
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && stackLevel == 1) {
			stackLevel --;
			fragmentManager.beginTransaction().show(albumFragment)
					.commit();
			fragmentManager.popBackStack(stackLevel, 0);
		} else if (keyCode == KeyEvent.KEYCODE_BACK && stackLevel == 2) {
			container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			stackLevel --;
			fragmentManager.beginTransaction().show(photoFragment)
					.commit();
			fragmentManager.popBackStack(stackLevel, 0);
		}
		return false;
	}
}
