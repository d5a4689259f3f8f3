/*
 * Exercises the photo paths: PhotoNavigator's camera and viewer entry points, TakephotoActivity,
 * the local and network viewers, the post composer's photo grid, a failing UploadTask, and the
 * chat image thumbnail leading to ShowBigImage. Images are small PNGs written with ImageIO into a
 * TemporaryFolder. The SD card is marked mounted before each test, and the camera tests register
 * Scanner under the "media" authority. Started screens are built from the intents their callers
 * started, results come in through receiveResult, and checks that need loading to end wait with
 * waitFor.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorlevel.AppTestBase;
import com.dorlevel.image.ChatImageLoadTask;
import com.dorlevel.image.UploadTask;
import com.dorlevel.net.Base;
import com.dorlevel.util.PhotoNavigator;
import com.dorlevel.yitianxia.AppConstants;
import com.dorlevel.yitianxia.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import uk.co.senab.photoview.PhotoView;

public class PhotoScreensTest extends AppTestBase {
	/**
	 * Base URL for the network images requested in these tests.
	 */
	static final String SERVER = "http://www.api-server.example:8080/upload/";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes a 40 by 30 RGB PNG. showLocalPhotos uses the width 40 to tell a decoded file from the
	 * fallback picture.
	 */
	private File png(String name) throws Exception {
		File file = folder.newFile(name);
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** The media scanner: the system turns the camera's file:// output into a content:// one through it. */
	public static class Scanner extends ContentProvider {
		/**
		 * Kept static so the test can read the path recorded on the last call, which is the camera
		 * output file.
		 */
		static String scanned;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			scanned = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/7"));
			return out;
		}

		/**
		 * Only call() does any work. The other methods return true, null or 0 as ContentProvider
		 * requires.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void sdCard() {
		// Every test starts with a mounted card. noSdCard switches it to removed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static Activity caller() {
		// A plain Activity serves as the caller whose started intents are inspected.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The camera gets a new file under PHOTO_DIR; OK hands its path back, cancel deletes it.
	 *  Auto-rotate is off while the screen is open and back as it was after. */
	@Test
	public void takePhoto() {
		Robolectric.setupContentProvider(Scanner.class, "media");
		Activity caller = caller();
		// Auto-rotate is set on first, so both the screen turning it off and the restore after
		// destroy can be seen.
		Settings.System.putInt(caller.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		PhotoNavigator.takePhoto(caller, 0);
		Intent start = nextStarted(caller);
		// The controller is kept so the screen can be destroyed later and auto-rotate checked
		// again.
		ActivityController<TakephotoActivity> taking = Robolectric.buildActivity(TakephotoActivity.class, start).setup();
		TakephotoActivity take = taking.get();
		assertEquals(0, Settings.System.getInt(take.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
		Intent camera = nextStarted(take);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The output file already exists under PHOTO_DIR before the camera answers.
		File photo = new File(Scanner.scanned);
		assertTrue(photo.exists() && photo.getPath().startsWith(AppConstants.PHOTO_DIR));
		// The camera's result carries no data. The screen hands back the path it created itself.
		shadowOf(take).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(take).getResultCode());
		assertEquals(photo.getPath(), shadowOf(take).getResultIntent().getStringExtra("photoFilePath"));
		taking.pause().stop().destroy();
		assertEquals(1, Settings.System.getInt(take.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));

		// A second screen from the same intent gets its own file. On cancel it deletes that file
		// and finishes with RESULT_CANCELED.
		TakephotoActivity cancel = Robolectric.buildActivity(TakephotoActivity.class, start).setup().get();
		camera = nextStarted(cancel);
		photo = new File(Scanner.scanned);
		assertTrue(photo.exists());
		shadowOf(cancel).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertFalse(photo.exists());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
		assertTrue(cancel.isFinishing());
	}

	/** Without a mounted SD card the camera and the photo viewers don't open. */
	@Test
	public void noSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Activity caller = caller();
		PhotoNavigator.takePhoto(caller, 0);
		assertNull(nextStarted(caller));
		assertEquals("SD卡不可用", toast());
		// The viewer is refused as well. The toast is only checked for the camera call.
		PhotoNavigator.showNetPhotos(caller, Arrays.asList(SERVER + "a.png"), 0);
		assertNull(nextStarted(caller));
	}

	/** Every local photo becomes a page (a missing file shows the app icon), opened at the tapped one. */
	@Test
	public void showLocalPhotos() throws Exception {
		Activity caller = caller();
		// Four paths are passed: two real PNGs, a missing file and an empty file. The viewer opens
		// at index 2.
		PhotoNavigator.showLocalPhotos(caller,
				Arrays.asList(png("a.png").getPath(), "/nowhere/b.jpg", png("c.png").getPath(), folder.newFile("d.jpg").getPath()), 2);
		ShowLocalPhotoActivity show = Robolectric.buildActivity(ShowLocalPhotoActivity.class, nextStarted(caller))
				.setup().get();
		ViewPager pager = (ViewPager) show.findViewById(R.id.photo_show_viewpager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		// Page 0 decodes at its true 40 px width. Pages 1 and 3 both get the fallback bitmap, so
		// their widths match.
		assertEquals(40, show.bitmaps.get(0).getWidth());
		assertNotNull(show.bitmaps.get(1));
		// an empty file shows the same stand-in picture as a missing one
		assertEquals(show.bitmaps.get(1).getWidth(), show.bitmaps.get(3).getWidth());

		// An empty path list finishes the viewer at once.
		Intent empty = new Intent().putExtra("listPhotoFilePath", new java.util.ArrayList<String>());
		assertTrue(Robolectric.buildActivity(ShowLocalPhotoActivity.class, empty).setup().get().isFinishing());
	}

	/** One page per network picture, opened at the tapped one, each loading its URL. */
	@Test
	public void showNetPhotos() throws Exception {
		Activity caller = caller();
		PhotoNavigator.showNetPhotos(caller, Arrays.asList(SERVER + "p1.png", SERVER + "p2.png"), 1);
		ShowNetPictureActivity show = Robolectric.buildActivity(ShowNetPictureActivity.class, nextStarted(caller))
				.setup().get();
		idle();
		ViewPager pager = (ViewPager) show.findViewById(R.id.vp);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// The last pager child is taken as the page at index 1. Its image loads from the URL, so
		// the test waits for a drawable.
		ImageView img = (ImageView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.img);
		waitFor(() -> img.getDrawable() != null);
	}

	/** The camera shot is shrunk to about 800 px and rewritten as a JPEG in place,
	 * added to the post, and a tap on it shows it full screen. */
	@Test
	public void cameraPhotoIsCompressedIntoThePost() throws Exception {
		signIn("2", "13800000002", "abc123", "小雅");
		Robolectric.setupContentProvider(Scanner.class, "media");
		WriteMicroblogActivity write = Robolectric.buildActivity(WriteMicroblogActivity.class).setup().get();
		click(write, R.id.rl_photo);
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_photo).performClick();
		Intent take = nextStarted(write);
		assertEquals(TakephotoActivity.class.getName(), take.getComponent().getClassName());
		// Overwrites the shot file with a 2000 by 1000 PNG to act as the camera output.
		File shot = png("shot.png");
		ImageIO.write(new BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB), "png", shot);
		shadowOf(write).receiveResult(take, Activity.RESULT_OK, new Intent().putExtra("photoFilePath", shot.getPath()));
		waitFor(() -> write.photoAdapter.getPhotos().size() == 1);
		assertEquals(shot.getPath(), write.photoAdapter.getPhotos().get(0).filePath);
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(shot.getPath(), bounds);
		// Reading only the bounds shows that the 2000 px wide shot came back 1000 px wide.
		assertEquals(1000, bounds.outWidth);
		byte[] jpeg = Files.readAllBytes(shot.toPath());
		// A JPEG file starts with the bytes 0xFF 0xD8, so the PNG was rewritten as a JPEG under
		// the same path.
		assertEquals(0xFFD8, (jpeg[0] & 0xff) << 8 | jpeg[1] & 0xff);

		GridView grid = (GridView) write.findViewById(R.id.picture_container);
		// Tapping the photo opens ShowLocalPhotoActivity with a one-element path list.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent show = nextStarted(write);
		assertEquals(ShowLocalPhotoActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(Collections.singletonList(shot.getPath()), show.getSerializableExtra("listPhotoFilePath"));
	}

	/** The composer's picture grid (CustomGridView) lays out every row instead of scrolling inside the page. */
	@Test
	public void pictureGridShowsAllRows() throws Exception {
		signIn("2", "13800000002", "abc123", "小雅");
		WriteMicroblogActivity write = Robolectric.buildActivity(WriteMicroblogActivity.class).setup().get();
		ArrayList<String> picked = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			picked.add(png("pick" + i + ".png").getPath());
		}
		click(write, R.id.rl_photo);
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_album).performClick();
		Intent album = nextStarted(write);
		// The album is opened with a limit of 9 photos, and five picks are returned.
		assertEquals(9, album.getIntExtra("sizeLimit", 0));
		shadowOf(write).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("ls_photo", picked));
		waitFor(() -> write.photoAdapter.getPhotos().size() == 5);
		GridView grid = (GridView) write.findViewById(R.id.picture_container);
		// measured as inside a scrolling page: no height limit
		grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		grid.layout(0, 0, 320, grid.getMeasuredHeight());
		// Five photos give six cells, the photos plus one more cell, and all six are laid out.
		assertEquals(6, grid.getChildCount());
		// The sixth cell ends inside the grid's height, so no row is cut off.
		assertTrue(grid.getChildAt(5).getBottom() <= grid.getHeight());
	}

	/** An upload the server doesn't take (here: no such address) comes back as "提交失败". */
	@Test
	public void failedUploadSaysSo() throws Exception {
		Base[] reply = new Base[1];
		// The handler keeps the Base the task posts as msg.obj and reports the message handled
		// once a reply is set.
		Handler handler = new Handler(Looper.getMainLooper(), m -> (reply[0] = (Base) m.obj) != null);
		Map<String, String> params = new HashMap<String, String>();
		params.put("param", "updateOwnData");
		params.put("jsonParam", "{\"id\":\"1\"}");
		// none.json is a path the server does not answer, so the reply message is the failure
		// text.
		new UploadTask("http://www.api-server.example:8080/yitianxia/mobile/none.json", params,
				Collections.singletonMap("a.png", png("a.png")), "file", handler.obtainMessage(1)).execute();
		idle();
		assertEquals("提交失败", reply[0].message);
	}

	/** A received chat image's thumbnail shows; tapping it opens the large image, which is downloaded
	 * from the server, shown, and reported as changed on back; a tap on the picture closes it. */
	@Test
	public void chatImageThumbnailThenLargeImage() throws Exception {
		// The chat login comes first, so the received message has an account to arrive at before
		// the thumbnail task runs.
		EMChatManager.getInstance().login("views_me", "pwd", null);
		settle();
		Activity chat = caller();
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
		message.setFrom("13800000002");
		ImageView thumb = new ImageView(chat);
		// Passes an existing thumbnail file, a local large-image path that does not exist, and the
		// remote URL, which the tap later passes on as remotepath.
		new ChatImageLoadTask().execute(png("thc1.png").getPath(), "/nowhere/c1.png", SERVER + "c1.png",
				EMMessage.ChatType.Chat, thumb, chat, message);
		idle();
		assertNotNull(thumb.getDrawable());
		thumb.performClick();
		// The tap marks the received message acked and starts ShowBigImage with the remote path.
		assertTrue(message.isAcked);
		Intent open = nextStarted(chat);
		assertEquals(SERVER + "c1.png", open.getStringExtra("remotepath"));

		ShowBigImage big = Robolectric.buildActivity(ShowBigImage.class, open).setup().get();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		// hasChanged turns true once the download is done, and by then the progress dialog is
		// closed.
		waitFor(() -> big.hasChanged);
		assertFalse(dialog.isShowing());
		// The downloaded picture decodes 64 px wide and is saved at localPath.
		assertEquals(64, big.bitmap.getWidth());
		assertTrue(new File(big.localPath).exists());
		big.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(big).getResultCode());

		// Opening the saved file by uri needs no download. A tap of down then up 50 ms later
		// closes the screen.
		ShowBigImage again = Robolectric.buildActivity(ShowBigImage.class,
				new Intent().putExtra("uri", Uri.fromFile(new File(big.localPath)))).setup().get();
		idle();
		PhotoView photo = (PhotoView) again.findViewById(R.id.image);
		assertNotNull(photo.getDrawable());
		long now = SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		// Runs the main looper 500 ms ahead so that the tap's handling is carried out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(again.isFinishing());
	}

	/** Large image: a failed download and a missing picture show the default image; back reports no change. */
	@Test
	public void largeImageFallsBackToDefault() throws Exception {
		ShowBigImage none = Robolectric.buildActivity(ShowBigImage.class,
				new Intent().putExtra("default_image", R.drawable.default_art)).setup().get();
		PhotoView photo = (PhotoView) none.findViewById(R.id.image);
		// With only default_image given, the drawable comes straight from that resource.
		assertEquals(R.drawable.default_art, shadowOf(photo.getDrawable()).getCreatedFromResId());

		ShowBigImage failed = Robolectric.buildActivity(ShowBigImage.class,
				new Intent().putExtra("remotepath", "http://www.api-server.example:8080/missing/x.png")).setup().get();
		PhotoView failedPhoto = (PhotoView) failed.findViewById(R.id.image);
		// The failed download closes the dialog and shows empty_photo, leaves no file at
		// localPath, and back then returns RESULT_CANCELED.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(R.drawable.empty_photo, shadowOf(failedPhoto.getDrawable()).getCreatedFromResId());
		assertFalse(new File(failed.localPath).exists());
		failed.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
	}
}
