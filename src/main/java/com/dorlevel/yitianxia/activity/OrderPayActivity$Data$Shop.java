/*
 * Holds the shop part of the order-confirmation response: the shop's identity, contact phone,
 * freight and ordered items, filled from the JSON fields marked @Expose. check() decides whether
 * that part is complete.
 */
package com.dorlevel.yitianxia.activity;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.dorlevel.yitianxia.pojo.AffirmOrderArt;

import java.util.List;

class OrderPayActivity$Data$Shop {
	@Expose
	public String id;
	@Expose
	public String name;
	@Expose
	public String phone;
	@Expose
	public double freight;
	@Expose
	public List<AffirmOrderArt> arts;
	final OrderPayActivity$Data data;
	private OrderPayActivity$Data$Shop(OrderPayActivity$Data data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "Shop [id=" + this.id + ", name=" + this.name + ", phone=" + this.phone + ", freight="
			+ this.freight + ", arts=" + this.arts + "]";
	}

	public
	boolean check() {
		// True only when id, name and phone are non-empty and at least one item is present;
		// freight is not checked, so zero freight passes.
		return !TextUtils.isEmpty(this.id)
			&& !TextUtils.isEmpty(this.name)
				&& !TextUtils.isEmpty(this.phone)
				&& this.arts != null
				&& this.arts.size() != 0;
	}
}
