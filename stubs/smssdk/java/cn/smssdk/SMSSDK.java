// Stand-in for the SMS verification code SDK (cn.smssdk). No SMS is sent: getVerificationCode makes a random
// 4-digit code for the phone and keeps it; submitVerificationCode accepts only that code, once. Results go to
// every registered EventHandler on a background thread.
// For tests: SMSSDK.getSentCode("13800000001") is the code last "sent" to that phone (null if none).
package cn.smssdk;

import android.content.Context;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSSDK {
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> CODES = new ConcurrentHashMap<String, String>();
	private static final Random RANDOM = new Random();
	private static volatile boolean initialized;

	public static void initSDK(Context context, String appKey, String appSecret) {
		initialized = true;
	}

	public static void registerEventHandler(EventHandler handler) {
		HANDLERS.add(handler);
	}

	public static void unregisterEventHandler(EventHandler handler) {
		HANDLERS.remove(handler);
	}

	/** Test hook: the code last sent to phone, null if none is pending. */
	public static String getSentCode(String phone) {
		return CODES.get(phone);
	}

	public static void getVerificationCode(String country, String phone) {
		String error = check(country, phone);
		if (error == null) {
			CODES.put(phone, String.format("%04d", RANDOM.nextInt(10000)));
		}
		post(EVENT_GET_VERIFICATION_CODE, error);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		String error = check(country, phone);
		if (error == null && (code == null || !CODES.remove(phone, code))) {
			error = "验证码错误";
		}
		post(EVENT_SUBMIT_VERIFICATION_CODE, error);
	}

	private static String check(String country, String phone) {
		if (!initialized) {
			return "SDK未初始化";
		}
		if (phone == null || !phone.matches("86".equals(country) ? "\\d{11}" : "\\d{5,15}")) {
			return "手机号码格式错误";
		}
		return null;
	}

	private static void post(final int event, final String error) {
		new Thread(() -> {
			Object data = null;
			if (error != null) {
				try {
					data = new Throwable(new JSONObject().put("status", 400).put("detail", error).toString());
				} catch (JSONException e) {
					data = e;
				}
			}
			for (EventHandler handler : HANDLERS) {
				handler.afterEvent(event, error == null ? RESULT_COMPLETE : RESULT_ERROR, data);
			}
		}, "smssdk").start();
	}
}
