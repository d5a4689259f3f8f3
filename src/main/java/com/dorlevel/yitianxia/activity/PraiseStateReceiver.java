/*
 * Keeps the praise flag of a listed item in step with changes made elsewhere: on the sync
 * broadcast it updates the entry at the given position in the activity's trends adapter, and
 * redraws only when the flag actually changed.
 */
package com.dorlevel.yitianxia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.pojo.Trends;

import java.util.List;

/**广播接收器，用于同步点赞状态*/
class PraiseStateReceiver extends BroadcastReceiver{

	SearchTrendsResultActivity activity;
	
	PraiseStateReceiver(SearchTrendsResultActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null){
			try{
				if("com.dorlevel.yitianxia.action.sync_microblog_praise_state".equals(intent.getAction())){
					// A missing position defaults to -1, for which List.get throws
					// IndexOutOfBoundsException; the catch below logs it.
					int position = intent.getIntExtra("position", -1);
					boolean praiseState = intent.getBooleanExtra("microblog_praise_state", false);
					List<Trends> trendsList = activity.trendsAdapter.getTrends();
					// Comparing first avoids a needless notifyDataSetChanged when this screen
					// already shows the new state.
					if(trendsList.get(position).isPraised != praiseState){
						trendsList.get(position).isPraised = praiseState;
						activity.trendsAdapter.notifyDataSetChanged();
					}
				}
			}catch(Exception e){
				AppUtils.logException(e);
			}
		}
	}
}
