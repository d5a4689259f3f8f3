package com.dorlevel.yitianxia.activity;

import android.content.Intent;
import android.view.View;

import com.dorlevel.util.AppUtils;

class MoreArtcircleClickListener implements View.OnClickListener{

	SearchTrendsResultHandler listener;
	
	MoreArtcircleClickListener(SearchTrendsResultHandler listener){
		this.listener=listener;
	}
	
	@Override
	public void onClick(View v) {
		listener.activity.startActivity(new Intent(listener.activity.self,
				SearchTrendsResultActivity.class)
				.putExtra("result_type", "artcircle_content")
				.putExtra("search_keyword", AppUtils.getText(listener.activity.keywordEdit)));
	}
}
