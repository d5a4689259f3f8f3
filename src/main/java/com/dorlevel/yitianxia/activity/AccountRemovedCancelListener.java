/*
 * Handles the cancel button of the account-removed dialog. It dismisses the dialog and checks the
 * market tab unless tab 0 or 1 is current. It then clears removedShown so ConflictReceiver can
 * show the dialog again.
 */
package com.dorlevel.yitianxia.activity;

import android.content.DialogInterface;
import android.widget.RadioButton;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;

/**
 * current account removed cancel listener
 */
class AccountRemovedCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    AccountRemovedCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if(!(activity.currentTab==0 || activity.currentTab==1)){
            // A missing view or a failed cast is only logged, so removedShown is still reset.
            try {
                ((RadioButton) activity.findViewById(R.id.rb_market)).setChecked(true);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
        activity.removedShown = false;
    }
}
