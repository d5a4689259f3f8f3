/*
 * Opens a person's home page on a chosen tab and checks its counts, its three list fragments, and
 * the follow, collect, fan and post actions, reading results back from ApiServer's store. tab()
 * finds a list by fragment class, and the follow checks reuse SearchPeopleTest.follows. On another
 * user's page the chat button shows. On one's own page it is hidden, and following back a fan
 * updates the following list and its count at once.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.fragment.AttendedPersonFragment;
import com.dorlevel.yitianxia.fragment.FansFragment;
import com.dorlevel.yitianxia.fragment.Trends2Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.ApiServer;
import stubserver.Store;

/** A personal home, a person's posts, following, fans. */
public class PersonalHomeTest extends SocialTestBase {

	/**
	 * person_id and fragment_index are the extras the screen is opened with.
	 */
	static PersonalHomeActivity open(String personId, int index) {
		PersonalHomeActivity a = Robolectric.buildActivity(PersonalHomeActivity.class,
				new Intent().putExtra("person_id", personId).putExtra("fragment_index", index)).setup().get();
		idle();
		return a;
	}

	/**
	 * Returns the inner list of the first fragment of the given class. A missing fragment fails
	 * with that class's name.
	 */
	static ListView tab(PersonalHomeActivity a, Class<? extends Fragment> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (ListView) f.getView().findViewById(R.id.insideview);
			}
		}
		throw new AssertionError(type.getSimpleName());
	}

	/**
	 * Looks in the store's shop collections, not the commodity ones, for the user and shop pair.
	 */
	static boolean collected(String user, String shop) {
		for (Store.Link l : ApiServer.store().shopCollections) {
			if (l.user_id.equals(user) && l.target_id.equals(shop)) {
				return true;
			}
		}
		return false;
	}

	/** Someone else's shop: counts, the three lists, unfollow / follow and collect. */
	@Test
	public void shopHomeFollowCollectAndTabs() {
		as2();
		PersonalHomeActivity a = open("3", 3);
		assertEquals("青山画室", text(a, R.id.txt_name));
		assertEquals("2", text(a, R.id.txt_trends_count));
		assertEquals("2", text(a, R.id.txt_fans_count));
		assertEquals(View.VISIBLE, a.findViewById(R.id.img_chat).getVisibility());
		assertEquals(3, tab(a, Trends2Fragment.class).getAdapter().getCount()); // header + 2 posts
		assertEquals(3, tab(a, FansFragment.class).getAdapter().getCount());
		assertEquals(1, tab(a, AttendedPersonFragment.class).getAdapter().getCount());
		// User 2 already follows person 3. The first click unfollows and brings back the follow
		// button, and the second click follows again.
		click(a, R.id.txt_attended2);
		assertFalse(SearchPeopleTest.follows("2", "3"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_attend2).getVisibility());
		click(a, R.id.rl_attend2);
		assertTrue(SearchPeopleTest.follows("2", "3"));
		// Person 3's shop has id 2, so collecting stores the pair user 2, shop 2.
		click(a, R.id.txt_collect);
		assertEquals("已收藏", text(a, R.id.txt_collect));
		assertTrue(collected("2", "2"));
		click(a, R.id.rl_fans);
		assertEquals(View.VISIBLE, a.findViewById(R.id.v_fans).getVisibility());
	}

	/** Own page: follow back a fan, the following list and its count take the person at once. */
	@Test
	public void ownPageFollowBackAFan() {
		as1();
		PersonalHomeActivity a = open("1", 2);
		assertEquals(View.GONE, a.findViewById(R.id.img_chat).getVisibility());
		ListView following = tab(a, AttendedPersonFragment.class);
		assertEquals("1", text(a, R.id.txt_attended_count));
		assertEquals(2, following.getAdapter().getCount());
		// Row 1 of the fans list is person 2. Following them back takes the following list from 2
		// rows to 3 and its count from 1 to 2 without a reload.
		row(tab(a, FansFragment.class), 1).findViewById(R.id.img_attend).performClick();
		idle();
		assertTrue(SearchPeopleTest.follows("1", "2"));
		assertEquals(3, following.getAdapter().getCount());
		assertEquals("2", text(a, R.id.txt_attended_count));
		// Row 0 of the following list holds the button that opens AddNewAttentionActivity.
		row(following, 0).findViewById(R.id.txt_add_attention).performClick();
		assertEquals(AddNewAttentionActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	/** The posts tab: praise toggles on the server, forward opens the detail on its forward tab. */
	@Test
	public void postsTabPraiseAndForward() {
		as2();
		PersonalHomeActivity a = open("3", 3);
		ListView posts = tab(a, Trends2Fragment.class);
		// Row 1 is the first post, after the header. Praising it adds a third praise to the store
		// and turns the label praise_red.
		View first = row(posts, 1);
		first.findViewById(R.id.rl_praise).performClick();
		idle();
		assertEquals(3, ApiServer.store().praises.size());
		assertEquals(a.getResources().getColor(R.color.praise_red),
				((TextView) row(posts, 1).findViewById(R.id.txt_praise)).getCurrentTextColor());
		row(posts, 1).findViewById(R.id.rl_forward).performClick();
		Intent detail = nextStarted(a);
		// Forwarding post 74 opens its detail with type 0.
		assertEquals("74", detail.getStringExtra("id"));
		assertEquals(0, detail.getIntExtra("type", -1));
	}
}
