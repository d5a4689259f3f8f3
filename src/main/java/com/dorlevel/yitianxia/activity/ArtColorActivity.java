/*
 * Color picker for an artwork: reads the ArtDetail passed as "art_detail" and turns its
 * comma-separated color string into ArtColor entries shown in a grid. The user picks exactly one,
 * and the chosen name is returned as "art_color" with RESULT_OK. The colors list is shared with
 * the adapter by reference, so every change is followed by notifyDataSetChanged.
 */
package com.dorlevel.yitianxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.ArtColorAdapter;
import com.dorlevel.yitianxia.pojo.ArtColor;
import com.dorlevel.yitianxia.pojo.ArtDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择艺术品颜色（详情页），选中的颜色以 art_color 返回
 */
public class ArtColorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	List<ArtColor> colors = new ArrayList<ArtColor>();
	ArtColorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_art_color);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		adapter = new ArtColorAdapter(this, colors);
		GridView gridView = (GridView) findViewById(R.id.gv);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		ArtDetail artDetail = (ArtDetail) getIntent().getSerializableExtra("art_detail");
		// Without a detail or commodity the grid stays empty, and OK only shows the please-select
		// toast.
		if (artDetail != null && artDetail.commodity != null) {
			setColors(artDetail.commodity.color, artDetail.commodity.selectedColor);
		}
	}

	/**
	 * 可选颜色以逗号分隔，与当前所选相同的一项预先选中
	 */
	final void setColors(String color, String selected) {
		colors.clear();
		if (!TextUtils.isEmpty(color)) {
			// Example: "red, blue,,red" with selected "red" yields red (selected), blue, red
			// (selected); blanks are skipped, duplicates kept, and a null selected preselects
			// nothing.
			for (String name : color.split(",")) {
				if (!TextUtils.isEmpty(name.trim())) {
					ArtColor artColor = new ArtColor();
					artColor.name = name.trim();
					artColor.isSelected = artColor.name.equals(selected);
					colors.add(artColor);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 返回给调用者的结果
	 */
	Intent getResultIntent(String color) {
		return new Intent().putExtra("art_color", color);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 单选
		for (int i = 0; i < colors.size(); i++) {
			// Clearing every other entry here is what keeps a single selection, even when
			// setColors preselected duplicates.
			colors.get(i).isSelected = i == position;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_ok:
			// When findSelectedIndex reports -1, the toast is shown and the screen stays open with
			// no result.
			if (adapter.findSelectedIndex() == -1) {
				AppUtils.showToast(this, R.string.please_select_color);
				break;
			}
			setResult(RESULT_OK, getResultIntent(adapter.getSelectedName()));
			finish();
			break;
		}
	}
}
