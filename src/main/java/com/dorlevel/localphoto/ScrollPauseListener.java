package com.dorlevel.localphoto;

import android.widget.AbsListView;

import com.dorlevel.localphoto.image.ImageLoaderHelper;

class ScrollPauseListener
  implements AbsListView.OnScrollListener
{
  ScrollPauseListener(PhotoGridFragment photogridfragment)
  {
    super();
    fragment = photogridfragment;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // State 0 is idle: image loading resumes when scrolling stops and pauses during touch
    // scroll or fling.
    if (scrollState == SCROLL_STATE_IDLE)
      ImageLoaderHelper.resume();
    else
    	ImageLoaderHelper.pause();
  }

  final PhotoGridFragment fragment;
}
