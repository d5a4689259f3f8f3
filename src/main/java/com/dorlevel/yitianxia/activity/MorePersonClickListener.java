/*
 * Click handler for the more link under the person section; opens the full result screen in person
 * mode with the search box text as read at the moment of the click.
 */
package com.dorlevel.yitianxia.activity;

import android.content.Intent;
import android.view.View;

import com.dorlevel.util.AppUtils;

class MorePersonClickListener implements View.OnClickListener{

	SearchTrendsResultHandler handler;
	
	MorePersonClickListener(SearchTrendsResultHandler handler){
		this.handler=handler;
	}
	
	@Override
	public void onClick(View v) {
		handler.activity.startActivity(new Intent(handler.activity.self,
				SearchTrendsResultActivity.class)
				.putExtra("result_type", "person")
				.putExtra("search_keyword", AppUtils.getText(handler.activity.keywordEdit)));
	}
}
