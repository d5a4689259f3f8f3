/*
 * Shows one album's photos in a grid and lets the user toggle photos up to maxCount. The photos
 * arrive as a PhotoList under the "list" argument, are copied into photos and handed to a
 * PhotoAdapter. The adapter's selected paths drive the count text, the cap check and the result
 * that DoneClickListener returns. Host references come from the constructor or, when absent, from
 * onAttach.
 */
package com.dorlevel.localphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.localphoto.adapter.PhotoAdapter;
import com.dorlevel.localphoto.bean.PhotoInfo;
import com.dorlevel.localphoto.bean.PhotoList;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PhotoGridFragment extends Fragment implements AdapterView.OnItemClickListener {
	private PhotoGridCallback callback;
	private GridView gridView;
	private List<PhotoInfo> photos;
	private int maxCount;
	PhotoAdapter adapter;
	private Context context;
	private TextView countText;
	AlbumActivity activity;

	/**
	 * Used when the system recreates the fragment; onAttach and onCreate then restore the host
	 * fields and maxCount.
	 */
	public PhotoGridFragment() {
	}

	public PhotoGridFragment(int maxCount, Context context,AlbumActivity activity) {
		this.maxCount = maxCount;
		this.context = context;
		this.activity = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gridView = (GridView) getView().findViewById(R.id.gv_photos);
		countText = (TextView) getView().findViewById(R.id.tupian_xuanzhong1);
		countText.setText("已选择0张图片");
		Bundle bundle = getArguments();
		
		ImageView doneButton = (ImageView) getView().findViewById(R.id.wancheng1);
		doneButton.setOnClickListener(new DoneClickListener(this));

		PhotoList list = (PhotoList) bundle.getSerializable("list");
		photos = new ArrayList<PhotoInfo>();
		photos.addAll(list.getList());

		adapter = new PhotoAdapter(getActivity(), photos);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// Image loading pauses while the grid scrolls and resumes when it stops.
		gridView.setOnScrollListener(new ScrollPauseListener(this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (callback == null)
			callback = (PhotoGridCallback) activity;
		if (context == null)
			context = activity;
		if (this.activity == null && activity instanceof AlbumActivity)
			this.activity = (AlbumActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// maxCount is restored from saved state because the no-argument constructor leaves it at
		// 0.
		if (savedInstanceState != null)
			maxCount = savedInstanceState.getInt("maxCount", maxCount);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("maxCount", maxCount);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.photogrid, container, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PhotoInfo photo = (PhotoInfo) parent.getItemAtPosition(position);
		// For example, with maxCount 3 and three photos chosen, tapping an unchosen fourth photo
		// only shows a toast. With maxCount 0, the default when no sizeLimit extra is passed, this
		// check matches at once, so no photo can be chosen.
		if(adapter.getSelectedPaths().size()==maxCount)
		{
			// At the limit only already selected photos may be toggled
			if(adapter.isSelected(photo))
			{
				photo.setChoose(photo.isChoose()?false:true);
				// The selection marker view follows the photo's new choose flag.
				int visibility = photo.isChoose()?View.VISIBLE:View.GONE;
				view.findViewById(R.id.xuanzeanniu1).setVisibility(visibility);
			}else
			{
				AppUtils.showToast(context, "最多选择"+maxCount+"张图片");
			}
		}else
		{
			photo.setChoose(photo.isChoose()?false:true);
			int visibility = photo.isChoose()?View.VISIBLE:View.GONE;
			view.findViewById(R.id.xuanzeanniu1).setVisibility(visibility);
		}
		// The count is read back from the adapter after the toggle.
		countText.setText("已选择"+adapter.getSelectedPaths().size()+"张图片");
	}

}
