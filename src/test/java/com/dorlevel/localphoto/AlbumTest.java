/*
 * Drives the photo picker under Robolectric against a fake media store registered under the
 * "media" authority. Each test registers a provider and opens the picker through the same
 * navigator call the composer uses, so the started intent carries the pick limit. It then clicks
 * folders and grid cells and checks labels, toasts and the result handed back. Media serves three
 * photos that the picker groups into two folders; NoMedia serves none. Every step that starts
 * loading is followed by idle() so views are read only after the main looper has drained.
 */
package com.dorlevel.localphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.AppTestBase;
import com.dorlevel.util.PhotoNavigator;
import com.dorlevel.yitianxia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

public class AlbumTest extends AppTestBase {

	/** The phone's media store: three photos in two folders (newest first), no thumbnails. */
	public static class Media extends ContentProvider {
		/**
		 * Each row holds an id, a path and a folder name, read by position, so MatrixCursor.addRow
		 * needs the query's projection to have exactly three columns or it throws.
		 */
		Object[][] rows = { { 3, "/sdcard/DCIM/c.jpg", "Camera" }, { 2, "/sdcard/Pictures/b.jpg", "Pictures" },
				{ 1, "/sdcard/DCIM/a.jpg", "Camera" } };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// A URI containing "thumbnails" gets a cursor with the requested columns but no rows,
			// so no photo has a thumbnail entry.
			if (!uri.toString().contains("thumbnails")) {
				for (Object[] row : rows) {
					cursor.addRow(row);
				}
			}
			return cursor;
		}

		/**
		 * Only query does real work; these overrides satisfy the abstract ContentProvider contract
		 * and return nothing.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * The instance initializer runs after Media's field initializer, so rows is already empty
	 * before any query and the cursor comes back with columns only.
	 */
	public static class NoMedia extends Media {
		{ rows = new Object[0][]; }
	}

	/** Opens the album the way the microblog composer does (PhotoNavigator.openAlbum). */
	private static ActivityController<AlbumActivity> openAlbum(int max) {
		// The bare activity only serves as the caller: openAlbum fires its start intent from it,
		// and nextStarted reads that intent back so its extras, including the limit max, reach the
		// picker.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		PhotoNavigator.openAlbum(caller, 1, max);
		ActivityController<AlbumActivity> c = Robolectric.buildActivity(AlbumActivity.class, nextStarted(caller)).setup();
		idle();
		return c;
	}

	/**
	 * getChildAt counts laid-out children, not adapter positions, so this matches position only
	 * while the grid starts at item 0; with two photos every cell is laid out.
	 */
	private static void tap(GridView grid, int position) {
		View cell = grid.getChildAt(position);
		grid.performItemClick(cell, position, position);
	}

	/** Albums by folder, pick photos up to the limit, the paths go back to the caller. */
	@Test
	public void pickPhotosFromAnAlbum() {
		// Content URIs with the "media" authority now reach a Media instance.
		Robolectric.setupContentProvider(Media.class, "media");
		AlbumActivity album = openAlbum(2).get();
		ListView folders = (ListView) album.findViewById(R.id.lv_photofolder);
		// Camera holds c.jpg and a.jpg, Pictures holds b.jpg, giving two folders with Camera first
		// and a count of 2.
		assertEquals(2, folders.getCount());
		View camera = folders.getChildAt(0);
		assertEquals("Camera", ((TextView) camera.findViewById(R.id.tv_info)).getText().toString());
		assertEquals("(2张)", ((TextView) camera.findViewById(R.id.tv_num)).getText().toString());
		assertEquals(View.GONE, album.findViewById(R.id.pb_load).getVisibility());

		folders.performItemClick(camera, 0, 0);
		idle();
		GridView grid = (GridView) album.findViewById(R.id.gv_photos);
		// Within Camera, index 0 is c.jpg and index 1 is a.jpg, which is why tapping 1 below
		// returns a.jpg.
		assertEquals(2, grid.getCount());
		assertEquals("已选择0张图片", text(album, R.id.tupian_xuanzhong1));
		tap(grid, 1);
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.xuanzeanniu1).getVisibility());
		assertEquals("已选择1张图片", text(album, R.id.tupian_xuanzhong1));
		// Finishing with one pick returns RESULT_OK and the picked paths as an ArrayList under
		// "ls_photo"; assertEquals compares the lists element by element.
		click(album, R.id.wancheng1);
		assertTrue(album.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		assertEquals(new ArrayList<String>(Arrays.asList("/sdcard/DCIM/a.jpg")),
				shadowOf(album).getResultIntent().getSerializableExtra("ls_photo"));
	}

	/** Turning the phone while the grid shows: the grid is made again with its limit and still hands the picks back. */
	@Test
	public void gridSurvivesRotation() {
		Robolectric.setupContentProvider(Media.class, "media");
		ActivityController<AlbumActivity> controller = openAlbum(1);
		ListView folders = (ListView) controller.get().findViewById(R.id.lv_photofolder);
		folders.performItemClick(folders.getChildAt(0), 0, 0);
		idle();
		// recreate destroys and rebuilds the activity as a rotation would; the grid must come back
		// with the limit of 1 still in force.
		AlbumActivity album = controller.recreate().get();
		idle();
		GridView grid = (GridView) album.findViewById(R.id.gv_photos);
		tap(grid, 0);
		tap(grid, 1);
		// With a limit of 1, the second tap is refused and a toast names the maximum.
		assertEquals("最多选择1张图片", toast());
		click(album, R.id.wancheng1);
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
	}

	/** The limit, taking a pick back, back to the album list, and finishing with nothing picked. */
	@Test
	public void limitAndNothingPicked() {
		Robolectric.setupContentProvider(Media.class, "media");
		AlbumActivity album = openAlbum(1).get();
		ListView folders = (ListView) album.findViewById(R.id.lv_photofolder);
		folders.performItemClick(folders.getChildAt(0), 0, 0);
		idle();
		GridView grid = (GridView) album.findViewById(R.id.gv_photos);
		tap(grid, 0);
		tap(grid, 1);
		assertEquals("最多选择1张图片", toast());
		assertEquals("已选择1张图片", text(album, R.id.tupian_xuanzhong1));
		// Tapping a picked cell again unpicks it and the count drops to zero.
		tap(grid, 0);
		assertEquals("已选择0张图片", text(album, R.id.tupian_xuanzhong1));

		// Back while the grid shows returns to the folder list instead of finishing.
		album.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		idle();
		assertTrue(album.findViewById(R.id.lv_photofolder).isShown());
		// The second folder is opened with nothing picked, because the earlier pick was undone, so
		// finishing yields RESULT_CANCELED.
		folders.performItemClick(folders.getChildAt(1), 1, 1);
		idle();
		click(album, R.id.wancheng1);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(album).getResultCode());
	}

	/** No photo on the phone: the tip shows instead of a list. */
	@Test
	public void emptyMediaStoreShowsTip() {
		Robolectric.setupContentProvider(NoMedia.class, "media");
		AlbumActivity album = openAlbum(9).get();
		// With no rows at all, the tip view is made visible.
		assertEquals(View.VISIBLE, album.findViewById(R.id.tv_tip).getVisibility());
	}
}
