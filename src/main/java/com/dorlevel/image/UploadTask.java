/*
 * Sends form fields and files as a multipart POST and turns the reply into a Base delivered
 * through a Message. The constructor adds a "token" field to the caller's params map before
 * storing it. doInBackground calls upload with the stored url, params and files. onPostExecute
 * parses the body with Gson, or on the "-1" marker builds a Base carrying a failure message. The
 * fields are public and read at upload time, so changes made to them before execute take effect.
 */
package com.dorlevel.image;

import android.os.AsyncTask;
import android.os.Message;

import com.google.gson.Gson;
import com.dorlevel.net.Base;
import com.dorlevel.util.AppUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class UploadTask extends AsyncTask<Object, Object, Object> {
	public String url;
	public Map<String, String> params;
	public Map<String, File> fileMap;
	public String fileFieldName;
	public Message resultMessage;
	public Gson gson = new Gson();

	/**
	 * Changes the caller's map. The token is the MD5 of the "param" and "jsonParam" values plus a
	 * fixed suffix, and a missing key adds the text "null" through string concatenation. The whole
	 * map, token included, is logged.
	 */
	public UploadTask(String url, Map<String, String> params,
			Map<String, File> fileMap, String fileFieldName, Message message) {
		super();
		this.url = url;
		this.fileMap = fileMap;
		this.fileFieldName = fileFieldName;
		this.resultMessage = message;

		params.put("token", AppUtils.md5(params.get("param") + params.get("jsonParam") + "YOUR_TOKEN_SALT"));
		this.params = params;
		AppUtils.logMessage(params.toString());
	}

	/**
	 * Joins lines with no separators between them and closes the stream even on failure; after a
	 * read error it returns whatever text was read so far.
	 */
	private String readStream(InputStream inStream) {
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(inStream));
			String line = null;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		} finally {
			try {
				inStream.close();
			} catch (Exception e) {
				AppUtils.logException(e);
			}
		}
		return builder.toString();
	}

	/**
	 * Returns the response body on HTTP 200, and "-1" for any other status or an IOException. Each
	 * call uses a new random UUID as the boundary.
	 */
	public String upload(String url, Map<String, String> params, Map<String, File> files) {
		String LINE_END = "\r\n";
		String boundary = UUID.randomUUID().toString();

		try {
			URL uri = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
			conn.setConnectTimeout(60 * 1000);
			conn.setReadTimeout(60 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charsert", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data" + ";boundary=" + boundary);

			StringBuilder text = new StringBuilder();
			// Each text part is a boundary line, three headers, a blank line, the value and a
			// CRLF.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				text.append("--");
				text.append(boundary);
				text.append(LINE_END);
				text.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
				text.append("Content-Type: text/plain; charset=" + "UTF-8" + LINE_END);
				text.append("Content-Transfer-Encoding: 8bit" + LINE_END);
				text.append(LINE_END);
				text.append(entry.getValue());
				text.append(LINE_END);
			}

			DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
			BufferedOutputStream bos = new BufferedOutputStream(outStream);

			bos.write(text.toString().getBytes());

			// Every file part uses fileFieldName as its field name and the map key as its
			// filename, so all files share one field.
			if (files != null && files.size() > 0) {
				for (Map.Entry<String, File> entry : files.entrySet()) {
					StringBuilder split = new StringBuilder();
					split.append("Content-Disposition: form-data; name=\"" + fileFieldName + "\"; filename=\""
							+ entry.getKey() + "\"" + LINE_END);
					split.append("Content-Type: multipart/form-data; charset=" + "UTF-8" + LINE_END);
					split.append(LINE_END);

					StringBuilder sb = new StringBuilder();
					sb.append("--");
					sb.append(boundary);
					sb.append(LINE_END);
					sb.append(split);
					bos.write(sb.toString().getBytes("utf-8"));

					// File bytes are copied in 10 KB chunks, and the stream is closed in finally
					// even if copying fails.
					InputStream is = new FileInputStream(entry.getValue());

					try {
						byte[] buffer = new byte[1024 * 10];
						int len = 0;
						while ((len = is.read(buffer)) != -1) {
							bos.write(buffer, 0, len);
						}
					} finally {
						is.close();
					}
					bos.write(LINE_END.getBytes());

				}
			}

			// The boundary followed by "--" ends the body. The flush is needed so buffered bytes
			// reach the connection before getResponseCode waits for the reply.
			StringBuilder split = new StringBuilder();
			split.append("--" + boundary + "--");
			split.append(LINE_END);

			bos.write(split.toString().getBytes());
			bos.flush();

			// On any other status the streams are closed and the method falls through to "-1"
			// without reading the body.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = conn.getInputStream();
				String upResult = readStream(inputStream);
				AppUtils.logMessage(upResult);
				bos.close();
				outStream.close();
				conn.disconnect();
				return upResult;
			}
			bos.close();
			outStream.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			return "-1";
		}
		return "-1";
	}

	protected String doUpload(Object... params) {
		return upload(url, this.params, fileMap);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return doUpload(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The result is always the String from upload. "-1" becomes a Base with the message
		// "提交失败", and any other text is parsed as JSON into Base.
		String rs = (String) result;
		Base base;
		if (rs.equals("-1")) {
			base = new Base();
			base.message = "提交失败";
		} else {
			base = gson.fromJson(rs, Base.class);
		}
		resultMessage.obj = base;
		resultMessage.sendToTarget();
	}
}
