/*
 * Shows local photo albums in a list and reports the chosen album's photos to the host activity.
 * Once the view exists, onActivityCreated looks up its widgets, clears albums and starts an
 * AlbumLoadTask. It then wires row taps to AlbumClickListener, which reads albums by position.
 */
package com.dorlevel.localphoto;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlevel.localphoto.adapter.AlbumAdapter;
import com.dorlevel.localphoto.bean.AlbumInfo;
import com.dorlevel.yitianxia.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumListFragment extends Fragment {
	PhotoSelectListener listener;
	ListView albumList;
	List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
	ContentResolver resolver;
	AlbumAdapter adapter;
	ProgressBar progressBar;
	TextView tipView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		albumList = (ListView) getView().findViewById(R.id.lv_photofolder);
		progressBar = (ProgressBar)getView().findViewById(R.id.pb_load);
		tipView = (TextView) getView().findViewById(R.id.tv_tip);
		resolver = getActivity().getContentResolver();
		// Emptied before each load so a recreated view does not keep stale albums.
		albums.clear();
		new AlbumLoadTask(this).execute();

		albumList.setOnItemClickListener(new AlbumClickListener(this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement PhotoSelectListener, or the cast throws ClassCastException; a
		// listener that is already set is kept.
		if (listener == null)
			listener = (PhotoSelectListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.photofolder, container, false);
	}
}
