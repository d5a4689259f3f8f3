/*
 * Envelope for a server reply: code, info and message are marked for Gson, while HttpTask sets
 * responseCode, content and params itself. A new instance stands for "no data yet", with code
 * "999" and message "暂无数据", and is what gets reported when no reply was parsed.
 */
package com.dorlevel.net;

import com.google.gson.annotations.Expose;
import com.google.gson.JsonElement;

import java.io.Serializable;

public class Base implements Serializable
{
	
	private static final long serialVersionUID = -3859826962412135268L;

	public Base() {
		responseCode = 0;
		code = "999";
		message = "暂无数据";
	}

	public int responseCode;
	
	@Expose public String code;
	
	/**
	 * Kept as raw JSON so DefaultResponseListener can parse it later into the class or type the
	 * request asked for.
	 */
	@Expose public JsonElement info;

	@Expose public String message;
	
	public String content;
	
	public ClientParams params;
	

	@Override
	public String toString() {
		return "Base [responseCode=" + responseCode + ", code=" + code + ", info=" + info + ", message=" + message + ", content=" + content + ", params=" + params + "]";
	}
	
}
