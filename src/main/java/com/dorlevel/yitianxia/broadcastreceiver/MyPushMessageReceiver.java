/*
 * Receives push SDK callbacks, logs each one with a time prefix, and on a successful bind sends
 * the push identifiers onward as a request. Every callback builds a description string, puts the
 * current time from the shared dateFormat in front of it and passes it to AppUtils.logMessage.
 * Only onBind goes beyond logging: with errorCode 0 it packs the stored user id, the channel id
 * and the push user id into a ClientParams and calls sendDelayed on a new DelayedDispatcher. The
 * message and notification callbacks parse customContentString as JSON and read "mykey" when it is
 * present, while the tag and unbind callbacks only log.
 */
package com.dorlevel.yitianxia.broadcastreceiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.dorlevel.net.Base;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.DelayedDispatcher;
import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。请编写您需要的回调函数， 一般来说： onBind是必须的，用来处理startWork返回值；
 *
 * onMessage: 用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked: 在通知栏触发点击事件的回调； onUnbind(刷新token或者注销token时会调用)
 */
@SuppressLint("SimpleDateFormat")
public class MyPushMessageReceiver extends PushMessageReceiver {
	/**
	 * Shared formatter for the log prefixes; its pattern has no date part and joins hours, minutes
	 * and seconds with dashes, so 14:05:09 is written as "14-05-09".
	 */
	private SimpleDateFormat dateFormat=new SimpleDateFormat("HH-mm-ss");

	/**
	 * 调用PushManager.startWork后，sdk将对push 服务端发起绑定请求，
	 * 
	 * 这个过程是异步的。绑定请求的结果通过onBind返回。
	 **/
	@Override
	public void onBind(Context context,int errorCode,String appid,
			String userId,String channelId,String requestId) {
		// The bind result is logged before errorCode is checked, so failed binds also leave a log
		// line.
		String responseString="onBind errorCode="+errorCode
				+" appid="
				+appid+" userId="+userId+" channelId="+channelId
				+" requestId="+requestId;
		AppUtils.logMessage(dateFormat.format(new Date()) +"\n"+ responseString);
        // Only errorCode 0 leads to the request; any other value stops after logging.
        if(errorCode==0){
    		ClientParams params=new ClientParams();
    		params.path="UPDATE_BAIDU_PUSH_TABLE_PATH";
    		// The user id comes from the stored "user_id" preference, not from the callback; the
    		// callback's userId goes under "baiduUserId" and channelId goes under "channelNo".
    		params.params.put("userId", PreferenceHelper.getString("user_id"));
    		params.params.put("channelNo", channelId);
    		params.params.put("baiduUserId", userId);
    		params.params.put("platform", "android");
    		
    		// A response body whose base code is "0" is built here and passed with the request;
    		// DelayedDispatcher gets null as its first argument.
    		ResponseBody body=new ResponseBody();
    		Base base=new Base();
    		base.code="0";
    		body.base=base;
    		
    		// A new request is created on each successful bind, so repeated binds send it again.
    		new DelayedDispatcher(null, params, body).sendDelayed();

        }
	}

	/**
	 * 接收透传消息的函数。
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		 AppUtils.logMessage(dateFormat.format(new Date()) +"\n"+ messageString);
		// 自定义内容获取方式，mykey和myvalue对应透传消息推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				// Malformed JSON throws JSONException, which is logged; the callback still returns
				// normally.
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				// isNull is true both when "mykey" is absent and when it is an explicit JSON null,
				// and myvalue stays null in either case.
				if (!customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
                AppUtils.logException(e);
                AppUtils.logException(e);
			}
		}
	}

	/**
	 * 接收通知点击的函数。
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		 AppUtils.logMessage(dateFormat.format(new Date()) +"\n"+ notifyString);

		// 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				if (!customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				AppUtils.logException(e);
			}
		}
	}

	/**
	 * 接收通知到达的函数。
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		String notifyString = "onNotificationArrived  title=\"" + title
				+ "\" description=\"" + description + "\" customContent="
				+ customContentString;
		 AppUtils.logMessage(dateFormat.format(new Date()) +"\n"+ notifyString);

		// 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				if (!customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				AppUtils.logException(e);
			}
		}

	}

	/**
	 * setTags() 的回调函数。
	 *
	 *
	 * @param context    上下文
	 * @param errorCode  错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags 设置成功的tag
	 * @param failTags   设置失败的tag
	 * @param requestId  分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		// The success and failure lists are written through their toString, for example "[a, b]".
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		AppUtils.logMessage(dateFormat.format(new Date()) +"\n"+ responseString);

	}

	/**
	 * delTags() 的回调函数。
	 *
	 *
	 * @param context    上下文
	 * @param errorCode  错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags 成功删除的tag
	 * @param failTags   删除失败的tag
	 * @param requestId  分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		AppUtils.logMessage(dateFormat.format(new Date()) +"\n"+ responseString);

	}

	/**
	 * listTags() 的回调函数。
	 *
	 *
	 * @param context   上下文
	 * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
	 * @param tags      当前应用设置的所有tag。
	 * @param requestId 分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		// This log line leaves out requestId, unlike the other tag callbacks.
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		AppUtils.logMessage(dateFormat.format(new Date()) +"\n"+ responseString);
	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 *
	 * @param context   上下文
	 * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId 分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		// Only logged; no request is sent here, so nothing that onBind sent is reversed.
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		AppUtils.logMessage(dateFormat.format(new Date()) +"\n"+ responseString);
	}

}
