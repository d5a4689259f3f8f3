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

  public void onScroll(AbsListView abslistview, int i, int j, int k)
  {
  }

  public void onScrollStateChanged(AbsListView abslistview, int i)
  {
    // State 0 is idle: image loading resumes when scrolling stops and pauses during touch
    // scroll or fling.
    if (i == 0)
      ImageLoaderHelper.resume();
    else
    	ImageLoaderHelper.pause();
  }

  final PhotoGridFragment fragment;
}
