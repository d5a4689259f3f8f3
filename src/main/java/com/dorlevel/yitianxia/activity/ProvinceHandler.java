/*
 * Turns a province list reply into adapter data for ProvinceActivity, after closing the loading
 * dialog.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.pojo.Province;

import java.util.List;

/**
 * Fills the province list and marks the province whose id equals provinceId.
 */
class ProvinceHandler extends Handler {
	final ProvinceActivity activity;

	ProvinceHandler(ProvinceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody body = (ResponseBody) msg.obj;
		LoadingDialogHelper.dismissLoading();
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if ("0".equals(body.base.code)) {
				List<Province> data = body.items;
				// A null or empty list leaves the adapter untouched. Every province is flagged
				// hasCity, and province.id must be non-null because equals is called on it.
				if (data != null && data.size() != 0) {
					for (Province province : data) {
						if (province.id.equals(activity.provinceId)) {
							province.isSelected = true;
						}
						province.hasCity = true;
					}
					activity.adapter.setData(data);
				}
			} else {
				AppUtils.showToast(activity.self, body.base.message);
			}
			break;
		default:
		}
	}
}
