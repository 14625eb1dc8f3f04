/*
 * Holds one coupon's values as plain fields with accessors, mixing text, whole numbers, a decimal
 * and dates; nothing here computes or checks them, and UserCouponObject extends it with more
 * fields.
 */
package com.mivabex.service.coupon.entity;

import java.util.Date;

public class GetCouponObject {
	String coupon_state;
	String coupon_type;
	String coupongen_id;
	String coupon_name;
	/**
	 * An int, so only whole numbers fit, and it reads 0 when never set.
	 */
	int coupon_price;
	/**
	 * The getters return the stored Date object itself, so a caller that changes it also changes
	 * this object's value.
	 */
	Date start_time;
	Date end_time;
	int min_consumption;
	/**
	 * A double defaulting to 0.0, so an unset value cannot be told apart from an explicit zero.
	 */
	double discount_rate;
	/**
	 * validTime is text, separate from the two Date fields; nothing here keeps it consistent with
	 * them.
	 */
	String validTime;

	public String getCoupon_state() {
		return coupon_state;
	}

	public void setCoupon_state(String coupon_state) {
		this.coupon_state = coupon_state;
	}

	public String getCoupon_type() {
		return coupon_type;
	}

	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}

	public String getCoupongen_id() {
		return coupongen_id;
	}

	public void setCoupongen_id(String coupongen_id) {
		this.coupongen_id = coupongen_id;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}

	public int getCoupon_price() {
		return coupon_price;
	}

	public void setCoupon_price(int coupon_price) {
		this.coupon_price = coupon_price;
	}

	public Date getStart_time() {
		return start_time;
	}

	public void setStart_time(Date start_time) {
		this.start_time = start_time;
	}

	public Date getEnd_time() {
		return end_time;
	}

	public void setEnd_time(Date end_time) {
		this.end_time = end_time;
	}

	public int getMin_consumption() {
		return min_consumption;
	}

	public void setMin_consumption(int min_consumption) {
		this.min_consumption = min_consumption;
	}

	public double getDiscount_rate() {
		return discount_rate;
	}

	public void setDiscount_rate(double discount_rate) {
		this.discount_rate = discount_rate;
	}

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}
}
