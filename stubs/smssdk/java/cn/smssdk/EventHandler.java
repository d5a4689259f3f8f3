// Stand-in for the SMS verification code SDK (cn.smssdk): receiver of the SDK's results, told on a
// background thread.
package cn.smssdk;

public class EventHandler {
	/**
	 * event: SMSSDK.EVENT_GET_VERIFICATION_CODE or EVENT_SUBMIT_VERIFICATION_CODE; result: SMSSDK.RESULT_COMPLETE
	 * (data null) or RESULT_ERROR (data a Throwable whose message is JSON with "status" and "detail").
	 */
	public void afterEvent(int event, int result, Object data) {
	}
}
