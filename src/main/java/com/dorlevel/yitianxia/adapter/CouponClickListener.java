/*
 * Starts CouponsActivity from the AffirmOrderShopAdapter's activity with request code 1, so the
 * result comes back to that activity's onActivityResult.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dorlevel.yitianxia.activity.CouponsActivity;

class CouponClickListener implements View.OnClickListener {
    final AffirmOrderShopAdapter adapter;
    private String coupons;
    private int position;

    public CouponClickListener(AffirmOrderShopAdapter adapter, String coupons, int position) {
        this.adapter = adapter;
        this.coupons = coupons;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A null or empty coupons value is sent as "", and position is sent as a String extra
        // rather than an int.
        adapter.activity.startActivityForResult(new Intent(adapter.activity, CouponsActivity.class).putExtra("coupons", TextUtils.isEmpty(coupons) ? "" : coupons).putExtra(
                        "position", position + ""),
                1);
    }
}
