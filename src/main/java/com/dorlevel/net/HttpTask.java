/*
 * Runs one HTTP request on an AsyncTask and delivers a ResponseBody to a Handler Message. Each
 * constructor adds an MD5 token built from the "param" and "jsonParam" values plus a literal
 * suffix, and may record the class or type that the reply's info should be parsed into.
 * doInBackground calls sendRequest, which builds the URL, writes the form for POST, reads the
 * reply, parses it into Base and passes it to the DefaultResponseListener, which fills the
 * response field. onPostExecute then puts that response in the message's obj and sends it.
 */
package com.dorlevel.net;

import android.os.AsyncTask;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.dorlevel.util.AppUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class HttpTask extends AsyncTask {

	private Message reply;
	private ClientParams params;
	/**
	 * The listener holds this task so its callbacks can read responseClass and responseType and
	 * write response directly.
	 */
	private ResponseListener listener = new DefaultResponseListener(this);
	Class<?> responseClass ;
	Type responseType;
	ResponseBody response;

	public HttpTask(Message reply, ClientParams params) {
		this.reply = reply;
		// A missing value concatenates as "null": with param "x" and no jsonParam, the hashed text
		// is "xnulla".
		String token = (String) params.params.get("param")
				+ params.params.get("jsonParam") + "a";
		token = AppUtils.md5(token);
		params.params.put("token", token);
		this.params = params;
		AppUtils.logMessage(params.toString());
	}

	/**
	 * Same signing as above; a successful reply's info will be parsed into responseClass and
	 * stored as data.
	 */
	public HttpTask(Message reply, ClientParams params, Class<?> responseClass) {
		this.reply = reply;
		String token = (String) params.params.get("param")
				+ params.params.get("jsonParam") + "a";
		token = AppUtils.md5(token);
		params.params.put("token", token);
		this.params = params;
		this.responseClass = responseClass;
		AppUtils.logMessage(params.toString());
	}
	
	/**
	 * Same signing as above; a successful reply's info will be parsed with responseType and stored
	 * as items.
	 */
	public HttpTask(Message reply, ClientParams params, Type responseType) {
		this.reply = reply;
		String token = (String) params.params.get("param")
				+ params.params.get("jsonParam") + "a";
		token = AppUtils.md5(token);
		params.params.put("token", token);
		this.params = params;
		this.responseType = responseType;
		AppUtils.logMessage(params.toString());
	}	

	/**
	 * Joins lines without separators, so line breaks in the body are dropped; a read error is
	 * logged and the text read so far is returned.
	 */
	private String readStream(InputStream input) {
		StringBuilder builder = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					input));
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		} finally {
			try {
				input.close();
			} catch (Exception e) {
				AppUtils.logException(e);
			}
		}
		return builder.toString();
	}

	/**
	 * The local listener is set to null after each callback, so the catch and finally blocks do
	 * not report the same outcome twice.
	 */
	private void sendRequest(ClientParams params, ResponseListener listener) {
		HttpURLConnection conn = null;
		String content = "";
		Base resp = new Base();
		OutputStream output = null;
		InputStream input = null;
		try {
			String url = "";
			// Only GET puts the encoded params in the query string; other methods leave them out
			// of the URL, and only POST writes them to the body below.
			if ("GET".equals(params.http_method)) {
				url = params.scheme + params.authority + params.path + "?"
						+ params.getParams();
			} else {
				url = params.scheme + params.authority + params.path;
			}

			AppUtils.logMessage(url);
			conn = (HttpURLConnection) new URL(url).openConnection();

			conn.setDoInput(true);
			conn.setDoOutput(!"GET".equals(params.http_method));
			conn.setUseCaches(false);
			conn.setRequestMethod(params.http_method);
			conn.setConnectTimeout(params.timeout);
			conn.setReadTimeout(params.timeout);
			conn.connect();
			if ("POST".equals(params.http_method)) {
				output = conn.getOutputStream();
				output.write(params.getParams().getBytes("UTF-8"));
				output.flush();
				AppUtils.logMessage(params.getParams());
			}

			AppUtils.logMessage("responseCode: " + conn.getResponseCode());

			// Only status 200 is parsed; any other status reports failure with the default Base
			// (code "999") plus the status code.
			switch (conn.getResponseCode()) {
			case HttpURLConnection.HTTP_OK:
				input = conn.getInputStream();
				content = readStream(input);
				// Body text that is not valid JSON throws JsonSyntaxException, and the catch then
				// keeps the raw text in content.
				resp = AppUtils.JsonParser.fromJson(content, Base.class);
				resp.responseCode = conn.getResponseCode();
				AppUtils.logMessage(content == null ? "null" : content);
				resp.params = params;
				listener.onSuccess(resp);
				listener = null;
				break;
			default:
				if (listener != null) {
					resp.responseCode = conn.getResponseCode();
					resp.params = params;
					listener.onFailure(resp);
					listener = null;
				}
				break;
			}

		} catch (Exception e) {
			// Turns the exception type into a user-facing message on the current resp before
			// reporting failure.
			AppUtils.logException(e);
			if (null != listener) {
				if (e instanceof JsonSyntaxException) {
					AppUtils.logMessage(content == null ? "null" : content);
					resp.message = "json数据格式错误";
					resp.content = content;
				} else if (e instanceof MalformedURLException) {
					resp.message = "URL格式错误";
				} else if (e instanceof UnknownHostException) {
					resp.message = "不能解析服务器地址";
				} else if (e instanceof SocketTimeoutException) {
					resp.message = "网络不给力";
				} else if (e instanceof ConnectException) {
					resp.message = "连接失败";
				} else if (null == resp) {
					resp = new Base();
					resp.params = params;
					resp.message = "未知错误";
				} else {
					resp.message = e.getMessage();
				}
				resp.params = params;
				listener.onFailure(resp);
				listener = null;
			}
		} finally {
			if (null != output) {
				try {
					output.close();
				} catch (Exception e) {
					AppUtils.logException(e);
				}
			}
			if (null != input) {
				try {
					input.close();
				} catch (Exception e) {
					AppUtils.logException(e);
				}
			}
			if (null != conn) {
				conn.disconnect();
			}
			// A listener is still set here only when an earlier callback threw before it was
			// cleared; failure is then reported with the current resp.
			if (null != listener) {
				resp.params = params;
				listener.onFailure(resp);
			}
		}
	}

	/**
	 * Runs on the background thread and returns the ResponseBody that the listener's callback
	 * stored in response.
	 */
	protected ResponseBody executeRequest(Void... params) {
		sendRequest(this.params, this.listener);
		return response;
	}

	/**
	 * Runs on the UI thread via onPostExecute; if sending the message fails, the error is only
	 * logged.
	 */
	protected void deliverResult(ResponseBody result) {
		super.onPostExecute(result);
		try {
			this.reply.obj = result;
			this.reply.sendToTarget();
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return executeRequest();
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((ResponseBody) result);
	}

}
