/*
 * Click handler for the confirm button of a dialog opened from MicroblogDetailActivity; it first
 * cancels the dialog it was constructed with.
 */
package com.dorlevel.yitianxia.activity;

import android.app.AlertDialog;
import android.view.View;

import com.dorlevel.util.AppUtils;

/**
 * dialog confirm listener
 */
class DialogDeleteListener implements View.OnClickListener {
    final MicroblogDetailActivity activity;
    private final AlertDialog dialog;

    DialogDeleteListener(MicroblogDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        AppUtils.getVersionName(activity.self);

    }
}
