/*
 * Handles the reply to a follow request. It closes the loading dialog. On code "0" it marks the
 * person at the position sent with the request as followed, refreshes the list and tells the
 * listener, if there is one.
 */
package com.dorlevel.yitianxia.adapter;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class PersonHandler extends Handler{
	final PersonAdapter adapter;
	PersonHandler(PersonAdapter adapter){
		this.adapter=adapter;
	}
	@Override
	public void handleMessage(Message msg) {
		ResponseBody responseBody=(ResponseBody) msg.obj;
		LoadingDialogHelper.dismissLoading();
		super.handleMessage(msg);
		switch(msg.what){
		case 0://关注
			if("0".equals(responseBody.base.code)){
				try{
					// A missing or out-of-range position lands in the catch and shows a generic
					// failure.
					int position=(Integer) responseBody.base.params.extras.get("position");
					adapter.persons.get(position).isAttended=true;
					adapter.notifyDataSetChanged();
					if(adapter.listener!=null){
						adapter.listener.onAttendSuccess();
					}
				}catch(Exception e){
					AppUtils.showToast(adapter.context, R.string.do_fail);
					AppUtils.logException(e);
				}
			}else{
				AppUtils.showToast(adapter.context, responseBody.base.message);
			}
			break;
		}
	}
}
