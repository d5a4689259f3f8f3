/*
 * Opens ArtListActivity with a keyword, either typed and submitted with the search icon or tapped
 * in the list of past keywords. The history adapter is rebuilt from SearchArtHistoryDao on every
 * resume, so the list shows the DAO's keywords each time the screen comes back to the front.
 */
package com.dorlevel.yitianxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.dao.SearchArtHistoryDao;

/**
 * 
 * 缩略搜索艺术品界面
 *
 */
public class SearchArtActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private EditText keywordEdit; // 关键字编辑框
	private ListView keywordList; // 历史记录列表
	private SearchArtHistoryDao keywordHistory; // 缩略搜索艺术品关键字历史

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back: // 返回上一界面
				finish();
				break;
			case R.id.img_search: { // 搜索艺术品
										// 获取输入的关键字
				String keyword = AppUtils.getText(keywordEdit);
				// An empty keyword only shows a prompt; the result screen is not opened.
				if (TextUtils.isEmpty(keyword)) {
					AppUtils.showToast(this, R.string.input_keyword);
				} else {
					startActivity(new Intent(this, ArtListActivity.class).putExtra("keyword", keyword));
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search);

		findViewById(R.id.img_back).setOnClickListener(this); // 顶部返回

		keywordEdit = (EditText) findViewById(R.id.et_search);
		keywordEdit.setHint(R.string.search_art);
		findViewById(R.id.img_search).setOnClickListener(this); // 开始搜索

		keywordList = (ListView) findViewById(R.id.lv); // 历史记录列表
		keywordList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 关键字项点击事件

		String keyword = (String) parent.getItemAtPosition(position);
		// Empty history entries are ignored, so they never start a search.
		if (!TextUtils.isEmpty(keyword)) {
			// 进入关键字搜索艺术品结果界面
			startActivity(new Intent(this, ArtListActivity.class).putExtra("keyword", keyword));
		}
	}

	@Override
	protected void onResume() {
		// A fresh DAO and adapter are made in onResume rather than in onCreate, so returning from
		// ArtListActivity reloads the keywords as the DAO holds them at that moment.
		super.onResume();
		// 恢复历史记录列表
		keywordHistory = new SearchArtHistoryDao(this); // 缩略搜索艺术品关键字历史
		// 显示历史搜索记录
		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.search_art_key_item,
				keywordHistory.getKeywords());
		keywordList.setAdapter(adapter);
	}
}
