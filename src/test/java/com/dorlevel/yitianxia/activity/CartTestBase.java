package com.dorlevel.yitianxia.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.AppTestBase;

import org.junit.After;
import org.robolectric.Robolectric;

/** Helpers for the cart, order, address and logistics tests (user 2 of the seed data, who has a cart and orders). */
abstract class CartTestBase extends AppTestBase {

	/**
	 * The screens' own threads (totals, order building, payment) may still post to the main looper: let them end
	 * within this test, so that nothing reaches the next test's screens.
	 */
	@After
	public void endBackgroundWork() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("Thread-") && !t.isDaemon() && t != Thread.currentThread()) {
				t.join(1000);
			}
		}
		idle();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		signIn("2", "13800000002", "abc123", "小雅");
		T a = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return a;
	}

	/** Lays the list out again (at its size, or a tall one if it has none yet) and returns its row at position (headers count). */
	static View row(ListView list, int position) {
		int w = list.getWidth() > 0 ? list.getWidth() : 1080, h = list.getHeight() > 0 ? list.getHeight() : 6000;
		for (int i = 0; i < 2; i++) {
			list.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			list.layout(list.getLeft(), list.getTop(), list.getLeft() + w, list.getTop() + h);
			View row = list.getChildAt(position - list.getFirstVisiblePosition());
			if (row != null) {
				return row;
			}
			list.setSelection(position); // scrolls it into view
		}
		return null;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void click(View parent, int id) {
		parent.findViewById(id).performClick();
		idle();
	}
}
