/*
 * Click handler for a cancel button inside an AlertDialog opened from MicroblogDetailActivity; it
 * cancels the dialog it was constructed with.
 */
package com.dorlevel.yitianxia.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final MicroblogDetailActivity activity;
    private final AlertDialog dialog;

    DialogCancelListener(MicroblogDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
