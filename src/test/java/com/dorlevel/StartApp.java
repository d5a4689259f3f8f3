/*
 * Drives the launcher activity under Robolectric's paused main looper, advancing simulated time
 * instead of waiting. After 2 s it saves the splash, and after 3 more it reads the intent the
 * splash started and builds that activity by hand. It then saves the new screen and walks its view
 * tree to print the visible text. The server and synchronous AsyncTasks set up by AppTestBase are
 * in place throughout.
 */
package com.dorlevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlevel.yitianxia.activity.FlashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): launches the app from its launcher activity as its user would, lets the
 * splash hand over to the main screen, saves a screenshot under target/ and prints the texts on it.
 * Not a test; run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		// setup() runs create, start and resume and makes the window visible, so the decor view is
		// laid out at the 360x640 dp set above, which is 720x1280 px at xhdpi.
		Activity screen = Robolectric.buildActivity(FlashActivity.class).setup().get();
		// idleFor moves the looper clock forward and runs every message that falls due within
		// those 2 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		save(screen, "target/screen-splash.png");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Robolectric records started activities instead of launching them; if nothing was started
		// within the 5 s, next is null and the next line throws.
		Intent next = shadowOf(screen).getNextStartedActivity();
		// The recorded intent is passed on so its extras reach the new screen.
		screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		// A real-time pause for work on background threads, which looper idling does not advance;
		// the idle after it runs what they posted.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		save(screen, "target/screen-main.png");
		System.out.println("Screen: " + screen.getClass().getSimpleName() + " (target/screen-main.png)");
		printTexts(screen.getWindow().getDecorView());
	}

	private static void save(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The view must have been laid out: a width or height of 0 makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// With GraphicsMode NATIVE, draw renders real pixels into the bitmap.
		root.draw(new Canvas(bitmap));
		// The target directory must exist, or FileOutputStream throws.
		FileOutputStream out = new FileOutputStream(new File(path));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Depth-first walk: a view that isn't VISIBLE is skipped along with all its children, and each
	 * non-empty TextView (buttons and edit fields included) prints indented by two spaces.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
