/*
 * Vertical index bar beside a list. onDraw spreads 27 labels, "#" and then A to Z, over the view's
 * height and stores the band height. A touch maps its y to a band, shows that letter in a floating
 * header found in the parent, and scrolls the attached list to the matching section of a
 * FriendAdapter or ContactAdapter. setListView must be called for the header text and the
 * scrolling to happen.
 */
package com.dorlevel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.ContactAdapter;
import com.dorlevel.yitianxia.adapter.FriendAdapter;

/**
 * 侧边菜单，字母表索引导航
 */
public class Sidebar extends View {
	/**
	 * 侧边菜单文本
	 */
	private String[] sectionLetters;
	/**
	 * 画笔
	 */
	private Paint paint;
	/**
	 * 浮动textView
	 */
	private TextView floatingHeader;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 菜单对应的list
	 */
	private ListView listView;
	/**
	 * 菜单项高度
	 */
	private float itemHeight;

	/**
	 * 构造函数
	 */
	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * 根据触摸的y坐标获得对应的字母索引
	 */
	private int indexForY(float y) {
		// itemHeight comes from the last onDraw; with a band height of 20, a touch at y 65 gives
		// index 3, which is "C". Touches above or below the bar are clamped to the first or last
		// letter.
		int index = (int) (y / itemHeight);
		if (index < 0) {
			index = 0;
		}
		if (index > (sectionLetters.length - 1)) {
			index = sectionLetters.length - 1;
		}
		return index;
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		sectionLetters = new String[] { "#", "A", "B", "C", "D", "E", "F",
				"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
				"S", "T", "U", "V", "W", "X", "Y", "Z" };
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(context.getResources().getColor(R.color.green));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(com.easemob.util.c.a(context, 10.0F));
	}

	/**
	 * 设置按下菜单某项时显示时的字母以及list定位
	 */
	private void setHeaderTextAndscroll(MotionEvent event) {
		// Without an attached list the method returns before updating the header, so the floating
		// header keeps its previous text.
		if (listView == null)
			return;

		String header = sectionLetters[indexForY(event.getY())];
		floatingHeader.setText(header);

		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof FriendAdapter) {
			FriendAdapter fAdapter = (FriendAdapter) adapter;
			String[] sections = ((String[]) fAdapter.getSections());
			try {
				// Sections are searched from the end for one equal to the touched letter; if none
				// matches, the list does not move.
				for (int i = sections.length - 1; i > -1; i--) {
					if (sections[i].equals(header)) {
						listView.setSelection(fAdapter.getPositionForSection(i));
						return;
					}
				}
			} catch (Exception e) {
				Log.e("setHeaderTextAndscroll", e.getMessage());
			}
		} else if (adapter instanceof ContactAdapter) {
			ContactAdapter cAdapter = (ContactAdapter) adapter;
			String[] sections = ((String[]) cAdapter.getSections());
			try {
				for (int i = sections.length - 1; i > -1; i--) {
					if (sections[i].equals(header)) {
						listView.setSelection(cAdapter.getPositionForSection(i));
						return;
					}
				}
			} catch (Exception e) {
				Log.e("setHeaderTextAndscroll", e.getMessage());
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float sideLetterX = getWidth() / 2;
		// Both operands are ints, so the band height is truncated before it is stored; 27 labels
		// over 545 pixels give 20.
		itemHeight = getHeight() / sectionLetters.length;
		for (int i = sectionLetters.length - 1; i > -1; i--) {
			// Each label's baseline sits at the bottom of its band, so label i fills y from i
			// times the height to i+1 times it, matching indexForY.
			float sideLetterY = itemHeight * (i + 1);
			canvas.drawText(sectionLetters[i], sideLetterX, sideLetterY, paint);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// The floating header is looked up in the parent on the first press and reused
			// afterwards.
			if (floatingHeader == null) {
				floatingHeader = (TextView) ((View) getParent())
						.findViewById(R.id.floating_header);
			}
			setHeaderTextAndscroll(event);
			floatingHeader.setVisibility(View.VISIBLE);
			setBackgroundResource(R.drawable.sidebar_background_pressed);
			// Returning true on down claims the gesture, so the move and up events that follow
			// reach this view.
			return true;
		}
		case MotionEvent.ACTION_MOVE: {
			setHeaderTextAndscroll(event);
			return true;
		}
		case MotionEvent.ACTION_UP: {
			// Up and cancel both hide the header and clear the pressed background.
			floatingHeader.setVisibility(View.INVISIBLE);
			setBackgroundColor(Color.TRANSPARENT);
			return true;
		}
		case MotionEvent.ACTION_CANCEL: {
			floatingHeader.setVisibility(View.INVISIBLE);
			setBackgroundColor(Color.TRANSPARENT);
			return true;
		}
			default:
				return super.onTouchEvent(event);
		}

	}

	/**
	 * 设置菜单侧边对应的list
	 */
	public void setListView(ListView _list) {
		listView = _list;
	}

}
