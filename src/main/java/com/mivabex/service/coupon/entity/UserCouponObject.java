/*
 * Extends GetCouponObject with five more fields, so one instance carries both the inherited coupon
 * values and its own; all accessors are plain and unchecked.
 */
package com.mivabex.service.coupon.entity;

import java.util.Date;

public class UserCouponObject extends GetCouponObject {
	String account;
	String coupondet_id;
	/**
	 * Like the inherited dates, get_time and use_time are returned as the same Date objects that
	 * were stored, and read null until set.
	 */
	Date get_time;
	Date use_time;
	String order_id;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCoupondet_id() {
		return coupondet_id;
	}

	public void setCoupondet_id(String coupondet_id) {
		this.coupondet_id = coupondet_id;
	}

	public Date getGet_time() {
		return get_time;
	}

	public void setGet_time(Date get_time) {
		this.get_time = get_time;
	}

	public Date getUse_time() {
		return use_time;
	}

	public void setUse_time(Date use_time) {
		this.use_time = use_time;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
}
