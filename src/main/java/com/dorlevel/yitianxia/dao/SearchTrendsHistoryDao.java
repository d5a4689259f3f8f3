/*
 * Reads and saves search keywords through DbManager's person-history methods,
 * getSearchPersonHistory and saveSearchPersonKeyword, after passing the context to initHelper.
 */
package com.dorlevel.yitianxia.dao;

import android.content.Context;

import java.util.List;

/**
 * 人物搜索历史
 *
 */
public class SearchTrendsHistoryDao {
	public SearchTrendsHistoryDao(Context context) {
		DbManager.getInstance().initHelper(context);
	}

	public List<String> getKeywords() {
		return DbManager.getInstance().getSearchPersonHistory();
	}

	public void saveKeyword(String keyword) {
		DbManager.getInstance().saveSearchPersonKeyword(keyword);
	}
}
