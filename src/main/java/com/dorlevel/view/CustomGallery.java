/*
 * Auto-playing image slideshow built on Gallery. setup loads one ImageView per URL through
 * ImageLoader, installs a GalleryImageAdapter, selects a start item near the middle of the adapter
 * and starts a Timer that runs GalleryScrollTask at each interval. position % images.size() turns
 * an adapter position into an image index, and that index drives the optional dot indicators and
 * the click callback. A touch pauses the timer, releasing restarts it, and a fling moves exactly
 * one item. setup must run first, because images is null until it does.
 */
package com.dorlevel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlevel.yitianxia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 类 名：CustomGallery  商城幻灯片  Gallery图片展示组件
 */
public class CustomGallery extends Gallery implements View.OnTouchListener, AdapterView.OnItemClickListener,
AdapterView.OnItemSelectedListener {
	private Context context;
	private String[] imageUrls;
	List<ImageView> images;
	private int interval;
	private Timer timer;
	private int currentPosition = 0;
	private LinearLayout indicatorLayout;
	private int selectedIndicatorRes;
	private int unselectedIndicatorRes;
	private int lastPosition = 0;
	private OnPositionSelectListener listener;
	/**
	 * Slides are cached on disk but not in memory and are scaled down to about the view size;
	 * default_art replaces empty or failed URLs.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.default_art)
	.showImageOnFail(R.drawable.default_art)
	.imageScaleType(ImageScaleType.EXACTLY)
	.cacheInMemory(false)
	.cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.resetViewBeforeLoading(true)
	.build();
	/**
	 * Built with this gallery as its argument when the view is constructed; Timer tasks run on the
	 * Timer's own background thread rather than the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new GalleryScrollHandler(this);
	public CustomGallery(Context context) {
		super(context);
	}

	public CustomGallery(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public CustomGallery(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}

	private boolean isSwipeRight(MotionEvent e1, MotionEvent e2) {
		// A swipe counts as rightward only when the finger ends more than 50 px right of its
		// start; anything else, including a shorter rightward move, counts as leftward.
		return e2.getX() > 50.0F + e1.getX();
	}

	private void createImageViews() {
		this.images = new ArrayList<ImageView>();
		// Every URL gets its own view and load request here, so all slides start loading at setup
		// instead of as they scroll into view.
		for (int i = 0; i < imageUrls.length; i++) {
			ImageView imageView = new ImageView(this.context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
			ImageLoader.getInstance().displayImage(imageUrls[i], imageView, displayOptions);
			images.add(imageView);
		}
	}

	private void updateIndicators() {
		// With fewer than two images the indicator strip collapses to height 0. Otherwise each dot
		// is a square 70% of the strip height with a 20% margin on each side, so a 20 px strip
		// gives 14 px dots with 4 px margins. The height is read as pixels, so the strip needs an
		// exact size. All dots start unselected, then the first is marked.
		if ((indicatorLayout != null) && (images.size() < 2)) {
			indicatorLayout.getLayoutParams().height = 0;
		} else if (indicatorLayout != null) {
			int indicatorWidth = (int) (indicatorLayout.getLayoutParams().height * 0.7);
			int margin = (int) (indicatorLayout.getLayoutParams().height * 0.2);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorWidth, indicatorWidth);
			layoutParams.setMargins(margin, 0, margin, 0);
			indicatorLayout.removeAllViews();
			for (int i = 0; i < images.size(); i++) {
				View view = new View(context);
				view.setLayoutParams(layoutParams);
				view.setBackgroundResource(unselectedIndicatorRes);
				indicatorLayout.addView(view);
			}
			indicatorLayout.getChildAt(0).setBackgroundResource(selectedIndicatorRes);
		}
	}

	/**
	 * 初始化组件
	 * 
	 * @param context
	 * @param imageUrls
	 *            ：需要显示的图片
	 * @param interval
	 *            ： 毫秒为单位的图片间隔显示时间
	 */
	public void setup(Context context, String[] imageUrls, int interval, LinearLayout indicatorLayout, int selectedIndicatorRes, int unselectedIndicatorRes) {
		// imageUrls must hold at least one URL; with none, the division by images.size() in
		// setSelection throws ArithmeticException.
		this.context = context;
		this.imageUrls = imageUrls;
		this.interval = interval;
		this.indicatorLayout=indicatorLayout;
		this.selectedIndicatorRes=selectedIndicatorRes;
		this.unselectedIndicatorRes=unselectedIndicatorRes;
		createImageViews();
		// The dots exist before setSelection, which can report the selection at once.
		updateIndicators();
		setAdapter(new GalleryImageAdapter(this));
		setOnItemClickListener(this);
		setOnTouchListener(this);
		setOnItemSelectedListener(this);
		setSoundEffectsEnabled(false);
		setAnimationDuration(700);
		setUnselectedAlpha(1.0F);
		setSpacing(0);
		// The dots exist before the first selection, which may be reported at once.
		updateIndicators();
		// Integer division rounds the middle down to a multiple of the image count, so the first
		// image is selected with room to move either way. For example, with 1000 adapter items and
		// 3 images, 1000 / 2 / 3 * 3 = 498, and 498 % 3 = 0.
		setSelection(getCount() / 2 / images.size() * images.size());
		setFocusableInTouchMode(true);
		startAutoScroll();
	}

	/**
	 * 开始转换动画
	 */
	public void startAutoScroll() {
		// Starts only when no timer is running, there are at least two images and interval is
		// positive. The first task runs after one interval and then repeats every interval
		// milliseconds.
		if ((this.timer == null) && (this.images.size() > 1)&& (interval>0)) {
			this.timer = new Timer();
			this.timer.schedule(new GalleryScrollTask(this), interval, interval);
		}
	}

	public void stopAutoScroll() {
		if (this.timer != null) {
			// A cancelled Timer cannot schedule again, so the field is cleared to let
			// startAutoScroll create a new one.
			this.timer.cancel();
			this.timer = null;
		}
	}

	public boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		// A fling acts as one DPAD left or right key press, so it moves exactly one item. A
		// right swipe goes to the previous item.
		onKeyDown(isSwipeRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		// Gallery's own fling handling is not called, so no momentum scroll follows the
		// single-item move.
		return true;
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (this.listener != null) {
			// Reports the image index computed in onItemSelected, not the raw adapter position.
			this.listener.onPositionSelected(currentPosition);
		}
	}

	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// Adapter positions repeat the images, so the remainder gives the image index: position
		// 500 with 3 images is image 2. The previous dot is reset before the new one is marked,
		// and lastPosition keeps it for the next change.
		this.currentPosition = (position % this.images.size());
		if ((indicatorLayout != null) && (this.images.size() > 1)) {
			indicatorLayout.getChildAt(lastPosition).setBackgroundResource(unselectedIndicatorRes);
			indicatorLayout.getChildAt(currentPosition).setBackgroundResource(selectedIndicatorRes);
			lastPosition = currentPosition;
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {}

	public boolean onScroll(MotionEvent e1,
			MotionEvent e2, float distanceX, float distanceY) {
		return super.onScroll(e1, e2, distanceX,
				distanceY);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Auto-scroll pauses while a finger is down and resumes on release (UP or CANCEL).
		// Returning false leaves the gesture to the gallery.
		if ((MotionEvent.ACTION_UP != event.getAction()) && (MotionEvent.ACTION_CANCEL != event.getAction())) {
			stopAutoScroll();
		} else {
			startAutoScroll();
		}
		return false;
	}

	public void setMyOnItemClickListener(OnPositionSelectListener onClickListener) {
		this.listener = onClickListener;
	}

}
