/*
 * Tests the art-circle tab of MainActivity: finding the ArtCircleFragment, its child feed
 * fragments, their lists, row actions and login prompts, all against the stub server. openTab must
 * run first in each test, since it sets main, circle and tab, which pager() and feed() then read.
 * feed() picks a child fragment by its trends_type argument, not by position, so the lookup does
 * not rely on the order the child fragment manager keeps.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.fragment.ArtCircleFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.ApiServer;

/** The art-circle tab of the main screen, its feeds, the row actions, the refresh after publishing. */
public class ArtCircleTest extends SocialTestBase {

	/**
	 * Set by openTab and read by every later helper; null until then.
	 */
	private MainActivity main;
	private View circle;
	private Fragment tab;

	private void openTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets start-up work finish before the tab button is pressed.
		settle();
		main.findViewById(R.id.rb_artcircle).performClick();
		idle();
		// If no ArtCircleFragment is found, tab and circle stay null and later lookups fail.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof ArtCircleFragment) {
				tab = f;
				circle = f.getView();
			}
		}
		idle();
	}

	private ViewPager pager() {
		return (ViewPager) circle.findViewById(R.id.vp);
	}

	/**
	 * Indexed by pager page: 0 is the square, 1 friends' trends, 2 the user's own trends.
	 */
	private static final String[] TYPES = {"circle_square", "friend_trends", "my_trends"};

	private ListView feed(int page) {
		for (Fragment f : tab.getChildFragmentManager().getFragments()) {
			if (TYPES[page].equals(f.getArguments().getString("trends_type"))) {
				return (ListView) f.getView().findViewById(R.id.lv);
			}
		}
		// No child fragment has that type; the test fails naming it.
		throw new AssertionError(TYPES[page]);
	}

	/** Logged out: the square shows every post, rows open the detail, the other tabs and writing ask for login. */
	@Test
	public void squareWithoutLogin() {
		openTab();
		assertEquals(View.VISIBLE, circle.getVisibility());
		ListView square = feed(0);
		assertEquals(4, square.getAdapter().getCount());
		View first = row(square, 0);
		assertEquals("青山画室", ((TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.enter_shop).getVisibility());
		square.performItemClick(first, 0, 0);
		// The first square row opens the post detail for id 74.
		assertEquals("74", nextStarted(main).getStringExtra("id"));
		circle.findViewById(R.id.rl_friend_trends).performClick();
		idle();
		// Logged out, the friend-tab tap leaves the pager on page 0 and shows a login dialog.
		assertEquals(0, pager().getCurrentItem());
		assertEquals(main.getString(R.string.please_login_first),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		row(square, 0).findViewById(R.id.rl_praise).performClick();
		// A guest's praise is not stored: the store still holds two praises.
		assertEquals(2, ApiServer.store().praises.size());
	}

	/** Logged in: friends' and own feeds, praise and comment from a row, and a new post shows up in the square. */
	@Test
	public void feedsRowActionsAndRefreshAfterPublishing() throws Exception {
		as2();
		openTab();
		circle.findViewById(R.id.rl_friend_trends).performClick();
		idle();
		// Logged in, the same tap moves the pager to page 1.
		assertEquals(1, pager().getCurrentItem());
		assertEquals(3, feed(1).getAdapter().getCount());
		assertEquals(1, feed(2).getAdapter().getCount());
		ListView square = feed(0);
		row(square, 0).findViewById(R.id.rl_praise).performClick();
		idle();
		// The praise reaches the store, raising the count from 2 to 3, and the row's heart
		// switches to the red drawable.
		assertEquals(3, ApiServer.store().praises.size());
		assertEquals(R.drawable.red_heart, shadowOf(((android.widget.ImageView) row(square, 0).findViewById(R.id.img_praise))
				.getDrawable()).getCreatedFromResId());
		row(square, 1).findViewById(R.id.rl_comment).performClick();
		Intent detail = nextStarted(main);
		// The comment button opens the detail of the second post, 73, with type 1.
		assertEquals("73", detail.getStringExtra("id"));
		assertEquals(1, detail.getIntExtra("type", -1));
		// External storage is marked mounted before the picture tap, which opens
		// ShowNetPictureActivity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		row(square, 0).findViewById(R.id.picture_container).findViewById(R.id.img0).performClick();
		assertEquals(ShowNetPictureActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		row(square, 0).findViewById(R.id.avatar).performClick();
		Intent home = nextStarted(main);
		assertEquals("3", home.getStringExtra("person_id"));
		// The avatar opens the poster's home, user 3, on fragment 0.
		assertEquals(0, home.getIntExtra("fragment_index", -1));

		circle.findViewById(R.id.img_add).performClick();
		Intent write = nextStarted(main);
		assertEquals(WriteMicroblogActivity.class.getName(), write.getComponent().getClassName());
		WriteMicroblogActivity w = Robolectric.buildActivity(WriteMicroblogActivity.class, write).setup().get();
		type(w, R.id.et_microblog, "新的一天");
		click(w, R.id.txt_publish);
		// waitFor polls until the square holds five posts, one more than the four before
		// publishing.
		waitFor(() -> square.getAdapter().getCount() == 5);
		assertTrue(w.isFinishing());
	}
}
