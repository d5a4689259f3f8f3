/*
 * Applies the replies of MicroblogDetailActivity's requests to its views, chosen by msg.what: 0
 * loads the detail, 1 toggles praise, 2 deletes the post. Each case treats base.code "0" as
 * success and otherwise toasts base.message. The detail load stores the activity's trends field,
 * which the image click callbacks read later. It also writes tab titles in a "label--count" form
 * that case 1 parses back to adjust the praise count.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.SmileUtils;
import com.dorlevel.util.TimeUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Trends;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * handler the getting detail information of microblog
 */
class MicroblogDetailHandler extends Handler {
    final MicroblogDetailActivity activity;

    MicroblogDetailHandler(MicroblogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A non-null obj that is not a ResponseBody throws here, even for unknown what values.
        ResponseBody body = (ResponseBody) msg.obj;
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // The loading dialog is dismissed for cases 0 and 2 but not for the praise toggle.
                LoadingDialogHelper.dismissLoading();
                if ("0".equals(body.base.code)) {
                    final Trends microblog = (Trends) body.data;
                    // A success reply without data toasts load_data_fail and returns, leaving
                    // every view as it was.
                    if (microblog == null) {
                        AppUtils.showToast(activity.self, R.string.load_data_fail);
                        return;
                    }
                    activity.trends = microblog;
                    // The id the page was opened with overwrites whatever id the reply carried.
                    activity.trends.id = activity.microblogId;
                    ImageLoader.getInstance().displayImage(activity.trends.head_img,
                        activity.avatarView, AppUtils.displayOptions);
                    activity.nameView.setText(activity.trends.nickname);
                    // The verified badge shows only when authentication_state is 3; any other
                    // value hides it.
                    activity.findViewById(R.id.is_verified).setVisibility(
                        activity.trends.authentication_state == 3 ? View.VISIBLE : View.GONE);
                    final String publishTime = TimeUtils
                        .formatTime(activity.trends.create_time);
                    if (!TextUtils.isEmpty(publishTime)) {
                        activity.timeView.setText(publishTime);
                        activity.timeView.setVisibility(View.VISIBLE);
                    } else {
                        activity.timeView.setVisibility(View.GONE);
                    }
                    // Empty content leaves contentView's visibility as it was; it is never hidden
                    // here.
                    if (!TextUtils.isEmpty(activity.trends.content)) {
                        Spannable span = SmileUtils.getSmiledAtTopicText(activity.self,
                            activity.trends.content, false);
                        // set smiley icon
                        activity.contentView.setText(span, TextView.BufferType.SPANNABLE);
                        activity.contentView.setVisibility(View.VISIBLE);
                    }
                    // When AppUtils.isOffline is true the fuzzy_img ids are shown, otherwise
                    // clear_img; both are comma lists split by splitIds.
                    String path = AppUtils.isOffline(activity.self) ? activity.trends.fuzzy_img
                        : activity.trends.clear_img;
                    final List<String> pictureIds = activity.splitIds(path);
                    // A null or empty id list leaves the grid untouched.
                    if (pictureIds != null && pictureIds.size() != 0) {
                        // set image urls
                        activity.pictureGrid.setPictures(pictureIds);
                        activity.pictureGrid.setVisibility(View.VISIBLE);
                    }
                    activity.locationView.setText(activity.trends.location);
                    activity.locationContainer
                        .setVisibility(TextUtils.isEmpty(activity.trends.location) ? View.GONE
                            : View.VISIBLE);

                    // type 2 is a repost
                    if (activity.trends.type == 2) {
                        // A repost without original_dynamic shows the original_dynamic_is_deleted
                        // text and removes the container's click listener, so taps on it do
                        // nothing.
                        if (activity.trends.original_dynamic != null) {
                            // The original author becomes an anchor whose href holds JSON with
                            // type 1 and the user id, passed with the rest to
                            // getSmiledAtTopicText; e.g. user id 42 named Ann gives <a
                            // href='{"type":1,"value":"42"}'>@Ann</a> : followed by the original
                            // content if there is any.
                            String originalMicroblog = "<a href='{\"type\":1,\"value\":\""
                                + activity.trends.original_dynamic.user_id + "\"}'>@"
                                + activity.trends.original_dynamic.nickname + "</a> :";
                            if (!TextUtils.isEmpty(activity.trends.original_dynamic.content)) {
                                originalMicroblog += activity.trends.original_dynamic.content;
                            }
                            Spannable span = SmileUtils.getSmiledAtTopicText(activity.self, originalMicroblog,
                                false);
                            // set smiley icon
                            activity.oriContentView.setText(span, TextView.BufferType.SPANNABLE);
                            String oriPath = AppUtils.isOffline(activity.self) ? activity.trends.original_dynamic.fuzzy_img
                                : activity.trends.original_dynamic.clear_img;
                            final List<String> oriPictureIds = activity.splitIds(oriPath);
                            if (oriPictureIds != null && oriPictureIds.size() != 0) {
                                // set image urls
                                activity.oriPictureGrid.setPictures(oriPictureIds);
                                activity.oriPictureGrid.setVisibility(View.VISIBLE);
                            }
                        } else {
                            activity.oriContentView.setText(R.string.original_dynamic_is_deleted);
                            activity.oriContainer.setOnClickListener(null);
                        }
                        // The container is shown for every repost, whether or not the original
                        // still exists.
                        activity.oriContainer.setVisibility(View.VISIBLE);
                    }
                    // Titles read label--count, e.g. 赞--12. An empty count leaves nothing after
                    // the dashes, and case 1 then fails to parse it and keeps the title unchanged.
                    activity.tabTitles[0].setText("转发--"
                        + (TextUtils.isEmpty(activity.trends.forward_num) ? ""
                        : activity.trends.forward_num));
                    activity.tabTitles[1].setText("评论--"
                        + (TextUtils.isEmpty(activity.trends.comment_num) ? ""
                        : activity.trends.comment_num));
                    activity.tabTitles[2].setText("赞--"
                        + (TextUtils.isEmpty(activity.trends.good_num) ? ""
                        : activity.trends.good_num));

                    activity.praiseIcon
                        .setImageResource(activity.trends.isPraised ? R.drawable.red_heart
                            : R.drawable.red_heart_blank);
                    activity.praiseCountView
                        .setTextColor(activity.trends.isPraised ? activity.resources
                            .getColor(R.color.praise_red) : activity.resources
                            .getColor(R.color.gray));

                    activity.scrollView.setVisibility(View.VISIBLE);
                    // The first tab comes from the launching intent's type extra, 0 when it is
                    // absent.
                    activity.selectTab(activity.getIntent().getIntExtra("type",
                        0));
                } else {
                    AppUtils.showToast(activity.self, body.base.message);
                }
                break;
            case 1:
                if ("0".equals(body.base.code)) {
                    try {
                        // The new state comes from the request's toPraiseStatus extra. If it is
                        // missing, unboxing throws before any change, and the outer catch toasts
                        // do_fail.
                        boolean newPraiseStatus = (Boolean) body.base.params.extras
                            .get("toPraiseStatus");
                        activity.trends.isPraised = newPraiseStatus;
                        activity.praiseIcon
                            .setImageResource(activity.trends.isPraised ? R.drawable.red_heart
                                : R.drawable.red_heart_blank);
                        activity.praiseCountView
                            .setTextColor(activity.trends.isPraised ? activity.resources
                                .getColor(R.color.praise_red) : activity.resources
                                .getColor(R.color.gray));
                        // The fragment is refreshed before the count is parsed, so a bad title
                        // does not stop the refresh.
                        activity.praiseFragment.refresh();
                        // increase/decrease praise count
                        try {
                            // Example: 赞--12 parses to 12 and becomes 赞--13 after a praise or
                            // 赞--11 after an unpraise; a parse failure is only logged.
                            int praiseCount = Integer.parseInt(activity.tabTitles[2].getText().toString().split("--")[1]);
                            praiseCount
                                = activity.trends.isPraised ? praiseCount + 1
                                : praiseCount - 1;
                            activity.tabTitles[2].setText("赞--" + praiseCount);
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                    } catch (Exception e) {
                        AppUtils.showToast(activity.self, R.string.do_fail);
                        AppUtils.logException(e);
                    }
                } else {
                    AppUtils.showToast(activity.self, body.base.message);
                }
                // The praise button is made clickable again after success and failure alike.
                activity.findViewById(R.id.rl_praise).setClickable(true);
                break;
            case 2:
                LoadingDialogHelper.dismissLoading();
                if ("0".equals(body.base.code)) {
                    AppUtils.showToast(activity.self, R.string.delete_success);
                    // praiseChanged is set before finish so the flag is already in place when the
                    // activity closes.
                    activity.praiseChanged = true;
                    activity.finish();
                } else {
                    AppUtils.showToast(activity.self, body.base.message);
                }
                break;
            default:
                break;
        }

    }
}
