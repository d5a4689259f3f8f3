package com.dorlevel.yitianxia.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlevel.AppTestBase;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;

/** Screen helpers for the market tests; a tall screen so that every card of a page is laid out. */
@Config(qualifiers = "w360dp-h2400dp")
public abstract class MarketTestBase extends AppTestBase {

	/** Each test starts as a guest (the preferences object outlives a test). */
	@Before
	public void signOut() {
		if (!PreferenceHelper.getString("user_id").isEmpty()) {
			PreferenceHelper.clear2();
		}
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		T a = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return a;
	}

	public static void click(View v) {
		v.performClick();
		idle();
	}

	public static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The popup window shown last. */
	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** The cards of a grid in list order (child views sorted by adapter position). */
	public static List<View> cards(RecyclerView rv) {
		List<View> cards = new ArrayList<View>();
		for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
			for (int i = 0; i < rv.getChildCount(); i++) {
				View c = rv.getChildAt(i);
				if (rv.getChildAdapterPosition(c) == p && c.findViewById(R.id.ll_collect) != null) {
					cards.add(c);
				}
			}
		}
		return cards;
	}

	/** The names shown on the cards of a grid. */
	public static List<String> cardNames(RecyclerView rv) {
		List<String> names = new ArrayList<String>();
		for (View c : cards(rv)) {
			names.add(text(c, R.id.name));
		}
		return names;
	}

	public static boolean collected(String userId, String commodityId) {
		for (Store.Link l : ApiServer.store().commodityCollections) {
			if (l.user_id.equals(userId) && l.target_id.equals(commodityId)) {
				return true;
			}
		}
		return false;
	}
}
