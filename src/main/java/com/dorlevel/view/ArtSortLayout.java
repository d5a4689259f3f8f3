/*
 * Sort-order pane of the search bar. It inflates the art_sort layout, fills a list with four fixed
 * sort choices and shows them through a ClassificationAdapter. A tap goes through
 * ArtSortItemListener, which updates showText and passes the chosen ArtSort to the listener set by
 * setOnSelectListener.
 */
package com.dorlevel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.ClassificationAdapter;
import com.dorlevel.yitianxia.pojo.ArtSort;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索类目选择栏中，价格排序界面的UI组件
 */
public class ArtSortLayout extends RelativeLayout implements ViewVisibilityListener {
	/**
	 * 构造函数
	 */
	public ArtSortLayout(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 排序列表控件
	 */
	private ListView listView;
	/**
	 * 排序查询数据Adapter
	 */
	private ClassificationAdapter adapter;
	/**
	 * 排序查询数据
	 */
	List<ArtSort> sorts = new ArrayList<>();
	/**
	 * 排序选择监听
	 */
	OnArtSortSelectListener listener;
	/**
	 * 类目显示文本
	 */
	String showText = "按价格由低到高";

	/**
	 * 初始化视图及其相关函数
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.art_sort, this, true);
		listView = (ListView) findViewById(R.id.listView);
		ArtSort as = new ArtSort();
		// Entries get ids "0" to "3" in display order, and the text of the first entry matches the
		// initial showText.
		as.id = "0";
		as.sort = "按价格由低到高";
		sorts.add(as);
		as = new ArtSort();
		as.id = "1";
		as.sort = "按价格由高到低";
		sorts.add(as);
		as = new ArtSort();
		as.id = "2";
		as.sort = "按销量排序";
		sorts.add(as);
		as = new ArtSort();
		as.id = "3";
		as.sort = "按人气排序";
		sorts.add(as);
		adapter = new ClassificationAdapter(context, sorts);
		listView.setAdapter(adapter);
		// The item listener reads sorts and listener from this layout at tap time, so a listener
		// set later is still used.
		adapter.setSortSelectedListener(new ArtSortItemListener(this));
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {

	}

	/**
	 * 获取类目文本
	 */
	public String getShowText() {
		return showText;
	}

	/**
	 * 设置排序选择监听处理函数
	 */
	public void setOnSelectListener(OnArtSortSelectListener _listener) {
		listener = _listener;
	}
}
