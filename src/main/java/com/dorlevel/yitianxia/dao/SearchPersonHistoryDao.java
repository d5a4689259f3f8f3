/*
 * Reads and saves search keywords through DbManager's trends-history methods,
 * getSearchTrendsHistory and saveSearchTrendsKeyword, after passing the context to initHelper.
 */
package com.dorlevel.yitianxia.dao;

import android.content.Context;

import java.util.List;

/**
 * 动态消息搜索历史
 *
 */
public class SearchPersonHistoryDao {
	public SearchPersonHistoryDao(Context context) {
		DbManager.getInstance().initHelper(context);
	}

	public List<String> getKeywords() {
		return DbManager.getInstance().getSearchTrendsHistory();
	}

	public void saveKeyword(String keyword) {
		DbManager.getInstance().saveSearchTrendsKeyword(keyword);
	}
}
