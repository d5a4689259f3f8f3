/*
 * Fills the hobby picker from a server reply. On success it reads the comma-separated ids passed
 * in the "hobbies" extra. It then prepares each Hobby with setTypeId and praiseKey, marks those
 * whose type_id matches a selected id, and hands the list to the adapter.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Hobby;

import java.util.List;

class HobbyListHandler extends Handler {
	final HobbyActivity activity;

	HobbyListHandler(HobbyActivity hobbyActivity) {
		activity = hobbyActivity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			LoadingDialogHelper.dismissLoading();
			ResponseBody body = (ResponseBody) msg.obj;
			if ("0".equals(body.base.code)) {
				List<Hobby> list = body.items;
				if (list != null) {
					String selectedHobbies = activity.getIntent()
							.getStringExtra("hobbies");
					String[] selected = null;
					// A missing or empty extra leaves selected null, so nothing is preselected.
					// Ids are compared as exact strings: "3,7" marks type_id 3 and 7, but "3, 7"
					// would not match 7.
					if (!TextUtils.isEmpty(selectedHobbies)) {
						selected = selectedHobbies.split(",");
					}
					for (Hobby hobby : list) {
						hobby.setTypeId();
						hobby.praiseKey();
						if(selected != null && selected.length > 0){
							for (String selectedId : selected) {
								if (selectedId.equals("" + hobby.type_id)) {
									hobby.isSelected = true;
								}
							}
						}
					}
					activity.adapter.setHobbies(list);
				} else {
					AppUtils.showToast(activity.self, R.string.load_data_fail);
				}
			} else {
				AppUtils.showToast(activity.self, body.base.message);
			}
			break;
		}
	}

}
