/*
 * SMS SDK callback that forwards results to the registration screen. A submitted code goes to
 * postSmsEventToUi and a requested code goes to postSmsResultToUi, with result and data passed
 * through unchanged; every other event is ignored.
 */
package com.dorlevel.yitianxia.activity;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

class SmsEventHandler2 extends EventHandler{
	
	RegisterActivity activity;

	SmsEventHandler2(RegisterActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void afterEvent(int event, final int result, final Object data) {
		if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
			activity.postSmsEventToUi(result,data);
		} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
			activity.postSmsResultToUi(result, data);
		}
	}
}
