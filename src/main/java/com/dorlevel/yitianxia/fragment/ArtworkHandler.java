/*
 * Applies artwork-list responses on the handler's thread. Message 0 is the first load: it sets up
 * the activity banner and the works count label, passes the page to onPageLoaded and clears
 * initialLoading. Message 1 is a later page: it only passes the page on and clears loading. A body
 * code of "0" means success; any other code shows the server's message, and a null body skips
 * straight to clearing the flag.
 */
package com.dorlevel.yitianxia.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

class ArtworkHandler extends Handler {
    final ArtworkFragment fragment;
    ArtworkHandler(ArtworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast runs before the switch, so msg.obj must be a ResponseBody or null for every
        // message code.
        ResponseBody body = (ResponseBody) msg.obj;
        switch (msg.what) {
        case 0:
            if (body != null) {
                if ("0".equals(body.base.code)) {
                    try {
                        ArtworkFragment.Data data = (ArtworkFragment.Data) body.data;
                        // On null data the toast is shown and initialLoading is cleared before
                        // breaking out, matching what the end of this case does on the other
                        // paths.
                        if (data == null) {
                            AppUtils.showToast(fragment.activity, R.string.load_data_fail);
                            fragment.initialLoading = false;
                            break;
                        } else {
                            // The banner shows only when all three fields are non-empty; otherwise
                            // it is hidden and the stored activityId, fuzzyImg and clearImg keep
                            // their previous values.
                            if (data.huodong != null
                                    && !TextUtils.isEmpty(data.huodong.fuzzy_img)
                                    && !TextUtils.isEmpty(data.huodong.clear_img)
                                    && !TextUtils.isEmpty(data.huodong.id)) {

                                // Offline the fuzzy image URL is used, otherwise the clear one.
                                ImageLoader
                                        .getInstance()
                                        .displayImage((AppUtils.isOffline(fragment.activity)) ? data.huodong.fuzzy_img
                                                : data.huodong.clear_img,
                                                fragment.activityImage);

                                fragment.activityId = data.huodong.id;
                                fragment.fuzzyImg = data.huodong.fuzzy_img;
                                fragment.clearImg = data.huodong.clear_img;

                                fragment.activityImage.setVisibility(View.VISIBLE);
                            } else {
                                fragment.activityImage.setVisibility(View.GONE);
                            }

                            // A count of 12 gives the label "发布的作品（12）"; a count of 0 hides it.
                            if (data.totalNumber != 0) {
                                fragment.artworksNumView.setText("发布的作品（" + data.totalNumber
                                        + "）");
                                fragment.artworksNumView.setVisibility(View.VISIBLE);
                            } else {
                                fragment.artworksNumView.setVisibility(View.GONE);
                            }

                            if (data.data != null) {
                                fragment.onPageLoaded(data.data, data.totalNumber);

                            } else {
                                AppUtils.showToast(fragment.activity, R.string.load_data_fail);
                            }
                        }
                    } catch (Exception e) {
                        // Also reached when body.data is some other type and the cast fails.
                        AppUtils.showToast(fragment.activity, R.string.load_data_fail);
                        AppUtils.logException(e);
                    }
                } else {
                    AppUtils.showToast(fragment.activity, body.base.message);
                }
            }
            // Reached after every case-0 path but the null-data break, which clears the flag
            // itself.
            fragment.initialLoading = false;
            break;
        // Unlike case 0, data is not null-checked here; a null data throws at the next access and
        // ends in the load-failure toast. The banner and count label are left as they are.
        case 1:
            if (body != null) {
                if ("0".equals(body.base.code)) {
                    try {
                        ArtworkFragment.Data data = (ArtworkFragment.Data) body.data;
                        if (data.data != null) {
                            fragment.onPageLoaded(data.data, data.totalNumber);
                        } else {
                            AppUtils.showToast(fragment.activity, R.string.load_data_fail);
                        }
                    } catch (Exception e) {
                        AppUtils.showToast(fragment.activity, R.string.load_data_fail);
                        AppUtils.logException(e);
                    }
                } else {
                    AppUtils.showToast(fragment.activity, body.base.message);
                }
            }
            // Cleared on every path, including a null body.
            fragment.loading = false;
            break;
        }
    }

}
