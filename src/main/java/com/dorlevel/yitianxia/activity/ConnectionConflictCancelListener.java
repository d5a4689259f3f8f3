/*
 * Handles the cancel button of the connection-conflict dialog: it dismisses it, checks the market
 * tab when the current tab is neither 0 nor 1, and clears conflictShown so a later conflict
 * broadcast can show the dialog again.
 */
package com.dorlevel.yitianxia.activity;

import android.content.DialogInterface;
import android.widget.RadioButton;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;

class ConnectionConflictCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ConnectionConflictCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if(!(activity.currentTab==0 || activity.currentTab==1)){
            // Lookup or cast failures are logged and do not stop the flag reset.
            try {
                ((RadioButton) activity.findViewById(R.id.rb_market)).setChecked(true);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
        activity.conflictShown = false;
    }
}
