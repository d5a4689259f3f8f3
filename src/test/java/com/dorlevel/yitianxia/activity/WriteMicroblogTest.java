/*
 * Robolectric tests of writing a post: typed text, the @-friend, topic and location pickers, and
 * album photos. They check the published post in the stub store and the publish_microblog_success
 * broadcast. pick runs each picker round trip: click, check the started screen, build it from that
 * intent, act as the user, then hand its result back to the writer. The text the pickers insert is
 * appended to the edit field and turned into anchor markup when the post is published.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.dorlevel.yitianxia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.ApiServer;
import stubserver.Store;

/** Write a post, topic, location picker, @-friend picker. */
public class WriteMicroblogTest extends SocialTestBase {

	/** Starts the screen a click on `from` opened, lets the user act on it, and hands its result back. */
	static <T extends Activity> T pick(Activity from, int button, Class<T> type, Picker<T> user) throws Exception {
		// The started intent is checked against the expected class, so a wrong screen fails here
		// before the picker is built.
		click(from, button);
		Intent started = nextStarted(from);
		assertEquals(type.getName(), started.getComponent().getClassName());
		T picker = Robolectric.buildActivity(type, started).setup().get();
		idle();
		user.act(picker);
		ShadowActivity s = shadowOf(picker);
		// The picker's result code and intent are delivered to the writer as if the system
		// returned them. If the picker never set a result, the writer gets whatever the shadow
		// reports by default.
		shadowOf(from).receiveResult(started, s.getResultCode(), s.getResultIntent());
		idle();
		return picker;
	}

	/**
	 * Picker lets lambdas throw checked exceptions, which java.util.function.Consumer would not
	 * allow.
	 */
	interface Picker<T> {
		void act(T picker) throws Exception;
	}

	/**
	 * The newest post is the last entry in the store's list.
	 */
	static Store.Dynamic last() {
		return ApiServer.store().dynamics.get(ApiServer.store().dynamics.size() - 1);
	}

	@Test
	public void postsTextWithFriendTopicAndLocation() throws Exception {
		as2();
		WriteMicroblogActivity a = Robolectric.buildActivity(WriteMicroblogActivity.class).setup().get();
		// The trailing space keeps the typed text apart from the mention that follows it.
		type(a, R.id.et_microblog, "周末看展 ");
		pick(a, R.id.rl_at, FriendListActivity.class, f -> {
			((ListView) f.findViewById(R.id.lv)).performItemClick(null, 0, 0);
			click(f, R.id.txt_ok);
		});
		pick(a, R.id.rl_well, TopicActivity.class, t -> {
			type(t, R.id.et_topic, "油画");
			click(t, R.id.btn_ok);
		});
		NearActivity near = pick(a, R.id.ll_show_location, NearActivity.class, n -> {
			ListView lv = (ListView) n.findViewById(R.id.lv);
			// Five location rows are offered, and row 2 is chosen. The intent's location_name
			// shows what the writer passed in, namely the label before this pick.
			assertEquals(5, lv.getAdapter().getCount());
			lv.performItemClick(null, 2, 2);
		});
		assertEquals("不显示位置", near.getIntent().getStringExtra("location_name"));
		assertEquals("北京市天安门", text(a, R.id.txt_show_location));
		// The pickers appended "@墨香阁 " and "#油画# " to the typed text, in pick order.
		assertEquals("周末看展 @墨香阁 #油画# ", text(a, R.id.et_microblog));
		click(a, R.id.txt_publish);
		assertEquals("发布成功", toast());
		assertTrue(a.isFinishing());
		Store.Dynamic d = last();
		assertEquals("2", d.user_id);
		// On publish, each mention becomes an anchor whose href is JSON. Type 1 carries the user
		// id "1" and type 2 carries the topic text.
		assertEquals("周末看展 <a href='{\"type\":1,\"value\":\"1\"}'>@墨香阁</a> <a href='{\"type\":2,\"value\":\"油画\"}'>#油画#</a> ",
				d.content);
		assertEquals("北京市天安门", d.location);
		// atUserIds holds the id of the mentioned friend.
		assertEquals("1", d.atUserIds);
		broadcast("publish_microblog_success");
	}

	/** The multipart upload: an album photo is cached, then sent as fileList. */
	@Test
	public void postsAnAlbumPhoto() throws Exception {
		as2();
		File photo = new File(System.getProperty("java.io.tmpdir"), "album_social.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		WriteMicroblogActivity a = Robolectric.buildActivity(WriteMicroblogActivity.class).setup().get();
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(photo.getAbsolutePath());
		// The same album photo is chosen twice. The second pick is refused with a toast, and the
		// photo count stays at 1.
		for (int i = 0; i < 2; i++) {
			click(a, R.id.rl_photo);
			ShadowAlertDialog.getLatestDialog().findViewById(R.id.txt_album).performClick();
			shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, new Intent().putExtra("ls_photo", paths));
			// Chosen photos are cached asynchronously, so the test waits until the adapter holds
			// the photo.
			waitFor(() -> a.photoAdapter.getPhotos().size() == 1);
		}
		assertEquals("已经包含该图片\n" + photo.getAbsolutePath(), toast());
		click(a, R.id.txt_publish);
		waitFor(() -> "发布成功".equals(toast()));
		// A post with a photo is accepted even though its text is empty.
		assertEquals("", last().content);
		assertFalse(last().img.isEmpty());
		broadcast("publish_microblog_success");
	}

	/** An empty post is refused; the topic and location pickers return nothing / clear the place. */
	@Test
	public void emptyPostEmptyTopicAndHiddenLocation() throws Exception {
		as2();
		int before = ApiServer.store().dynamics.size();
		WriteMicroblogActivity a = Robolectric.buildActivity(WriteMicroblogActivity.class).setup().get();
		// With no text and no photo, publishing is refused and the store keeps its size.
		click(a, R.id.txt_publish);
		assertEquals("请输入动态内容或添加图片", toast());
		assertEquals(before, ApiServer.store().dynamics.size());
		// An empty topic makes the picker finish without a result intent.
		TopicActivity t = pick(a, R.id.rl_well, TopicActivity.class, p -> click(p, R.id.btn_ok));
		assertTrue(t.isFinishing());
		assertNull(shadowOf(t).getResultIntent());
		pick(a, R.id.ll_show_location, NearActivity.class, n -> ((ListView) n.findViewById(R.id.lv)).performItemClick(null, 1, 1));
		// Row 1 sets the place to 北京市北京市, and the next picker opening receives that name.
		assertEquals("北京市北京市", text(a, R.id.txt_show_location));
		pick(a, R.id.ll_show_location, NearActivity.class, n -> {
			assertEquals("北京市北京市", n.getIntent().getStringExtra("location_name"));
			((ListView) n.findViewById(R.id.lv)).performItemClick(null, 0, 0);
		});
		// Row 0 clears the place, and the label returns to 显示位置.
		assertEquals("显示位置", text(a, R.id.txt_show_location));
	}
}
