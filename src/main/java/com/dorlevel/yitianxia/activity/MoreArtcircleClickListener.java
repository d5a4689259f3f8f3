/*
 * Click handler for the more link under the content section of a search; opens the full result
 * list for artcircle content with the keyword now in the search box.
 */
package com.dorlevel.yitianxia.activity;

import android.content.Intent;
import android.view.View;

import com.dorlevel.util.AppUtils;

class MoreArtcircleClickListener implements View.OnClickListener{

	SearchTrendsResultHandler handler;
	
	MoreArtcircleClickListener(SearchTrendsResultHandler handler){
		this.handler=handler;
	}
	
	@Override
	public void onClick(View v) {
		// The keyword is read at click time, so text edited after the search ran is what gets
		// passed on.
		handler.activity.startActivity(new Intent(handler.activity.self,
				SearchTrendsResultActivity.class)
				.putExtra("result_type", "artcircle_content")
				.putExtra("search_keyword", AppUtils.getText(handler.activity.keywordEdit)));
	}
}
