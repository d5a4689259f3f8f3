/*
 * Lets other code switch MainActivity's bottom tabs by message. For what 0, obj picks the radio
 * button to check: 0 rb_market, 1 rb_artcircle, 2 rb_information, 3 rb_my, and other numbers are
 * ignored. What 1 checks rb_market and also calls switchTab(0) itself.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.RadioButton;

import com.dorlevel.yitianxia.R;

/**
 * Radio handler for MainActivity class
 */
class RadioTabHandler extends Handler {
    final MainActivity activity;

    RadioTabHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // For what 0, obj must be an Integer; a null or another type throws here.
                int tabType = (Integer) msg.obj;
                switch (tabType) {
                    case 0:
                        ((RadioButton) activity.findViewById(R.id.rb_market)).setChecked(true);
                        break;
                    case 1:
                        ((RadioButton) activity.findViewById(R.id.rb_artcircle)).setChecked(true);
                        break;
                    case 2:
                        ((RadioButton) activity.findViewById(R.id.rb_information)).setChecked(true);
                        break;
                    case 3:
                        ((RadioButton) activity.findViewById(R.id.rb_my)).setChecked(true);
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                ((RadioButton) activity.findViewById(R.id.rb_market)).setChecked(true);
                activity.switchTab(0);
                break;
            default:
                break;
        }
    }
}
