/*
 * Fills the friend list from a server reply. On code "0" with items present, it stores the list on
 * the activity, sets each header, sorts with FriendComparator and passes the list to the adapter.
 * A null list or a non-"0" code shows a toast instead.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Friend;

import java.util.Collections;
import java.util.List;

class FriendListHandler extends Handler {
	final FriendListActivity activity;

	FriendListHandler(FriendListActivity friendListActivity) {
		activity = friendListActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody response = (ResponseBody)msg.obj;
		LoadingDialogHelper.dismissLoading();
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if("0".equals(response.base.code)){
				List<Friend> list = response.items;
				if(list != null){
					activity.friends = list;
					for(Friend friend:activity.friends){
						// Headers must be set before the sort below, because FriendComparator
						// orders by them.
						friend.setHearder();
					}
					Collections.sort(activity.friends, new FriendComparator(this));
					activity.friendAdapter.setFriends(activity.friends);
				}else{
					AppUtils.showToast(activity.activity, R.string.load_data_fail);
				}
			}else{
				AppUtils.showToast(activity.activity, response.base.message);
			}
			break;
		}
	}

}
