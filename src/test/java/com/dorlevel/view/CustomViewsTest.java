package com.dorlevel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

import com.dorlevel.AppTestBase;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.activity.ArtDetailActivity;
import com.dorlevel.yitianxia.activity.ArtListActivity;
import com.dorlevel.yitianxia.activity.FriendListActivity;
import com.dorlevel.yitianxia.activity.MainActivity;
import com.dorlevel.yitianxia.activity.MicroblogDetailActivity;
import com.dorlevel.yitianxia.activity.ShowNetPictureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.ApiServer;
import stubserver.Store;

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

	/** An artwork's pictures show with one dot each; the banner moves on by itself every 3 s but not while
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

	/** A finger drag from fromY to toY over the view, in steps. */
	static void drag(View view, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, toY, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** On the artwork page, scrolling the content up slides the title bar away, scrolling down brings it back. */
	@Test
	public void detailTitleHidesAndReturnsOnScroll() {
		ArtDetailActivity detail = Robolectric.buildActivity(ArtDetailActivity.class,
				new Intent().putExtra("id", "3").putExtra("position", 0)).setup().get();
		idle();
		View title = detail.findViewById(R.id.rl_title);
		View content = detail.findViewById(R.id.osv);
		assertTrue(title.getHeight() > 0);
		drag(content, 400, 100);
		assertEquals(-title.getHeight(), ViewHelper.getTranslationY(title), 0.1);
		drag(content, 100, 400);
		assertEquals(0, ViewHelper.getTranslationY(title), 0.1);
	}

	/** The market's waterfall keeps its header across both columns, loads the next page when scrolled to the
	 * end, and reports a tapped card by its index in the data. */
	@Test
	public void waterfallLoadsMoreAndClicksByDataIndex() {
		Store.Commodity model = ApiServer.store().commodities.get(2);
		for (int i = 0; i < 8; i++) {
			Store.Commodity c = new Store.Commodity();
			c.id = "10" + i;
			c.name = "小品" + i;
			c.price = "100.00";
			c.shop_id = model.shop_id;
			c.class_id = model.class_id;
			c.img = model.img;
			ApiServer.store().commodities.add(c);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerView);
		assertEquals(11, grid.getAdapter().getItemCount());
		View header = grid.getLayoutManager().findViewByPosition(0);
		assertTrue(((StaggeredGridLayoutManager.LayoutParams) header.getLayoutParams()).isFullSpan());

		grid.smoothScrollToPosition(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(13, grid.getAdapter().getItemCount());

		grid.scrollToPosition(12);
		idle();
		View last = grid.getLayoutManager().findViewByPosition(12);
		assertEquals("山水图", ((TextView) last.findViewById(R.id.name)).getText().toString());
		last.performClick();
		Intent detail = nextStarted(main);
		assertEquals(11, detail.getIntExtra("position", -1));
		assertEquals("1", detail.getStringExtra("id"));
	}

	/** On a post's page the tab pager fills the height between the title bar and the buttons; dragging up
	 * scrolls the page until the header is gone, then the comment list takes over; pulled down, the list goes back
	 * to its top first, then the page scrolls back. */
	@Test
	public void postPageHandsScrollingToTheList() {
		for (int i = 0; i < 10; i++) {
			Store.Comment c = new Store.Comment();
			c.id = "90" + i;
			c.dynamic_id = "71";
			c.user_id = "2";
			c.content = "评论" + i;
			c.create_time = "2024-03-02 10:00:00";
			ApiServer.store().comments.add(c);
		}
		MicroblogDetailActivity post = Robolectric.buildActivity(MicroblogDetailActivity.class,
				new Intent().putExtra("id", "71")).setup().get();
		idle();
		CustomScrollView sv = (CustomScrollView) post.findViewById(R.id.sv);
		ViewPager pager = (ViewPager) post.findViewById(R.id.contentview);
		Rect screen = new Rect();
		sv.getWindowVisibleDisplayFrame(screen);
		int bars = post.getResources().getDimensionPixelSize(R.dimen.height_top_bar)
				+ post.getResources().getDimensionPixelSize(R.dimen.height_microblog_btns);
		assertEquals(screen.height() - bars, pager.getHeight());

		pager.setCurrentItem(1, false);
		idle();
		ListView comments = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				comments = (ListView) pager.getChildAt(i).findViewById(R.id.insideview);
			}
		}
		assertEquals(10, comments.getCount());
		int headerGone = sv.getChildAt(0).getHeight() - sv.getHeight();
		drag(sv, 300, 100);
		drag(sv, 300, 100);
		assertEquals(headerGone, sv.getScrollY());
		drag(sv, 300, 100);
		assertTrue(comments.canScrollVertically(-1));
		assertEquals(headerGone, sv.getScrollY());
		drag(sv, 100, 300);
		assertTrue(!comments.canScrollVertically(-1));
		assertEquals(headerGone, sv.getScrollY());
		drag(sv, 100, 300);
		assertTrue(sv.getScrollY() < headerGone);
	}

	/** Taps the text `word` inside the TextView. */
	private static void tapText(TextView view, String word) {
		Layout layout = view.getLayout();
		int offset = view.getText().toString().indexOf(word) + word.length() / 2;
		int line = layout.getLineForOffset(offset);
		float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft();
		float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2 + view.getTotalPaddingTop();
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private static MicroblogDetailActivity post(String id) {
		MicroblogDetailActivity post = Robolectric.buildActivity(MicroblogDetailActivity.class,
				new Intent().putExtra("id", id)).setup().get();
		idle();
		return post;
	}

	/** A post's #topic# opens the search for it and its @user opens that user's page; its pictures fill
	 * the grid, a tapped one opens them all full screen at that picture. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void postLinksAndPictureGrid() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MicroblogDetailActivity post = post("71");
		tapText((TextView) post.findViewById(R.id.txt_microblog_content), "#国画#");
		Intent search = nextStarted(post);
		assertEquals("artcircle_content", search.getStringExtra("result_type"));
		assertEquals("#国画#", search.getStringExtra("search_keyword"));
		tapText((TextView) post.findViewById(R.id.txt_microblog_content), "新作");
		assertNull(nextStarted(post));

		CustomGridView3Column grid = (CustomGridView3Column) post.findViewById(R.id.picture_container);
		assertEquals(View.VISIBLE, grid.findViewById(R.id.img1).getVisibility());
		assertEquals(View.INVISIBLE, grid.findViewById(R.id.img2).getVisibility());
		grid.findViewById(R.id.img1).performClick();
		Intent pictures = nextStarted(post);
		assertEquals(2, ((java.util.List<?>) pictures.getSerializableExtra("listPhotoFilePath")).size());
		assertEquals(1, pictures.getIntExtra("imgPosition", -1));

		MicroblogDetailActivity other = post("72");
		tapText((TextView) other.findViewById(R.id.txt_microblog_content), "@墨香阁");
		assertEquals("1", nextStarted(other).getStringExtra("person_id"));
	}

	/** In the @-friend list (sorted by the names' initials) a finger on the index shows its letter large and
	 * jumps the list to that letter's friends; a letter with nobody leaves the list where it is. */
	@Test
	public void alphabetIndexJumpsToLetter() {
		for (int i = 0; i < 8; i++) {
			Store.User u = new Store.User();
			u.id = "60" + i;
			u.phone = "1390000000" + i;
			u.nickname = "周" + i;
			ApiServer.store().users.add(u);
			Store.Link follow = new Store.Link();
			follow.user_id = "2";
			follow.target_id = u.id;
			ApiServer.store().attentions.add(follow);
		}
		signIn("2", "13800000002", "abc123", "小雅");
		FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
		idle();
		ListView list = (ListView) friends.findViewById(R.id.lv);
		View index = friends.findViewById(R.id.sidebar);
		TextView letter = (TextView) friends.findViewById(R.id.floating_header);
		assertEquals(10, list.getCount());
		index.draw(new Canvas(Bitmap.createBitmap(index.getWidth(), index.getHeight(), Bitmap.Config.ARGB_8888)));
		float row = index.getHeight() / 27;
		long t = SystemClock.uptimeMillis();
		index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, row * 26.5f, 0));
		idle();
		assertEquals("Z", letter.getText().toString());
		assertEquals(View.VISIBLE, letter.getVisibility());
		assertEquals(2, list.getFirstVisiblePosition());
		index.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 5, row * 17.5f, 0));
		idle();
		assertEquals("Q", letter.getText().toString());
		assertEquals(1, list.getFirstVisiblePosition());
		index.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 5, row * 2.5f, 0));
		idle();
		assertEquals("B", letter.getText().toString());
		assertEquals(1, list.getFirstVisiblePosition());
		index.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 5, row * 2.5f, 0));
		assertEquals(View.INVISIBLE, letter.getVisibility());
	}

	/** A filter tab opens its panel under the bar and closes it when tapped again, on the dim
	 * area, or with back (the screen stays); offline, a province or category whose sub-list isn't loaded yet says so. */
	@Test
	public void filterPanelsCloseAndNeedTheNetwork() {
		ArtListActivity list = Robolectric.buildActivity(ArtListActivity.class).setup().get();
		idle();
		ViewGroup tabs = (ViewGroup) list.findViewById(R.id.etv);
		ToggleButton place = (ToggleButton) tabs.getChildAt(1);
		assertEquals("全国", place.getText().toString());
		place.performClick();
		PopupWindow popup = shadowOf(list.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		place.performClick();
		assertTrue(!popup.isShowing());
		place.performClick();
		popup.getContentView().performClick();
		assertTrue(!popup.isShowing() && !place.isChecked());
		tabs.getChildAt(2).performClick();
		list.onBackPressed();
		assertTrue(!popup.isShowing() && !list.isFinishing());

		shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		place.performClick();
		ListView provinces = (ListView) popup.getContentView().findViewById(R.id.left_lv);
		provinces.getAdapter().getView(1, null, provinces).performClick();
		assertEquals(list.getString(R.string.network_is_not_ok), toast());
		ShadowToast.reset();
		tabs.getChildAt(0).performClick();
		ListView categories = (ListView) popup.getContentView().findViewById(R.id.left_lv);
		categories.getAdapter().getView(1, null, categories).performClick();
		assertEquals(list.getString(R.string.network_is_not_ok), toast());
		list.onBackPressed();
		list.onBackPressed();
		assertTrue(list.isFinishing());
	}
}
