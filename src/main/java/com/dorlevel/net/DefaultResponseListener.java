/*
 * Stores a reply into its HttpTask's response field and creates the ResponseBody on first use. On
 * success with code "0", info is parsed into data when a class was given, or else into items when
 * a type was given; a parse error is logged and leaves both unset. Failures and non-zero codes
 * only store base.
 */
package com.dorlevel.net;

import com.dorlevel.util.AppUtils;

import java.util.List;

class DefaultResponseListener implements ResponseListener {
	final HttpTask client;

	DefaultResponseListener(HttpTask client) {
		this.client = client;
	}

	@Override
	public void onSuccess(Base base) {
		if (null == client.response) {
			client.response = new ResponseBody();
		}
		if ("0".equals(base.code)) {
			try {
				if (null != client.responseClass) {
					client.response.data = AppUtils.JsonParser.fromJson(base.info, client.responseClass);
				} else if (null != client.responseType) {
					client.response.items = (List) AppUtils.JsonParser.fromJson(base.info, client.responseType);
				}
			} catch (Exception e) {
				AppUtils.logException(e);
			}
		}

		client.response.base = base;
	}

	@Override
	public void onFailure(Base base) {
		if (null == client.response) {
			client.response = new ResponseBody();
		}
		client.response.base = base;
	}

}
