/*
 * Gson model of the cart response: data holds the valid shop rows, dataInvalid the invalid rows,
 * and invalidNum is the count shown in the cart's warning tip.
 */
package com.dorlevel.yitianxia.fragment;

import com.google.gson.annotations.Expose;
import com.dorlevel.yitianxia.pojo.ShoppingcartShopInvalidArt;

import java.util.List;

class ShoppingcartData {
    @Expose
    public int invalidNum;

    @Expose
    public List<ShoppingcartShopInvalidArt> data;
    @Expose
    public List<ShoppingcartShopInvalidArt> dataInvalid;

    @Override
    public String toString() {
        return "Data [invalidNum=" + invalidNum + ", data=" + data
                + ", dataInvalid=" + dataInvalid + "]";
    }
}
