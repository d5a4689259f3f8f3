/*
 * Reads and saves art search keywords through DbManager's art-history methods, after the
 * constructor passes the context to initHelper.
 */
package com.dorlevel.yitianxia.dao;

import android.content.Context;

import java.util.List;

/**
 * 艺术品搜索历史
 *
 */
public class SearchArtHistoryDao {
	public SearchArtHistoryDao(Context context) {
		DbManager.getInstance().initHelper(context);
	}

	public List<String> getKeywords() {
		return DbManager.getInstance().getSearchArtHistory();
	}

	public void saveKeyword(String keyword) {
		DbManager.getInstance().saveSearchArtKeyword(keyword);
	}
}
