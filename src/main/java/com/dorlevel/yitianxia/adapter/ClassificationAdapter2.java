/*
 * List adapter for classification rows, each with a name and an image, where the selected row is
 * highlighted in gray. Selection works as in CityAdapter: a position and a name are stored, and
 * rows whose name matches are highlighted. Each row's position sits in the row view's tag, and
 * ClassificationClickListener uses it to select the row and notify the listener. Image URLs are
 * loaded through ImageLoader, with the URL kept as the image view's tag.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.ClassificationLeft;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ClassificationAdapter2 extends BaseAdapter {

	private View.OnClickListener itemClickListener;
	private List<ClassificationLeft> items = new ArrayList<ClassificationLeft>();
	private Context context;
	private Resources resources;
	/**
	 * -1 means nothing is selected yet.
	 */
	int selectedPosition = -1;
	ClassificationSelectionListener listener;
	/**
	 * Rows are highlighted by name, so equal names are highlighted together.
	 */
	private String selectedName = "";

	public ClassificationAdapter2(Context context,
			List<ClassificationLeft> items) {
		this.context = context;
		this.items = items;
		resources = context.getResources();
		itemClickListener = new ClassificationClickListener(this);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 选中指定item。
	 * 
	 * @param position
	 */
	public void selectPosition(int position) {
		// Positions at or past the end are ignored; a valid one also refreshes the list.
		if (items == null || position >= items.size())
			return;

		selectedPosition = position;
		selectedName = items.get(position).name;
		notifyDataSetChanged();
	}

	/**
	 * 设置监听器。
	 * 
	 * @param listener
	 */
	public void setListener(ClassificationSelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * 更新选择项。
	 * 
	 * @param selectedPosition
	 */
	public void updateSelection(int selectedPosition) {
		// Does not refresh the list; callers must call notifyDataSetChanged to see the change.
		if (items == null || selectedPosition >= items.size())
			return;

		this.selectedPosition = selectedPosition;
		selectedName = items.get(selectedPosition).name;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.classification_left_lv_item, null);
		}

		// A new holder is made on every call and not kept on the view, because the row's tag is
		// used for its position instead.
		ClassificationViewHolder holder = new ClassificationViewHolder(this);
		holder.nameView = (TextView) convertView.findViewById(R.id.name);
		holder.imageView = (ImageView) convertView.findViewById(R.id.img);
		convertView.setTag(position);

		if (!TextUtils.isEmpty(items.get(position).img)) {
			// The image view's tag holds the last URL requested, so a recycled row showing the
			// same URL is not loaded again.
			if (!items.get(position).img.equals(holder.imageView.getTag())) {
				// 下载图片
				ImageLoader.getInstance().displayImage(items.get(position).img,
						holder.imageView);
				// 设置 url
				holder.imageView.setTag(items.get(position).img);
			}
		} else {// 图片路径为空时，加载空图片
			// An empty URL shows the placeholder and clears the tag, so the next URL is always
			// loaded.
			holder.imageView.setImageResource(R.drawable.empty_photo);
			holder.imageView.setTag(null);
		}

		// The local imgId resource is set after the URL handling, on the same image view.
		holder.imageView.setImageResource(items.get(position).imgId);
		holder.nameView.setText(items.get(position).name);

		if (selectedName != null && selectedName.equals(items.get(position).name)) {
			convertView.setBackgroundColor(resources.getColor(R.color.gray_class));
		} else {
			convertView.setBackgroundColor(resources.getColor(android.R.color.white));
		}

		convertView.setOnClickListener(itemClickListener); // 为item绑定监听事件
		return convertView;
	}

}
