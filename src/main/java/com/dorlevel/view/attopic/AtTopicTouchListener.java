/*
 * Touch handler for a TextView that maps a press or release to a character offset and runs the
 * ClickableSpan found at that offset.
 */
package com.dorlevel.view.attopic;

import android.annotation.SuppressLint;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 监听AtTopicSpan的TouchListener
 *
 */
public class AtTopicTouchListener implements View.OnTouchListener {

	/**
	 * 监听AtTopicSpan
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		TextView widget = (TextView) v;
		CharSequence text = widget.getText();
		Spannable stext = Spannable.Factory.getInstance().newSpannable(text);

		int action = event.getAction();
		
		if (action == MotionEvent.ACTION_UP ||
				action == MotionEvent.ACTION_DOWN) {
			float touchX = event.getX();
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Removing padding and adding scroll puts x and y in the layout's own coordinates,
			// which the Layout lookups below expect.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			if (touchX <= layout.getLineMax(line)) { 
				//不在行尾部空白处才进行下一步判断
				int off = layout.getOffsetForHorizontal(line, x);
				ClickableSpan[] link = stext.getSpans(off, off,ClickableSpan.class);
				if (link.length != 0) {
					// Returning true on DOWN keeps the rest of the gesture coming to this view;
					// the first span found fires only on UP.
					if (action == MotionEvent.ACTION_UP) {
						link[0].onClick(widget);
					} else if (action == MotionEvent.ACTION_DOWN) {
						return true;
					}
					return true;
				}
			}
		}
		// Touches off any span, and other actions such as MOVE, return false so the view handles
		// them normally.
		return false;
	}
}
