/*
 * A RecyclerView that keeps its own header list and item-click listener and hands both to an
 * ExRecyclerAdapter when setAdapter is called with one. setOnItemClickListener also pushes the
 * listener into an adapter that is already attached, so it may be called before or after
 * setAdapter.
 */
package com.dorlevel.view.exrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持头部视图和条目点击的RecyclerView，点击回调的位置为数据位置（不含头部）
 */
public class ExRecyclerView extends RecyclerView {
	private List<View> headers = new ArrayList<View>();
	private AdapterView.OnItemClickListener itemClickListener;

	public ExRecyclerView(Context context) {
		super(context);
	}

	public ExRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addHeaderView(View view) {
		headers.add(view);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
		if (getAdapter() instanceof ExRecyclerAdapter) {
			((ExRecyclerAdapter) getAdapter()).itemClickListener = listener;
		}
	}

	public void setAdapter(ExRecyclerAdapter adapter) {
		// The adapter gets this list by reference, not a copy, so headers added later land in the
		// same list; the adapter is not notified of them here.
		adapter.headers = headers;
		adapter.itemClickListener = itemClickListener;
		super.setAdapter(adapter);
	}
}
