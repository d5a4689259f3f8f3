/*
 * Applies similar-art list replies to SimilarArtListActivity: message 0 is the first load and
 * message 1 a later page, and both pass the art list and totalNumber to onArtsLoaded. Every
 * message dismisses the loading dialog. Each case then clears the flag that
 * SimilarArtLoadMoreListener checks, so further pages can be requested.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class SimilarArtListMessageHandler extends Handler {
    final SimilarArtListActivity activity;

    SimilarArtListMessageHandler(final SimilarArtListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        final ResponseBody body = (ResponseBody) msg.obj;
        LoadingDialogHelper.dismissLoading();

        switch (msg.what) {
            case 0: // 初次加载相似艺术品列表
                // A null body shows nothing but still falls through to clear isFirstLoad below.
                if (body != null) {
                    if ("0".equals(body.base.code)) {
                        try {
                            final SimilarArtListActivity.Data data = (SimilarArtListActivity.Data) body.data;
                            // A null data makes this line throw, which the catch turns into the
                            // load-fail toast.
                            final int totalNumber = data.totalNumber;

                            // A total of 0 shows the no-similar-art toast and calls nothing on the
                            // activity.
                            if (totalNumber == 0) {
                                AppUtils.showToast(activity.self, R.string.no_similar_art);
                            } else {
                                if (data.data != null) {
                                    activity.onArtsLoaded(data.data, totalNumber);
                                } else {
                                    AppUtils.showToast(activity.self, R.string.load_data_fail);
                                }
                            }
                        } catch (final Exception e) {
                            AppUtils.showToast(activity.self, R.string.load_data_fail);
                            AppUtils.logException(e);
                        }
                    } else {
                        AppUtils.showToast(activity.self, body.base.message);
                    }
                }

                // Cleared on every reply, success or not, so load-more stays blocked only until
                // the first response arrives.
                activity.isFirstLoad = false;
                break;
            case 1: // 继续加载，加载下一页相似艺术品列表
                if (body != null) {
                    if ("0".equals(body.base.code)) {
                        try {
                            final SimilarArtListActivity.Data data = (SimilarArtListActivity.Data) body.data;

                            // Unlike the first load, a total of 0 is not singled out here; any
                            // non-null list goes to onArtsLoaded.
                            if (data.data != null) {
                                activity.onArtsLoaded(data.data, data.totalNumber);
                            } else {
                                AppUtils.showToast(activity.self, R.string.load_data_fail);
                            }
                        } catch (final Exception e) {
                            AppUtils.showToast(activity.self, R.string.load_data_fail);
                            AppUtils.logException(e);
                        }
                    } else {
                        AppUtils.showToast(activity.self, body.base.message);
                    }
                }

                // Resets the flag SimilarArtLoadMoreListener set before its request, even on
                // failure, so a later scroll can retry.
                activity.isLoading = false;
                break;
            default:
                break;
        }
    }
}
