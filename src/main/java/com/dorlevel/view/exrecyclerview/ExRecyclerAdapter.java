/*
 * A RecyclerView adapter that places the views in headers ahead of the items and leaves only data
 * items to subclasses, which see positions with the headers subtracted. Each header gets its own
 * view type, Integer.MIN_VALUE plus its index. The adapter itself is the click listener on item
 * views and reports data positions to itemClickListener.
 */
package com.dorlevel.view.exrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部的RecyclerView适配器，子类只处理数据项（位置不含头部）
 */
public abstract class ExRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
		View.OnClickListener {
	private static final int TYPE_ITEM = 0;
	/**
	 * Header types count up from Integer.MIN_VALUE, so they stay far away from TYPE_ITEM (0).
	 */
	private static final int TYPE_HEADER = Integer.MIN_VALUE;

	List<View> headers = new ArrayList<View>();
	AdapterView.OnItemClickListener itemClickListener;

	public abstract RecyclerView.ViewHolder onCreateItemViewHolder();

	public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

	public int getHeaderCount() {
		return headers.size();
	}

	// 没有尾部视图
	public int getFooterCount() {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return position < getHeaderCount() ? TYPE_HEADER + position : TYPE_ITEM;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_ITEM) {
			return onCreateItemViewHolder();
		}
		// Reverses the type encoding: header 2 has type Integer.MIN_VALUE + 2, and subtracting
		// TYPE_HEADER gives index 2 back.
		View view = headers.get(viewType - TYPE_HEADER);
		// 头部在瀑布流中占满整行
		StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setFullSpan(true);
		view.setLayoutParams(lp);
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder.getItemViewType() == TYPE_ITEM) {
			// Headers never get a click listener; item views get this adapter again on every bind.
			holder.itemView.setOnClickListener(this);
			onBindItemViewHolder(holder, position - getHeaderCount());
		}
	}

	@Override
	public void onClick(View view) {
		// Example: with 1 header, the item at adapter position 3 reports data position 2; the
		// clicked view's parent must be the RecyclerView itself.
		int position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view) - getHeaderCount();
		// Negative results, such as NO_POSITION minus the headers, are dropped; the parent
		// argument is null, and the id equals the data position.
		if (itemClickListener != null && position >= 0) {
			itemClickListener.onItemClick(null, view, position, position);
		}
	}
}
