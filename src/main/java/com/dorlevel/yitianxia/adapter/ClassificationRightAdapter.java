/*
 * Adapter for the right-hand category list, where each row is a single TextView. Selection is
 * stored both as a position and as a name, and getView highlights every row whose name equals
 * selectedName. setSelected refreshes the list, while selectQuietly only updates state for the
 * next redraw. One shared RightItemClickListener handles all rows, reading the position stored in
 * each row's tag.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.ClassificationRight;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类页面右侧列表
 *
 */
public class ClassificationRightAdapter extends BaseAdapter {
	private List<ClassificationRight> rights = new ArrayList<>();
	private Context context;
	private Resources resources;
	private View.OnClickListener clickListener;

	/**
	 * Package-visible so RightItemClickListener can write it; it starts at -1 before any
	 * selection.
	 */
	int selectedPosition = -1;
	private String selectedName = "";
	ClassificationRightListener listener;

	public ClassificationRightAdapter(Context contxt, List<ClassificationRight> list) {
		context = contxt;
		resources = contxt.getResources();
		rights = list;
		clickListener = new RightItemClickListener(this);
	}

	public void setSelected(int position) {
		// A null list, or a position at or past its end, is ignored and the previous selection
		// stays.
		if (rights == null || position >= rights.size()) {
			return;
		}
		selectedPosition = position;
		selectedName = rights.get(position).name;
		this.notifyDataSetChanged();
	}

	public void setListener(ClassificationRightListener listener) {
		this.listener = listener;
	}

	public void selectQuietly(int position) {
		if (rights == null || position >= rights.size()) {
			return;
		}
		selectedPosition = position;
		selectedName = rights.get(position).name;
	}

	@Override
	public int getCount() {
		return rights.size();
	}

	@Override
	public Object getItem(int position) {
		return rights.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView == null) {
			view = (TextView) LayoutInflater.from(context).inflate(R.layout.classification_right_lv_item, null);
		} else {
			view = (TextView) convertView;
		}
		// The shared click listener reads this tag to know which row was tapped.
		view.setTag(position);
		String name = "";
		if (rights != null && position < rights.size()) {
			name = rights.get(position).name;
		}
		// Any name that contains the all-categories text is shown as just that text, so extra
		// words around it are dropped.
		if (name.contains("全部分类")) {
			view.setText("全部分类");
		} else {
			view.setText(name);
		}
		if (selectedName != null && selectedName.equals(name)) {
			view.setBackgroundColor(resources.getColor(R.color.gray_class));
		} else {
			view.setBackgroundColor(resources
					.getColor(android.R.color.white));
		}
		view.setOnClickListener(clickListener);
		return view;
	}
}
