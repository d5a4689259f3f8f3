/*
 * Backs an expandable list where each group is a Column and its children are that column's
 * questions. Group rows show the column name plus a "more" control that opens the column's own
 * list screen, and child rows show question titles. Counts are read live from the column list, so
 * replacing it through setColumns redraws with the new data.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Column;

import java.util.ArrayList;
import java.util.List;

public class ColumnAdapter extends BaseExpandableListAdapter {

	private List<Column> columns = new ArrayList<Column>();
	Context context;

	public ColumnAdapter(Context context) {
		this.context = context;
	}

	public List<Column> getColumns() {
		return columns;
	}

	/**
	 * The given list is kept as is, so the caller's later changes appear after the next refresh.
	 */
	public void setColumns(List<Column> columns) {
		this.columns = columns;
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return columns.get(groupPosition).questions.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child id is its index inside its group; the third question of any column gets id 2.
		return childPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TextView textView = null;
		if (convertView == null) {
			// The child layout's root must itself be a TextView, since it is cast directly and
			// reused as the whole row.
			textView = (TextView) LayoutInflater.from(context).inflate(R.layout.question_item2, null);
		}
		else {
			textView = (TextView) convertView;
		}
		textView.setText(columns.get(groupPosition).questions.get(childPosition).title);
		return textView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return columns.get(groupPosition).questions.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return columns.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return columns.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ColumnHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.question_item1, null);
			// The holder caches both views in the row tag, so recycled group rows skip the
			// lookups.
			holder = new ColumnHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.moreView = (TextView) convertView.findViewById(R.id.more);
			convertView.setTag(holder);
		}
		else {
			holder = (ColumnHolder) convertView.getTag();
		}
		Column column = columns.get(groupPosition);
		holder.nameView.setText(column.name);
		// A fresh listener on every bind makes a recycled row open the column it now shows, not
		// the one it first showed.
		holder.moreView.setOnClickListener(new ColumnMoreListener(this, column));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
