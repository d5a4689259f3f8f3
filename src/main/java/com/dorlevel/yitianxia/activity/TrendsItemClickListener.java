package com.dorlevel.yitianxia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorlevel.yitianxia.pojo.Trends;

class TrendsItemClickListener implements AdapterView.OnItemClickListener{

	SearchTrendsResultHandler listener;

	TrendsItemClickListener(SearchTrendsResultHandler listener){
		this.listener=listener;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Trends trends = (Trends) parent.getItemAtPosition(position);
		if(trends != null){
			listener.activity.startActivity(new Intent(listener.activity.self,
					MicroblogDetailActivity.class)
					.putExtra("id", trends.id));
		}
	}
}
