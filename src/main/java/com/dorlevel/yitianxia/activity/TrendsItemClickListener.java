/*
 * Item click handler for the content section of the search results; opens the detail screen of the
 * clicked post by its id.
 */
package com.dorlevel.yitianxia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorlevel.yitianxia.pojo.Trends;

class TrendsItemClickListener implements AdapterView.OnItemClickListener{

	SearchTrendsResultHandler handler;

	TrendsItemClickListener(SearchTrendsResultHandler handler){
		this.handler=handler;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A null item is ignored rather than opening the detail screen without an id.
		Trends trends = (Trends) parent.getItemAtPosition(position);
		if(trends != null){
			handler.activity.startActivity(new Intent(handler.activity.self,
					MicroblogDetailActivity.class)
					.putExtra("id", trends.id));
		}
	}
}
