/*
 * Robolectric tests of the app start. They cover the FlashActivity splash and its timed ad, the ad
 * tap that opens an artwork or a shop, MainActivity tabs with guests asked to log in, and the
 * startup update dialog. They also cover the unread dot, IM listener cleanup on recreate, and the
 * dialog shown when the account logs in elsewhere. Tests change ApiServer.store() before starting
 * the screen that reads it. The splash delays are stepped through by advancing main-looper time
 * with idleFor.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;

import com.dorlevel.AppTestBase;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.service.UpdateAppService;
import com.easemob.EMError;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ApiServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** The start: launcher splash, then the main screen and its tabs. */
public class StartTest extends AppTestBase {

	/**
	 * Starts MainActivity with no extras.
	 */
	private static MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * A fragment counts as visible only when it is found by tag, added and not hidden; a hidden
	 * tab fragment can still be present under its tag.
	 */
	private static boolean visible(MainActivity main, String tag) {
		Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
		return f != null && f.isAdded() && !f.isHidden();
	}

	@Test
	public void splashShowsAdThenOpensMainScreen() throws Exception {
		final FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
		assertEquals(View.VISIBLE, flash.findViewById(R.id.txt_copyright).getVisibility());
		// The ad image loads asynchronously, so the test waits for adShown before checking its
		// timing.
		waitFor(() -> flash.adShown);
		assertNotNull(flash.bitmap);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(View.VISIBLE, flash.adView.getVisibility());
		assertNull(nextStarted(flash));
		// After 2.1 s the ad is still showing and nothing has started; after another 2.1 s (4.2 s
		// in total) MainActivity starts and the splash finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Intent next = nextStarted(flash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(flash.isFinishing());

		// Building MainActivity from the splash's own intent starts it the way the splash launches
		// it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(visible(main, "MarketFragment"));
	}

	/** The tap on the splash ad: the main screen, then what the ad advertises. */
	private static Intent tapAd() throws Exception {
		final FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
		waitFor(() -> flash.adShown);
		flash.adView.performClick();
		// The ad tap starts two screens: nextStarted yields the advertised target first and
		// MainActivity second.
		Intent target = nextStarted(flash);
		assertEquals(MainActivity.class.getName(), nextStarted(flash).getComponent().getClassName());
		return target;
	}

	@Test
	public void splashAdTapOpensArtworkOrShopByNumber() throws Exception {
		// The default seed ad points to the artwork 山水图.
		ArtDetailActivity detail = Robolectric.buildActivity(ArtDetailActivity.class, tapAd()).setup().get();
		idle();
		detail.gallery.stopAutoScroll();
		assertEquals("山水图", text(detail, R.id.txt_name));

		// Type 3 with the content S1002 turns the ad into a link to a shop number, which opens
		// 青山画室's home page.
		ApiServer.store().advertisement.addProperty("type", 3);
		ApiServer.store().advertisement.addProperty("content", "S1002");
		PersonalHomeActivity home = Robolectric.buildActivity(PersonalHomeActivity.class, tapAd()).setup().get();
		idle();
		assertEquals("青山画室", text(home, R.id.txt_name));
	}

	@Test
	public void tabsSwitchAndAskGuestsToLogIn() {
		MainActivity main = startMain();
		((RadioButton) main.findViewById(R.id.rb_artcircle)).setChecked(true);
		idle();
		assertTrue(visible(main, "ArtCircleFragment"));
		assertTrue(!visible(main, "MarketFragment"));

		// a guest is asked to log in and stays on the art circle
		((RadioButton) main.findViewById(R.id.rb_my)).setChecked(true);
		idle();
		assertTrue(((RadioButton) main.findViewById(R.id.rb_artcircle)).isChecked());
		assertNull(main.getSupportFragmentManager().findFragmentByTag("MyFragment"));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		// Once a user is signed in, the same My tab opens normally and hides the previous tab.
		signIn("2", "13800000002", "abc123", "小雅");
		((RadioButton) main.findViewById(R.id.rb_information)).setChecked(true);
		idle();
		assertTrue(visible(main, "InformationFragment"));
		((RadioButton) main.findViewById(R.id.rb_my)).setChecked(true);
		idle();
		assertTrue(visible(main, "MyFragment"));
		assertTrue(!visible(main, "InformationFragment"));
	}

	@Test
	public void versionCheckOffersNewerVersionsOnly() {
		startMain();
		// The seed server version is not newer, so startup shows no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		ApiServer.store().version.addProperty("client_no", "2");
		PackageInfo downloads = new PackageInfo();
		downloads.packageName = "com.android.providers.downloads";
		// The downloads provider is installed here so the update can be started through the
		// download manager.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
		MainActivity main = startMain();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("发现最新版本"));
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(UpdateAppService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

		// a forced update ("1") can't be put off
		ApiServer.store().version.addProperty("client_state", "1");
		startMain();
		// With client_state set to "1", the dialog hides its negative button, so a forced update
		// cannot be postponed.
		assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void unreadDotShowsServerNewsUntilTheMessageTabOpens() {
		signIn("2", "13800000002", "abc123", "小雅");
		MainActivity main = startMain();
		// The seeded server news makes the dot visible for user 2; opening the messages tab hides
		// it as INVISIBLE rather than GONE.
		assertEquals(View.VISIBLE, main.findViewById(R.id.img_unread_dot).getVisibility());
		((RadioButton) main.findViewById(R.id.rb_information)).setChecked(true);
		idle();
		assertEquals(View.INVISIBLE, main.findViewById(R.id.img_unread_dot).getVisibility());
	}

	/** A rotated main screen leaves no connection listener of the old one in the IM SDK. */
	@Test
	public void rotationDropsTheOldConnectionListener() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity old = controller.get();
		controller.recreate();
		// Reflection reads the IM SDK's private listener list, because there is no public way to
		// see which listeners remain registered.
		Field field = EMChatManager.class.getDeclaredField("connectionListeners");
		field.setAccessible(true);
		for (Object listener : (List<?>) field.get(EMChatManager.getInstance())) {
			assertFalse(listener instanceof ConnectionStateListener
					&& ((ConnectionStateListener) listener).activity == old);
		}
	}

	@Test
	public void loginElsewhereShowsConflictDialogOnce() {
		MainActivity main = startMain();
		// Two conflict events are delivered; the reference check below proves the second one
		// opened no new dialog.
		EMChatManager.deliverDisconnected(EMError.CONNECTION_CONFLICT);
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.Logoff_notification), shadowOf(dialog).getTitle().toString());
		EMChatManager.deliverDisconnected(EMError.CONNECTION_CONFLICT);
		settle();
		assertTrue(dialog == ShadowAlertDialog.getLatestAlertDialog());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}
}
