/*
 * Turns a chosen right-hand classification into a launch of ArtListActivity. First it closes the
 * classification popup if it is showing and resets its view, so the popup reopens in its starting
 * state.
 */
package com.dorlevel.yitianxia.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.dorlevel.view.OnRightClassificationSelectListener;
import com.dorlevel.yitianxia.activity.ArtListActivity;
import com.dorlevel.yitianxia.pojo.ClassificationRight;

class ClassificationSelectListener implements OnRightClassificationSelectListener {
    final MarketFragment marketFragment;

    ClassificationSelectListener(MarketFragment marketFragment) {
        this.marketFragment = marketFragment;
    }

    @Override
    public void onRightSelected(ClassificationRight right) {
        if (this.marketFragment.popupWindow != null && this.marketFragment.popupWindow.isShowing()) {
            this.marketFragment.popupWindow.dismiss();
            this.marketFragment.classificationView.reset();
        }
        Intent intent = new Intent(this.marketFragment.activity, ArtListActivity.class);
        // A label entry passes its name as "label". Otherwise the id goes as "classid" only when
        // non-empty, so an entry with neither still opens the list with no filter extra.
        if (right.isLabel) {
            intent.putExtra("label", right.name);
        } else if (!TextUtils.isEmpty(right.id)) {
            intent.putExtra("classid", right.id);
        }
        this.marketFragment.startActivity(intent);
    }
}
