/*
 * Receives replies for a comment list owned by MicroblogCommentFrgment and applies them on the
 * thread of this handler's Looper. Message what 0 replaces the list with a first page and only
 * then installs the scroll listener; what 1 appends a further page. Each case clears its own busy
 * flag, refreshing or loadingMore, whatever the outcome, so a null body still ends the request.
 */
package com.dorlevel.yitianxia.fragment;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;

class MicroblogCommentHandler extends Handler {

		final MicroblogCommentFrgment fragment;

		MicroblogCommentHandler(MicroblogCommentFrgment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			ResponseBody body = (ResponseBody) msg.obj;
			switch (msg.what) {
			// Reply code "0" means success; any other code shows the server's message. A wrong
			// type or a null body.data throws inside the try and shows the generic failure toast.
			case 0:
				if (body != null) {
					if ("0".equals(body.base.code)) {
						try {
							MicroblogCommentFrgment.Data data = (MicroblogCommentFrgment.Data) body.data;
							if (data.data != null) {
								// Cleared before adding, so the new first page does not land after
								// the old rows.
								fragment.adapter.clear();
								fragment.onCommentsLoaded(data.data, data.totalNumber);
								fragment.listView.setOnScrollListener(fragment.self);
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
				fragment.refreshing = false;
				break;
			case 1:
				if (body != null) {
					if ("0".equals(body.base.code)) {
						try {
							MicroblogCommentFrgment.Data data = (MicroblogCommentFrgment.Data) body.data;
							if (data.data != null) {
								fragment.onCommentsLoaded(data.data, data.totalNumber);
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
				// Cleared only for what 1; a first-page reply never touches this flag.
				fragment.loadingMore = false;
				break;
			default:
				break;
			}
		}

	}
