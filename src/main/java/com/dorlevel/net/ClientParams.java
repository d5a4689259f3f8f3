/*
 * Describes one HTTP request: the URL parts, method, timeout, form fields sent to the server, and
 * extras kept on the client. getParams encodes params as a UTF-8 form string, and toString joins
 * the URL parts for logging.
 */
package com.dorlevel.net;

import com.dorlevel.util.AppUtils;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数：地址、方法、超时，发送的表单字段(params)和只在客户端使用的附加值(extras)
 */
public class ClientParams implements Serializable {

	private static final long serialVersionUID = 4473924154291626563L;

	public String scheme = "http://";

	public String authority = "www.api-server.example:8080";

	public String path = "/yitianxia/mobile/api.json";

	public String http_method = "POST";

	/** 连接和读取超时，毫秒 */
	public int timeout = 30000;

	/** 发送给服务器的字段 */
	public Map<String, String> params = new HashMap<String, String>();

	/** 请求返回时交还给处理者的本地值，不发送 */
	public Map<String, Object> extras = new HashMap<String, Object>();

	/**
	 * 表单编码的参数串 k=v&k=v
	 */
	public String getParams() {
		StringBuilder sb = new StringBuilder();
		// HashMap iteration order, so the field order in the output is not fixed.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// The separator goes only between pairs: {a=1, b=x y} gives a=1&b=x+y, in either
			// order.
			if (sb.length() > 0) {
				sb.append('&');
			}
			try {
				// String.valueOf turns a null value into the text "null" before encoding.
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			} catch (Exception e) {
				AppUtils.logException(e);
			}
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return "ClientParams [url=" + scheme + authority + path + ", http_method=" + http_method
				+ ", params=" + params + ", extras=" + extras + "]";
	}
}
