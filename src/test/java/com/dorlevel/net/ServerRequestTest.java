/*
 * Sends requests through HttpTask and UploadTask to a local API server and checks how the replies
 * are parsed. Each task gets a Message from a handler on the main looper and sends it back with
 * its result in obj, which the handler appends to replies. request() builds the params the screens
 * send: "param" names the action and "jsonParam" carries a JSON object. It then runs the task,
 * idles the looper and returns the newest reply.
 */
package com.dorlevel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorlevel.AppTestBase;
import com.dorlevel.image.UploadTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.pojo.Advertisement;
import com.dorlevel.yitianxia.pojo.Province;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer;

/** The app's request path to its server, built the way the screens build it. */
public class ServerRequestTest extends AppTestBase {

	/**
	 * JUnit makes a new instance for each test, so the list starts empty in each one; the upload
	 * test can therefore read index 0.
	 */
	private final List<Object> replies = new ArrayList<Object>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			replies.add(msg.obj);
		}
	};

	/**
	 * The parameter is an Object, so instanceof picks the constructor overload at run time: a
	 * Class parses data into one object, a reflective Type such as a list TypeToken fills items. A
	 * null json sends "{}".
	 */
	private ResponseBody request(String param, Map<String, String> json, Object type) {
		ClientParams params = new ClientParams();
		params.params.put("param", param);
		params.params.put("jsonParam", json == null ? "{}" : AppUtils.mapToJson(json));
		// This extra is not sent as a request field; the test expects it back on base.params, so
		// the reply keeps the request's params.
		params.extras.put("position", 7);
		if (type instanceof Class) {
			new HttpTask(handler.obtainMessage(0), params, (Class<?>) type).execute();
		} else {
			new HttpTask(handler.obtainMessage(0), params, (java.lang.reflect.Type) type).execute();
		}
		// Idling delivers the handler message; if no reply had arrived, get(-1) would throw
		// IndexOutOfBoundsException.
		idle();
		return (ResponseBody) replies.get(replies.size() - 1);
	}

	@Test
	public void replyIsParsedIntoTheGivenClassOrList() {
		ResponseBody ad = request("getAdvertisement", null, Advertisement.class);
		assertEquals("0", ad.base.code);
		assertTrue(((Advertisement) ad.data).advertis_img.contains("/upload/"));
		assertEquals(7, ad.base.params.extras.get("position"));

		// The anonymous TypeToken subclass captures List<Province> with its type argument, which a
		// plain Class cannot express.
		ResponseBody provinces = request("getProvince", null, new TypeToken<List<Province>>() { }.getType());
		assertTrue(provinces.items.size() > 0);
		assertTrue(((Province) provinces.items.get(0)).name.length() > 0);
	}

	@Test
	public void errorsBringTheServersMessage() {
		Map<String, String> login = new HashMap<String, String>();
		login.put("phone", "13800000001");
		login.put("pwd", "wrong1");
		ResponseBody body = request("login", login, Advertisement.class);
		// A failed login carries a non-"0" code and the server's message, and leaves data null.
		assertNotEquals("0", body.base.code);
		assertEquals("密码错误", body.base.message);
		assertNull(body.data);
	}

	@Test
	public void uploadSendsFieldsAndFileAsMultipart() throws Exception {
		File avatar = File.createTempFile("avatar", ".png");
		FileOutputStream out = new FileOutputStream(avatar);
		out.write(new byte[] { 1, 2, 3, 4 });
		out.close();
		Map<String, String> json = new HashMap<String, String>();
		json.put("id", "2");
		json.put("nickname", "小雅新名");
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("param", "updateOwnData");
		fields.put("jsonParam", AppUtils.mapToJson(json));
		Map<String, File> files = new HashMap<String, File>();
		files.put("me.png", avatar);
		new UploadTask("http://www.api-server.example:8080/yitianxia/mobile/api.json", fields, files, "file",
				handler.obtainMessage(0)).execute();
		idle();
		// This task replies with a bare Base, whose info holds the uploaded file's URL; the last
		// path segment keys the server's file store, where the four written bytes must arrive.
		Base base = (Base) replies.get(0);
		assertEquals("0", base.code);
		String url = base.info.getAsString();
		assertEquals(4, ApiServer.store().files.get(url.substring(url.lastIndexOf('/') + 1)).length);
		// The jsonParam named id "2", and the stored user at index 1 must show the new nickname.
		assertEquals("小雅新名", ApiServer.store().users.get(1).nickname);
	}
}
