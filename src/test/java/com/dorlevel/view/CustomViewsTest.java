package com.dorlevel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.dorlevel.AppTestBase;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.activity.ArtDetailActivity;
import com.dorlevel.yitianxia.activity.ShowNetPictureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

public class CustomViewsTest extends AppTestBase {

	private static int selectedDot(LinearLayout dots) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.dot_on) {
				return i;
			}
		}
		return -1;
	}

	/** Runs the main looper task by task with the clock moving (a gallery fling re-posts itself until its time is up). */
	private static void animate() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 200 && !looper.isIdle(); i++) {
			looper.runOneTask();
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
		}
	}

	private static void waitForTimer(CustomGallery gallery) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!gallery.handler.hasMessages(1) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
	}

	/** J11: an artwork's pictures show with one dot each; the banner moves on by itself every 3 s but not while
	 * touched; a tap opens the pictures full screen at the one shown. */
	@Test
	public void bannerAdvancesPausesAndOpensPictures() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ArtDetailActivity detail = Robolectric.buildActivity(ArtDetailActivity.class,
				new Intent().putExtra("id", "1").putExtra("position", 0)).setup().get();
		CustomGallery gallery = (CustomGallery) detail.findViewById(R.id.cg);
		LinearLayout dots = (LinearLayout) detail.findViewById(R.id.ll_dot_container);
		try {
			assertEquals(2, dots.getChildCount());
			assertEquals(0, selectedDot(dots));
			waitForTimer(gallery);
			animate();
			assertEquals(1, selectedDot(dots));

			long now = SystemClock.uptimeMillis();
			gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
			animate();
			Thread.sleep(3300);
			assertTrue(!gallery.handler.hasMessages(1));
			assertEquals(1, selectedDot(dots));

			gallery.performItemClick(null, 1, 1);
			Intent pictures = nextStarted(detail);
			assertEquals(ShowNetPictureActivity.class.getName(), pictures.getComponent().getClassName());
			assertEquals(2, ((java.util.List<?>) pictures.getSerializableExtra("listPhotoFilePath")).size());
			assertEquals(1, pictures.getIntExtra("imgPosition", -1));
		} finally {
			gallery.stopAutoScroll();
		}
	}
}
