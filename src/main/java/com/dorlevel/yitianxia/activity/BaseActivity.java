package com.dorlevel.yitianxia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dorlevel.yitianxia.AppSession;

/**
 * Every activity registers with AppSession on create and unregisters on destroy. Subclasses must
 * call super in both methods.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // user your own activity manager list including add and remove method
        super.onCreate(savedInstanceState);
        AppSession.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // user your own activity manager list including add and remove method
        super.onDestroy();
        AppSession.getInstance().removeActivity(this);
    }
}
