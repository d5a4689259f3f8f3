/*
 * Handles the re-login button of the connection-conflict dialog: it dismisses it, drops
 * conflictBuilder, opens LoginActivity and clears conflictShown so a later conflict can show the
 * dialog again.
 */
package com.dorlevel.yitianxia.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ReLoginClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ReLoginClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.conflictBuilder = null;
        activity.startActivity(new Intent(activity
            , LoginActivity.class));
        activity.conflictShown = false;
    }
}
