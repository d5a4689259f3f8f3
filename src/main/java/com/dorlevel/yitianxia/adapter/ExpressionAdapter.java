/*
 * Adapts a list of drawable names to grid cells of the expression panel. Each cell's image is
 * looked up by name in the app's drawable resources at bind time.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dorlevel.yitianxia.R;

import java.util.List;

/**
 * 表情面板的一页：每格显示名字为 item 的图片（ee_1…ee_35、delete_expression）。
 * getItem 返回列表里的原字符串，调用方用 != "delete_expression" 判断删除键。
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused and only its image is replaced.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_expression, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		// getIdentifier returns 0 when no drawable has that name. The lookup runs on every bind,
		// so the names in the list must match resource names exactly.
		imageView.setImageResource(getContext().getResources().getIdentifier(getItem(position), "drawable",
				getContext().getPackageName()));
		return convertView;
	}
}
