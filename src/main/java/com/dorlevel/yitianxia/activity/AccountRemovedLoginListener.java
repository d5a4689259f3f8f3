/*
 * Handles the login button of the account-removed dialog: it dismisses the dialog, drops
 * MainActivity's removedBuilder, clears removedShown and opens LoginActivity.
 */
package com.dorlevel.yitianxia.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * current account removed login listener
 */
class AccountRemovedLoginListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    AccountRemovedLoginListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.removedBuilder = null;
        // Clearing the flag lets the next removal broadcast show the dialog again.
        activity.removedShown = false;
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
