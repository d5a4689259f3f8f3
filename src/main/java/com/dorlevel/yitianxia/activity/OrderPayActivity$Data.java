/*
 * Holds the address, total, buyer message, coupon flag and single shop of a confirmed order.
 * check() combines this object's own tests with ShippingAddress.check and the shop's check.
 */
package com.dorlevel.yitianxia.activity;

import com.google.gson.annotations.Expose;
import com.dorlevel.yitianxia.pojo.ShippingAddress;

// Response payload of the order confirmation request.
class OrderPayActivity$Data {
	@Expose
	public ShippingAddress address;
	@Expose
	public double total;
	@Expose
	public String leaveMessage;
	@Expose
	public boolean coupsonState;
	@Expose
	public OrderPayActivity$Data$Shop shop;
	final OrderPayActivity activity;
	private OrderPayActivity$Data(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public String toString() {
		return "Data [address=" + this.address + ", total=" + this.total + ", leaveMessage="
			+ this.leaveMessage + ", coupsonState=" + this.coupsonState + ", shop=" + this.shop + "]";
	}

	public
	boolean check() {
		// A total of exactly 0.0 fails, so a zero-priced order counts as incomplete; leaveMessage
		// and coupsonState are not tested.
		return this.address != null && this.address.check() && this.total != 0D && this.shop != null
			&& this.shop.check();
	}
}
