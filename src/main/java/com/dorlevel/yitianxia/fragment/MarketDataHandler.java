/*
 * Applies market responses to the fragment. Message 0 is a full load that rebuilds the banner
 * gallery, the hot-class strip and the art list; message 1 is a further page of arts. Both cases
 * expect a ResponseBody in msg.obj whose data is a MarketFragment.Data, and treat base code "0" as
 * success, toasting the server message otherwise. Whatever the outcome, each case clears its
 * in-flight flag (isRefreshing or loadingMore), so new loads are allowed again.
 */
package com.dorlevel.yitianxia.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.HotClass;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("InflateParams")
class MarketDataHandler extends Handler {
    final MarketFragment marketFragment;

    MarketDataHandler(MarketFragment marketFragment) {
        this.marketFragment = marketFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null body skips straight to clearing the flags, with no toast.
        ResponseBody rb = (ResponseBody) msg.obj;
        switch (msg.what) {
            case 0:
                if (rb != null) {
                    if ("0".equals(rb.base.code)) {
                        try {
                            MarketFragment.Data data = (MarketFragment.Data) rb.data;
                            String[] imgs;
                            if (data != null) {
                                // An empty or missing picture list hides the banner but keeps the
                                // previous topPictures, so banner clicks still read the old list.
                                if (data.topPictures == null || data.topPictures.size() == 0) {
                                    this.marketFragment.topPictureLayout.setVisibility(View.GONE);
                                } else {
                                    this.marketFragment.topPictureLayout.setVisibility(View.VISIBLE);
                                    this.marketFragment.topPictures = data.topPictures;
                                    // Image urls are copied in list order, so gallery index i
                                    // matches topPictures index i, which BannerClickRelay relies
                                    // on.
                                    imgs = new String[this.marketFragment.topPictures.size()];
                                    for (int i = 0; i < this.marketFragment.topPictures.size(); i++) {
                                        imgs[i] = this.marketFragment.topPictures.get(i).img;
                                    }
                                    this.marketFragment.gallery.setup(this.marketFragment.activity, imgs, 3000, this.marketFragment.dotContainer, R.drawable.dot_on, R.drawable.dot_off);
                                }
                                if (data.hotClass == null || data.hotClass.size() == 0) {
                                    this.marketFragment.hotClassTitle.setVisibility(View.GONE);
                                    this.marketFragment.hotClassScroll.setVisibility(View.GONE);
                                } else {
                                    this.marketFragment.hotClassTitle.setVisibility(View.VISIBLE);
                                    this.marketFragment.hotClassScroll.setVisibility(View.VISIBLE);
                                    // Old items are removed first so repeated loads don't stack.
                                    // Each new item is inflated, sized by one shared LayoutParams
                                    // of itemWidth, filled with name and image, and tied to its
                                    // id.
                                    this.marketFragment.hotClassContainer.removeAllViews();
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.marketFragment.itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    for (HotClass hotClass : data.hotClass) {
                                        View hotClassItem = this.marketFragment.inflater.inflate(R.layout.hot_classification_item, null);
                                        hotClassItem.setLayoutParams(layoutParams);
                                        ((TextView) hotClassItem.findViewById(R.id.name)).setText(hotClass.name);
                                        ImageLoader.getInstance().displayImage(hotClass.img, (ImageView) hotClassItem.findViewById(R.id.img), this.marketFragment.imageOptions);
                                        hotClassItem.setOnClickListener(new HotClassClickListener(this.marketFragment, hotClass.id));
                                        this.marketFragment.hotClassContainer.addView(hotClassItem);
                                    }
                                }
                                // The arts are cleared before onArtsLoaded, so a full load starts
                                // from an empty list; totalNumber is passed along with the page.
                                if (data.data != null) {
                                    this.marketFragment.adapter.clearArts();
                                    this.marketFragment.onArtsLoaded(data.data, data.totalNumber);
                                    this.marketFragment.recyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    AppUtils.showToast(this.marketFragment.activity, R.string.load_data_fail);
                                }
                            } else {
                                AppUtils.showToast(this.marketFragment.activity, R.string.load_data_fail);
                            }
                        } catch (Exception e) {
                            // Any exception while applying the data, such as a data object of
                            // another type failing the cast, gives the generic fail toast and is
                            // logged.
                            AppUtils.showToast(this.marketFragment.activity, R.string.load_data_fail);
                            AppUtils.logException(e);
                        }
                    } else {
                        AppUtils.showToast(this.marketFragment.activity, rb.base.message);
                    }
                }
                // Runs for success and failure alike, stopping the refresh indicator and allowing
                // pull-to-refresh again.
                if (this.marketFragment.swipeRefresh != null) {
                    this.marketFragment.swipeRefresh.setRefreshing(false);
                    this.marketFragment.swipeRefresh.setEnabled(true);
                }
                this.marketFragment.isRefreshing = false;
                return;
            case 1:
                if (rb != null) {
                    if ("0".equals(rb.base.code)) {
                        try {
                            MarketFragment.Data data = (MarketFragment.Data) rb.data;
                            // There is no clearArts here, unlike message 0, so existing arts are
                            // kept. A null Data makes this line throw, and the catch turns that
                            // into the fail toast.
                            if (data.data != null) {
                                this.marketFragment.onArtsLoaded(data.data, data.totalNumber);
                            } else {
                                AppUtils.showToast(this.marketFragment.activity, R.string.load_data_fail);
                            }
                        } catch (Exception e) {
                            AppUtils.showToast(this.marketFragment.activity, R.string.load_data_fail);
                            AppUtils.logException(e);
                        }
                    } else {
                        AppUtils.showToast(this.marketFragment.activity, rb.base.message);
                    }
                }
                // Cleared for every outcome so LoadMoreRelay can request again.
                this.marketFragment.loadingMore = false;
                return;
            default:
                return;
        }
    }
}
